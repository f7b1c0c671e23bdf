/*
 * Creates the one AppOpenManager when the process starts, before any activity, and keeps it in a
 * public field.
 */
package com.dorbevio.gallery;

import android.app.Application;

import com.dorbevio.gallery.ads.AppOpenManager;

/**
 * The app: starts the app-open ads.
 */
public class GalleryApp extends Application {

    public AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenManager = new AppOpenManager(this);
    }
}
