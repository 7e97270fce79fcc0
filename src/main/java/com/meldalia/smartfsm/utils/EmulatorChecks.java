/*
 * Reports whether the app looks to be on an emulator by comparing fields of android.os.Build with
 * fixed strings, ignoring case. The first match returns true; false means no check matched.
 */
package com.meldalia.smartfsm.utils;

import android.content.Context;
import android.os.Build;

public class EmulatorChecks {

    public boolean isEmulator(Context context) {
        if (Build.BRAND.equalsIgnoreCase("generic")) {
            return true;
        }
        if (Build.DEVICE.equalsIgnoreCase("generic")) {
            return true;
        }

        // A fingerprint that starts with "generic" matches.
        if (Build.FINGERPRINT.toLowerCase().startsWith("generic")) {
            return true;
        }
        if (Build.HARDWARE.equalsIgnoreCase("goldfish")) {
            return true;
        }
        if (Build.HOST.equalsIgnoreCase("android-test")) {
            return true;
        }

        if (Build.ID.equalsIgnoreCase("FRF91")) {
            return true;
        }
        if (Build.MANUFACTURER.equalsIgnoreCase("unknown")) {
            return true;
        }
        if (Build.MODEL.equalsIgnoreCase("sdk")) {
            return true;
        }
        if (Build.PRODUCT.equalsIgnoreCase("sdk")) {
            return true;
        }
        // This null test has to come before the next one, because calling equalsIgnoreCase on a
        // null SERIAL would throw NullPointerException.
        if (Build.SERIAL == null) {
            return true;
        }
        if (Build.SERIAL.equalsIgnoreCase("null")) {
            return true;
        }

        return false;
    }
}
