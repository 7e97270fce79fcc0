/*
 * Holds a package-private process check whose method logs a fixed false flag and returns it.
 */
package com.meldalia.smartfsm.utils;

import android.content.Context;
import android.util.Log;

class RunningProcessCheck {

    boolean checkRunningProcesses(Context context) {
        boolean isFridaRunning = false;
        Log.i("SecurityCheck", "isFridaRunning = " + isFridaRunning);
        return isFridaRunning;

    }

}
