package com.lcw.library.imagepicker.data;

/**
 * Replacement for the ImagePicker library's MediaFile: only what this app calls.
 * One picture or video on the device: its path and MIME type.
 */
public class MediaFile {

    private String path;
    private String mimeType;
    private long dateToken;

    public MediaFile(String path) {
        this.path = path;
    }

    public MediaFile(String path, String mimeType, long dateToken) {
        this.path = path;
        this.mimeType = mimeType;
        this.dateToken = dateToken;
    }

    public String getPath() {
        return path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getDateToken() {
        return dateToken;
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video");
    }
}
