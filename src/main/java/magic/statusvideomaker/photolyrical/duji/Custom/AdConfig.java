package magic.statusvideomaker.photolyrical.duji.Custom;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import magic.statusvideomaker.photolyrical.duji.R;

/**
 * Ad unit ids, the switch for ads and the counters that decide when an interstitial is tried.
 */
public class AdConfig {

    public static String bannerAdUnitId = "ca-app-pub-3940256099942544/6300978111";
    public static String interstitialAdUnitId = "ca-app-pub-3940256099942544/1033173712";
    /**
     * Interstitial unit used by the crop screen.
     */
    public static String adUnitId = "ca-app-pub-3940256099942544/1033173712";

    /**
     * When false, the template grid holds no native ad rows and no native ad is shown.
     */
    public static boolean adsEnabled = true;

    /**
     * Category taps since the last interstitial; the category screen tries one at 3.
     */
    public static int interstitialCounter = 0;
    /**
     * Template taps since the last interstitial; opening the player tries one at 3.
     */
    public static int adShowCount = 0;
    /**
     * Flips on every crop save, so an interstitial is tried on every other save.
     */
    public static boolean shouldShowAd = false;

    /**
     * A native ad for one row of the template grid.
     */
    public static UnifiedNativeAd createAdItem() {
        return new UnifiedNativeAd();
    }

    /**
     * Adds an adaptive banner as wide as the screen to the layout and loads it.
     */
    public static void showBanner(Activity activity, LinearLayout layout) {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(bannerAdUnitId);
        // Width in dp. For example, 1080 pixels at density 2.75 gives 392.
        float density = activity.getResources().getDisplayMetrics().density;
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels / density);
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, width));
        // Cleared first so repeated calls leave one banner, not several.
        layout.removeAllViews();
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Puts a native ad view into the container, or hides the container when ads are off.
     */
    public static void showNativeAd(Activity activity, View container) {
        // Checked first, so nothing is inflated when ads are off.
        if (!adsEnabled) {
            container.setVisibility(View.GONE);
            return;
        }
        // The container must be a ViewGroup, or this cast throws.
        ViewGroup group = (ViewGroup) container;
        group.removeAllViews();
        // With attachToRoot true, inflate returns group, so ad_view is found among its children.
        View view = activity.getLayoutInflater().inflate(R.layout.google_nativebanner, group, true);
        ((UnifiedNativeAdView) view.findViewById(R.id.ad_view)).setNativeAd(createAdItem());
    }
}
