package com.lcw.library.imagepicker.utils;

import android.widget.ImageView;

/**
 * Replacement for the ImagePicker library's image-loader interface: only what this app calls.
 * The app hands an implementation (GlideLoader) to ConfigManager / ImagePicker.setImageLoader;
 * the picker grid and the preview screens load their pictures through it.
 */
public interface ImageLoader {

    /** Thumbnail of a file path (picker grid, the app's image adapters). */
    void loadImage(ImageView imageView, String imagePath);

    /** Full-size preview of a file path (ImagePreActivity). */
    void loadPreImage(ImageView imageView, String imagePath);

    /** Full-size preview of image bytes received from a device (ImagePreViewNetWorkByteImagesAdapter). */
    void loadPreImage(ImageView imageView, byte[] imageBytes);

    /** Drops cached bitmaps; the picker calls it when it closes. */
    void clearMemoryCache();
}
