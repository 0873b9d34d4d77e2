package com.pelvitec.sdk.gallery;

import android.app.Application;
import android.util.DisplayMetrics;

import com.pelvitec.sdk.gallery.util.CheckImageLoaderConfiguration;

/**
 * The application class: keeps the display metrics for the grid adapters and sets up the image
 * loader before any grid shows.
 */
public class PhotoGalleryApplication extends Application {

    private static DisplayMetrics displayMetrics;

    @Override
    public void onCreate() {
        super.onCreate();
        // Null until Application.onCreate has run. Adapters read it through the static getter.
        displayMetrics = getResources().getDisplayMetrics();
        CheckImageLoaderConfiguration.checkImageLoaderConfiguration(this);
    }

    public static DisplayMetrics getDisplayMetrics() {
        return displayMetrics;
    }

}
