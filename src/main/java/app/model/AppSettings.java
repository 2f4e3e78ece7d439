package app.model;

public class AppSettings {

    private String appName, privacyUrl, shareText;
    private String bannerAdId, interstitialAdId;
    private String rateUrl;

    private int splashDelay, adInterval;
    private int maxImages, cacheSize;
    private int retryCount, timeout;
    private int version;

    /**
     * Holds app-wide settings; string values are kept as given, and the seven numeric ones are
     * parsed to int once at construction.
     */
    public AppSettings(String appName, String privacyUrl, String shareText, String bannerAdId, String interstitialAdId, String splashDelay, String adInterval, String rateUrl, String maxImages, String cacheSize, String retryCount, String timeout, String version) {
        this.appName = appName;
        this.privacyUrl = privacyUrl;
        this.shareText = shareText;

        this.bannerAdId = bannerAdId;
        this.interstitialAdId = interstitialAdId;

        // Every numeric setting arrives as text and is parsed here; a null, empty or non-numeric
        // string throws NumberFormatException, so the object is never built half-filled.
        this.splashDelay = Integer.parseInt(splashDelay);
        this.adInterval = Integer.parseInt(adInterval);
        this.rateUrl = rateUrl;

        this.maxImages = Integer.parseInt(maxImages);
        this.cacheSize = Integer.parseInt(cacheSize);
        this.retryCount = Integer.parseInt(retryCount);
        this.timeout = Integer.parseInt(timeout);
        this.version = Integer.parseInt(version);

    }

    public String getBannerAdId() {
        return bannerAdId;
    }

    public String getInterstitialAdId() {
        return interstitialAdId;
    }

    public String getRateUrl() {
        return rateUrl;
    }

    public int getSplashDelay() {
        return splashDelay;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getMaxImages() {
        return maxImages;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getVersion() {
        return version;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public int getImageCount() {
        return maxImages;
    }

    public int getWidth() {
        return splashDelay;
    }

    public int getHeight() {
        return adInterval;
    }

}
