/*
 * Home screen whose three buttons are each wired by open to start one activity, and whose back key
 * starts BackActivity. Because onBackPressed does not call super, pressing back alone does not
 * close this screen.
 */
package magic.statusvideomaker.photolyrical.duji.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import magic.statusvideomaker.photolyrical.duji.R;
import magic.statusvideomaker.photolyrical.duji.Saver.Activity.Saver_MainActivity;

/**
 * Home: opens the template browser, the saved creations and the status saver; back asks on the
 * exit screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        open(R.id.ll_create, CategoryActivity.class);
        open(R.id.ll_my_creation, MyCreationActivity.class);
        open(R.id.ll_status_saver, Saver_MainActivity.class);
    }

    /**
     * Class<?> lets one helper start any of the screens; screen is final so that the listener can
     * capture it.
     */
    private void open(int viewId, final Class<?> screen) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, BackActivity.class));
    }
}
