/*
 * Keeps one process-wide App reference, set in onCreate, and applies the theme stored in the app
 * settings when the process starts.
 */
package com.pelrolix.torrono;

import android.app.Application;

import app.dialogs.FlagUtils;
import app.storage.StorageUtils;

/**
 * The application object, reachable from anywhere through one static instance (under the two
 * names the code calls it by). Applies the saved light/dark theme at start.
 */
public final class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    public static App getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both getters return null until this assignment has run.
        instance = this;
        FlagUtils.setThemeMode(StorageUtils.loadAppSettings().getProperty("theme"));
    }
}
