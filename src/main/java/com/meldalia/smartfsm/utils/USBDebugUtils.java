package com.meldalia.smartfsm.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;
import android.provider.Settings;

public class USBDebugUtils {

    /** USB debugging (adb) is switched on in the developer options. */
    public static boolean isUSBDebuggingEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
    }

    /** The installed app is a debuggable build. */
    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** A debugger is attached to this process. */
    public static boolean detectDebugger() {
        return Debug.isDebuggerConnected();
    }
}
