/*
 * Runs three checks in turn (su paths on disk, the build tags, then the package manager) and stops
 * at the first one that finds a sign of root. The context is used only for the package lookups.
 */
package com.meldalia.smartfsm.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;

/**
 * Root detection: an su binary in the usual places, a build signed with test keys, or an
 * installed root manager app.
 */
public class RootChecker {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su",
            "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/system/app/Superuser.apk"};
    private static final String[] ROOT_APPS = {"com.topjohnwu.magisk", "eu.chainfire.supersu",
            "com.koushikdutta.superuser", "com.noshufou.android.su"};
    private final Context context;

    public RootChecker(Context context) {
        this.context = context;
    }

    /**
     * Returns false only when every path is missing, the tags lack test-keys and none of the
     * listed packages is installed.
     */
    public boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        // Build.TAGS may be null, so it is checked before contains is called.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String app : ROOT_APPS) {
            try {
                context.getPackageManager().getPackageInfo(app, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }
}
