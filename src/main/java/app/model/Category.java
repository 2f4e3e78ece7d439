package app.model;

/**
 * A top category: its id (decimal digits), title and image URL.
 */
public class Category {
    /**
     * The fields are public and also exposed through getters. id stays text, as sent.
     */
    public String id;
    public String title;
    public String imageUrl;

    public Category(String id, String title, String imageUrl) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
