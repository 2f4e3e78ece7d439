/*
 * Gson target for the templates response: the top-level data array becomes a list of Template
 * objects, and each field is filled from the JSON key of the same name, with category_id and
 * image_count mapped through SerializedName. CategoryWiseActivity reads each Template's getters
 * and copies them into an AppSettings.
 */
package api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Templates: {"data":[{...}]}. Every value is a string; the numeric ones hold digits.
 */
public class CategoryResponse {

    /**
     * Null when the response has no data key, since Gson leaves absent fields unset.
     */
    private List<Template> data;

    public List<Template> getData() {
        return data;
    }

    /**
     * One template; the getters return the raw strings, so any parsing of numbers is left to the
     * reader.
     */
    public static class Template {
        private String id;
        @SerializedName("category_id")
        private String categoryId;
        private String name;
        private String image;
        private String video;
        private String zip;
        private String width;
        private String height;
        @SerializedName("image_count")
        private String imageCount;
        private String duration;
        private String views;
        private String likes;
        private String date;

        public String getId() { return id; }
        public String getCategoryId() { return categoryId; }
        public String getName() { return name; }
        public String getImage() { return image; }
        public String getVideo() { return video; }
        public String getZip() { return zip; }
        public String getWidth() { return width; }
        public String getHeight() { return height; }
        public String getImageCount() { return imageCount; }
        public String getDuration() { return duration; }
        public String getViews() { return views; }
        public String getLikes() { return likes; }
        public String getDate() { return date; }
    }
}
