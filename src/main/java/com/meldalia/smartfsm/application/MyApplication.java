/*
 * Application subclass that caches the default display's metrics once in onCreate, holds a
 * shared-preference helper handed in through its setter, and can wipe the app's on-disk data.
 * deviceWidth and deviceHeight read the cached metrics, so they are only valid after onCreate has
 * run and report the orientation of that moment. clearApplicationData deletes files itself through
 * the recursive deleteDir, while clearAppData asks the system to clear user data.
 */
package com.meldalia.smartfsm.application;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.meldalia.smartfsm.utils.BMJSharedPrefUtils;

import java.io.File;

public class MyApplication extends Application {

    /**
     * Null until setmSharedPreference is called; nothing in this class creates it.
     */
    private BMJSharedPrefUtils mSharedPreference;
    private DisplayMetrics displayMetrics;

    @Override
    public void onCreate() {
        super.onCreate();
        displayMetrics = getDisplayMetrics();
    }


    /**
     * Fills a fresh DisplayMetrics from the window manager's default display; sizes are in pixels.
     */
    private DisplayMetrics getDisplayMetrics() {
        Display display;
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics;
    }

    /**
     * Function to Clear the Application Data
     */
    public void clearApplicationData() {
        File cache = getCacheDir();
        // The parent of the cache directory is the app's data directory, whose entries are deleted
        // below.
        File appDir = new File(cache.getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {
                // Every entry in the app data directory except "lib" is deleted.
                if (!s.equals("lib")) {
                    deleteDir(new File(appDir, s));
                }
            }
        }
    }

    /**
     * Depth-first: children are removed before the directory itself because File.delete fails on a
     * non-empty directory; listFiles returns null for a plain file, which ends the recursion.
     */
    private static void deleteDir(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        file.delete();
    }

    private void clearAppData() {
        try {
            // From API 19 (KITKAT) the ActivityManager call clears the data; earlier versions run
            // the package manager's clear command in a shell. Any exception is only printed.
            if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
                ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).clearApplicationUserData();
            } else {
                String packageName = getApplicationContext().getPackageName();
                Runtime runtime = Runtime.getRuntime();
                runtime.exec("pm clear " + packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int deviceWidth() {
        return displayMetrics.widthPixels;
    }

    public int deviceHeight() {
        return displayMetrics.heightPixels;
    }

    public BMJSharedPrefUtils getmSharedPreference() {
        return mSharedPreference;
    }

    public void setmSharedPreference(BMJSharedPrefUtils mSharedPreference) {
        this.mSharedPreference = mSharedPreference;
    }

}
