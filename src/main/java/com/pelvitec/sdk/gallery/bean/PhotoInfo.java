package com.pelvitec.sdk.gallery.bean;

/**
 * One image of the media store, and whether the picker has it chosen.
 */
public class PhotoInfo {

    private int imageId;
    private String path;
    /**
     * Starts unchosen. Every load makes new objects, so choices do not survive a reload.
     */
    private boolean choose = false;

    public PhotoInfo(int imageId, String path) {
        this.imageId = imageId;
        this.path = path;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    /**
     * The image's _ID in the media store.
     */
    public int getImageId() {
        return imageId;
    }

    public String getPhotoPath() {
        return path;
    }

    public String getAbsolutePath() {
        return path;
    }

    /**
     * The uri the image loader reads, e.g. "file:///sdcard/DCIM/a.jpg".
     */
    public String getFilePath() {
        return "file://" + path;
    }

}
