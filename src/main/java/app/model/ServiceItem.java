package app.model;

/**
 * One entry of the "more apps" list: a name, an icon URL and a store link.
 */
public class ServiceItem {

    /**
     * Set only in the constructor, and there are no setters, so an item never changes.
     */
    private String appName;
    private String imageUrl;
    private String appLink;

    public ServiceItem(String appName, String imageUrl, String appLink) {
        this.appName = appName;
        this.imageUrl = imageUrl;
        this.appLink = appLink;
    }

    public String getAppName() {
        return appName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAppLink() {
        return appLink;
    }
}
