package com.qualarel.didi.client.appmode.my.shopmanager;

/**
 * One described image of a goods description: local path, scaled row height and its text.
 */
public class ImageItem {
    private String path;
    private int height;
    private String description;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
