/*
 * Hosts a three-page ViewPager under three text tabs and keeps the tabs in step with it. Tapping
 * tab i moves the pager to page i, and every page change, whether by swipe or by tap, goes through
 * markTab so the matching tab alone shows as selected. Storage permission is requested when the
 * screen opens, but the pager is built right away without waiting for the answer.
 */
package magic.statusvideomaker.photolyrical.duji.Saver.Activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.adapter2.MainPagerAdapter;
import magic.statusvideomaker.photolyrical.duji.R;

/**
 * Status saver: image statuses, video statuses and the direct message tab in one pager.
 */
public class Saver_MainActivity extends AppCompatActivity {

    ViewPager viewPager;
    TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saver_main);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The status tabs read external storage.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Read and write are asked for together under request code 1. The pager setup below
            // goes ahead whether or not the user has answered yet.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

        viewPager = findViewById(R.id.viewPager);
        // The page count of 3 matches the three tab views below. Tab index i selects page i, so
        // the tabs array order must match the adapter's page order.
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), this, 3));
        tabs = new TextView[]{findViewById(R.id.tab_images), findViewById(R.id.tab_videos), findViewById(R.id.tab_message)};
        for (int i = 0; i < tabs.length; i++) {
            // Copying the index to a final local gives each listener its own page number instead
            // of the shared loop counter.
            final int page = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
        }
        // Both swipes and tab taps arrive here, so tab highlighting follows the pager however it
        // moved.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markTab(position);
            }
        });
        // Adding the listener after the adapter does not report the starting page, so the first
        // tab is marked here by hand.
        markTab(0);
    }

    /**
     * Selects the tab at position and clears the others. A position outside 0 to 2 leaves no tab
     * selected.
     */
    void markTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
        }
    }
}
