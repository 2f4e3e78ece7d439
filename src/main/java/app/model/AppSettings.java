package app.model;

public class AppSettings {

    private String id, name, categoryId;
    private String imageUrl, videoUrl;
    private String zipUrl;

    private int width, height;
    private int imageCount, duration;
    private int views, likes;
    private int date;

    /**
     * One video template of the web API; string values are kept as given, and the seven numeric
     * ones are parsed to int once at construction.
     */
    public AppSettings(String id, String name, String categoryId, String imageUrl, String videoUrl, String width, String height, String zipUrl, String imageCount, String duration, String views, String likes, String date) {
        this.id = id;
        this.name = name;
        this.categoryId = categoryId;

        this.imageUrl = imageUrl;
        this.videoUrl = videoUrl;

        // Every numeric value arrives as text and is parsed here; a null, empty or non-numeric
        // string throws NumberFormatException, so the object is never built half-filled.
        this.width = Integer.parseInt(width);
        this.height = Integer.parseInt(height);
        this.zipUrl = zipUrl;

        this.imageCount = Integer.parseInt(imageCount);
        this.duration = Integer.parseInt(duration);
        this.views = Integer.parseInt(views);
        this.likes = Integer.parseInt(likes);
        this.date = Integer.parseInt(date);

    }

    /**
     * The thumbnail's URL.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * The preview video's URL.
     */
    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * The URL of the zip that holds the template's files.
     */
    public String getZipUrl() {
        return zipUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getLikes() {
        return likes;
    }

    public int getImageCount() {
        return imageCount;
    }

    public int getDuration() {
        return duration;
    }

    public int getViews() {
        return views;
    }

    public int getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public int getHeight() {
        return height;
    }

}
