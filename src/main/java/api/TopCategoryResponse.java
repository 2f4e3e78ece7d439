/*
 * Gson target for the top-categories response: data becomes a list of TopCategory, each holding
 * the id, name and image strings read by key; data is null if that key is absent.
 */
package api;

import java.util.List;

/**
 * The top categories: {"data":[{"id","name","image"}...]}.
 */
public class TopCategoryResponse {

    private List<TopCategory> data;

    public List<TopCategory> getData() {
        return data;
    }

    public static class TopCategory {
        private String id;
        private String name;
        private String image;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }
}
