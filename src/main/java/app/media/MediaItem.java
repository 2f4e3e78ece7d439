package app.media;

import java.io.Serializable;

/**
 * One status file: its name, full path and selection flag. Serializable, so a whole list travels
 * in an Intent extra.
 */
public class MediaItem implements Serializable {
    /**
     * All fields are Strings or a boolean, so default Java serialization carries the whole item.
     */
    private String name;
    private String path;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Write-only here. No getter reads selected.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
