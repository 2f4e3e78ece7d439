/*
 * Holds one image's path together with its folder name, position, selection flag and image count.
 * toString prints the path, folder and count, or falls back to Object's default text when the path
 * is empty.
 */
package app.model;

import android.text.TextUtils;

public class ImageData {
    public String folderName;
    public String imagePath;
    int position;
    /**
     * A boxed Boolean, so it stays null until setSelected is called.
     */
    Boolean selected;
    public int imageCount = 0;

    public String getImagePath() {
        return imagePath;
    }

    public void setPosition(int i) {
        this.position = i;
    }

    public void setSelected(Boolean bool) {
        this.selected = bool;
    }

    public void setImagePath(String str) {
        this.imagePath = str;
    }

    public int getPosition() {
        return this.position;
    }

    @Override
    public String toString() {
        // TextUtils.isEmpty is true for both null and "", so either case gives the default Object
        // text.
        if (TextUtils.isEmpty(this.imagePath)) {
            return super.toString();
        }
        return "ImageData { imagePath=" + this.imagePath + ",folderName=" + this.folderName + ",imageCount=" + this.imageCount + " }";
    }
}
