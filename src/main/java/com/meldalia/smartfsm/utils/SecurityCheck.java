/*
 * Runs a series of device and runtime checks through one shared instance, in a fixed order, and
 * stops at the first failure. checkSecurity calls root detection, two USB-debugging and
 * debuggable-build checks, a debugger probe, emulator detection and a runtime integrity check, all
 * from classes in this package. When asked, it shows a short toast for the check that failed. The
 * public static isChecking flag is set for the length of a call and cleared on every return path.
 */
package com.meldalia.smartfsm.utils;

import android.content.Context;
import android.widget.Toast;

import com.meldalia.smartfsm.R;

public final class SecurityCheck {
    public static boolean isChecking = false;
    private static SecurityCheck securityChecks;

    private SecurityCheck() {
    }

    /**
     * Replaces any existing instance with a new one; getInstance creates one lazily if this was
     * never called.
     */
    public static void initializeSecurityChecks() {
        securityChecks = new SecurityCheck();
    }

    public static SecurityCheck getInstance() {
        if (securityChecks == null) {
            securityChecks = new SecurityCheck();
        }
        return securityChecks;
    }

    /**
     * Returns true only when every check passes, so it returns false for the first failing check
     * and skips the rest. Because the method is synchronized, concurrent callers on the same
     * instance run one full sequence at a time. The debuggable-build failure and the
     * attached-debugger failure show the same message string.
     */
    public final synchronized boolean checkSecurity(Context context, boolean showToast) {
        isChecking = true;

        RootChecker rootChecker = new RootChecker(context);
        if (rootChecker.isRooted()) {
            if (showToast)
                Toast.makeText(context, context.getResources().getString(R.string.root_check_failure), Toast.LENGTH_SHORT).show();
            isChecking = false;
            return false;
        }
        if (USBDebugUtils.isUSBDebuggingEnabled(context)) {
            if (showToast)
                Toast.makeText(context, context.getResources().getString(R.string.usb_debugging_enabled), Toast.LENGTH_SHORT).show();
            isChecking = false;
            return false;
        }
        if (USBDebugUtils.isDebuggable(context)) {
            if (showToast)
                Toast.makeText(context, context.getResources().getString(R.string.debug_check_failure), Toast.LENGTH_SHORT).show();
            isChecking = false;
            return false;
        }
        if (USBDebugUtils.detectDebugger()) {
            if (showToast)
                Toast.makeText(context, context.getResources().getString(R.string.debug_check_failure), Toast.LENGTH_SHORT).show();
            isChecking = false;
            return false;
        }
        EmulatorChecks emulatorChecks = new EmulatorChecks();
        if (emulatorChecks.isEmulator(context)) {
            if (showToast)
                Toast.makeText(context, context.getResources().getString(R.string.emulator_check_failure), Toast.LENGTH_SHORT).show();
            isChecking = false;
            return false;
        }
        RunTimeIntegrity runTimeIntegrity = new RunTimeIntegrity();
        if (!runTimeIntegrity.checkRunTimeIntegrity()) {
            if (showToast)
                Toast.makeText(context, context.getResources().getString(R.string.app_integrity_check_failure), Toast.LENGTH_SHORT).show();
            isChecking = false;
            return false;
        }
        isChecking = false;
        return true;
    }
}
