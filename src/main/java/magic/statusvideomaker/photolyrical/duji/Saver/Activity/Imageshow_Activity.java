/*
 * Shows the media list passed in the intent as swipeable full-screen pages, opening on the page
 * given by "pos" (the first page when it is missing), with a back button that closes the screen.
 */
package magic.statusvideomaker.photolyrical.duji.Saver.Activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import app.adapter2.ImagePagerAdapter;
import app.media.MediaItem;
import magic.statusvideomaker.photolyrical.duji.R;

/**
 * Full-screen viewer that pages through the statuses of the extra "photodata", starting at "pos".
 */
public class Imageshow_Activity extends AppCompatActivity {

    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageshow);
        // The list must arrive serialized as an ArrayList of MediaItem under "photodata". The cast
        // is unchecked, so the sender has to put exactly that type there.
        ArrayList<MediaItem> items = (ArrayList<MediaItem>) getIntent().getSerializableExtra("photodata");
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new ImagePagerAdapter(this, items));
        // This runs after the adapter is set, so the requested index exists among the pages.
        viewPager.setCurrentItem(getIntent().getIntExtra("pos", 0));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
