package app.model;

/**
 * An image picked for one slot: the folder and position it was picked from, and its file path.
 */
public class SelectedImage {
    /**
     * Package-private, so only app.model classes can read folderIndex and position.
     */
    int folderIndex;
    int position;
    String imagePath;

    public SelectedImage(int folderIndex, int position, String imagePath) {
        this.folderIndex = folderIndex;
        this.position = position;
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }
}
