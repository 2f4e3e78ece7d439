package magic.statusvideomaker.photolyrical.duji.Saver.Extra;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import magic.statusvideomaker.photolyrical.duji.Custom.AdConfig;

/**
 * Builds an adaptive banner sized to the width of its container and loads it.
 */
public class BannerAdHelper {
    /**
     * The context must be an Activity, since it is cast to reach the window manager.
     */
    public static  AdSize getAdSize(Context context,FrameLayout adContainerView) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // Width is 0 until the container has been laid out.
        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to density-independent units, e.g. 1080 px at density 3.0 gives 360.
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    /**
     * Any view already in the container is replaced by the new banner.
     */
    public static void loadBannerAd(Activity activity, FrameLayout adContainerView){
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        AdView adView = new AdView(activity);
        adView.setAdUnitId(AdConfig.bannerAdUnitId);
        adContainerView.removeAllViews();
        adContainerView.addView(adView);

        // Size is taken after the banner is added, so the container width may still be 0 here and
        // the screen width is then used.
        AdSize adSize = getAdSize(activity,adContainerView);
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


    }
}
