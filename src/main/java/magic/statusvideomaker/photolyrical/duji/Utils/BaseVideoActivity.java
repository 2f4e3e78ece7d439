/*
 * Base activity that records the chosen item and video path, then opens the save, play or share
 * screens from them. openSaveScreen and openVideoPlayScreen must set videoPath before launching,
 * because the launch methods read the path from that field rather than from a parameter. Opening
 * the player may first show an interstitial ad kept in a static field of SplashActivity, and the
 * counter in AdConfig decides when. If the caller is a MyCreationActivity, the player is started
 * for a result using that class's request code.
 */
package magic.statusvideomaker.photolyrical.duji.Utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

import app.model.AppSettings;
import app.prefs.PreferenceStore;
import magic.statusvideomaker.photolyrical.duji.Activity.MyCreationActivity;
import magic.statusvideomaker.photolyrical.duji.Activity.SaveVideoActivity;
import magic.statusvideomaker.photolyrical.duji.Activity.SplashActivity;
import magic.statusvideomaker.photolyrical.duji.Activity.VideoPlayActivity;
import magic.statusvideomaker.photolyrical.duji.Custom.AdConfig;

public class BaseVideoActivity extends AppCompatActivity {


    public String videoPath;
    public PreferenceStore preferences;
    /**
     * Static, so every instance shares it and it keeps whichever item any screen set last.
     */
    static public AppSettings currentItem;
    /**
     * Holds callbacks posted by this activity; onStop clears them.
     */
    Handler handler = new Handler();

    public  void openSaveScreen(AppSettings item, String savedVideoPath) {

        this.videoPath = savedVideoPath;
        this.currentItem = item;
        openSaveActivity();

    }

    public  void openVideoPlayScreen(AppSettings item, String file) {
        this.currentItem = item;
        this.videoPath = file;
        openVideoPlayActivity();
    }

    public void openSavedCreation(String filePath) {

        Intent toLaunch = new Intent(this, SaveVideoActivity.class);
        toLaunch.putExtra(Constants.savedFilePathKey, filePath);
        // The "creation" extra tells the save screen it was opened for an existing creation;
        // openSaveActivity does not set it.
        toLaunch.putExtra("creation",true);
        startActivity(toLaunch);

    }


    public void shareVideo(String file) {

        // The authority must match a FileProvider declared for the app, and the file must lie
        // inside one of that provider's configured paths. Otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri contentUri = FileProvider.getUriForFile(getApplicationContext(),getApplicationContext().getPackageName() + ".Provider",new File(file));

        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, contentUri);
        share.setType("video/*");
        share.putExtra(Intent.EXTRA_SUBJECT, "share an Video");
        share.putExtra(Intent.EXTRA_TEXT, Constants.shareText + " " + Constants.playStoreUrl);
        startActivity(Intent.createChooser(share, "Share File Using!"));


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set up before any subclass code that runs after super.onCreate, so subclasses can use
        // preferences there.
        preferences = PreferenceStore.create(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A null token removes every pending callback and message, so delayed work never runs
        // after the screen is hidden.
        handler.removeCallbacksAndMessages(null);
    }

    public void openSaveActivity() {

        Intent toLaunch = new Intent(this, SaveVideoActivity.class);
        toLaunch.putExtra(Constants.savedFilePathKey, this.videoPath);
        startActivity(toLaunch);
    }


    public void openVideoPlayActivity() {

        // An ad is attempted only when the counter equals exactly 3. Both inner branches then fall
        // through to reset it to 0.
        if (AdConfig.adShowCount == 3) {

            if (SplashActivity.interstitialAd != null && SplashActivity.interstitialAd.isLoaded()) {
                // This listener replaces any earlier one on the shared ad. Navigation to the
                // player happens in onAdClosed, so the player opens only after the user dismisses
                // the ad.
                SplashActivity.interstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        Log.e("onAdLoaded: ", "Admopb ad ;load");
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A failed load immediately triggers another load request.
                        SplashActivity.interstitialAd.loadAd(new AdRequest.Builder().build());
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClosed() {

                        // Starts loading the next ad right away, so one may be ready the next time
                        // the counter reaches 3.
                        SplashActivity.interstitialAd.loadAd(new AdRequest.Builder().build());
                        Intent toLaunch = new Intent(BaseVideoActivity.this, VideoPlayActivity.class);
                        toLaunch.putExtra(Constants.savedFilePathKey, BaseVideoActivity.this.videoPath);
                        if (BaseVideoActivity.this instanceof MyCreationActivity) {
                            startActivityForResult(toLaunch, MyCreationActivity.requestCode);
                        } else {
                            startActivity(toLaunch);
                        }

                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdClicked() {

                    }
                });
                SplashActivity.interstitialAd.show();
            } else {

                // Reached when no ad exists or it has not finished loading. A fresh ad object
                // replaces the old one and begins loading, and the player opens at once without
                // showing an ad.
                SplashActivity.interstitialAd = new InterstitialAd(getApplicationContext());
                SplashActivity.interstitialAd.setAdUnitId(AdConfig.interstitialAdUnitId);

                SplashActivity.interstitialAd.loadAd(new AdRequest.Builder().build());

                Intent toLaunch = new Intent(this, VideoPlayActivity.class);
                toLaunch.putExtra(Constants.savedFilePathKey, this.videoPath);
                if (BaseVideoActivity.this instanceof MyCreationActivity) {
                    startActivityForResult(toLaunch, MyCreationActivity.requestCode);
                } else {
                    startActivity(toLaunch);
                }
            }

            AdConfig.adShowCount = 0;


        } else {

            // For any counter value other than 3, the player opens directly.
            Intent toLaunch = new Intent(this, VideoPlayActivity.class);
            toLaunch.putExtra(Constants.savedFilePathKey, this.videoPath);
            if (BaseVideoActivity.this instanceof MyCreationActivity) {
                startActivityForResult(toLaunch, MyCreationActivity.requestCode);
            } else {
                startActivity(toLaunch);
            }
        }

    }


}
