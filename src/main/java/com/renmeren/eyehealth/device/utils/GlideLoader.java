/*
 * Hands the image picker's requests to Glide. Path loads use Glide's default caching, while byte
 * loads bypass both caches.
 */
package com.renmeren.eyehealth.device.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lcw.library.imagepicker.utils.ImageLoader;
import com.renmeren.eyehealth.App;

/**
 * The image picker's loader, through Glide: thumbnails are cropped to fill their cell, previews
 * are fitted whole.
 */
public class GlideLoader implements ImageLoader {

    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        // Passing the view's context ties the load to the lifecycle of the screen that owns the
        // view.
        Glide.with(imageView.getContext())
                .load(imagePath)
                .centerCrop()
                .dontAnimate()
                .into(imageView);
    }

    @Override
    public void loadPreImage(ImageView imageView, String imagePath) {
        Glide.with(imageView.getContext())
                .load(imagePath)
                .fitCenter()
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Bytes are not cached: each device image is shown once.
     */
    @Override
    public void loadPreImage(ImageView imageView, byte[] imageBytes) {
        // A byte array has no stable key, so any cache entry could not be found again by a later
        // call.
        Glide.with(imageView.getContext())
                .load(imageBytes)
                .fitCenter()
                .dontAnimate()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        // Before the application context is set there is nothing to clear, and the call does
        // nothing.
        if (App.applicationContext != null) {
            Glide.get(App.applicationContext).clearMemory();
        }
    }
}
