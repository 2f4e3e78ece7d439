/*
 * Pairs a folder name with its list of ImageData; the list is stored and returned by reference,
 * not copied.
 */
package app.model;

import java.util.ArrayList;

public class StatusFolder {
    String folderName;
    ArrayList<ImageData> images;

    public ArrayList<ImageData> getImages() {
        return images;
    }

    public void setFolderName(String str) {
        this.folderName = str;
    }

    public void setImages(ArrayList<ImageData> images) {
        this.images = images;
    }

    public String getFolderName() {
        return this.folderName;
    }
}
