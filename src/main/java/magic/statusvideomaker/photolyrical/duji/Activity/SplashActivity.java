/*
 * Launch screen that creates an InterstitialAd, starts loading it and keeps it in the static
 * interstitialAd for other screens. After SPLASH_DELAY_MS it opens MainActivity and finishes
 * itself, so back does not return here.
 */
package magic.statusvideomaker.photolyrical.duji.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import magic.statusvideomaker.photolyrical.duji.Custom.AdConfig;
import magic.statusvideomaker.photolyrical.duji.R;

/**
 * Launcher: starts loading the interstitial the other screens share, then opens the home screen.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Two seconds; the home screen opens at that point whether or not the ad has finished loading.
     */
    static final long SPLASH_DELAY_MS = 2000;

    /**
     * Static, so it outlives this activity; each launch of the splash screen replaces it with a
     * new one.
     */
    public static InterstitialAd interstitialAd;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdConfig.interstitialAdUnitId);
        interstitialAd.loadAd(new AdRequest.Builder().build());

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        }, SPLASH_DELAY_MS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash early does not open the home screen afterwards.
        handler.removeCallbacksAndMessages(null);
    }
}
