/*
 * Runs SecurityCheck.checkSecurity under Robolectric against a device profile set up before each
 * test. It first expects a pass with no toast, then changes one signal at a time and expects false
 * plus a toast with the matching string resource. The debugger query and
 * RunningProcessCheck.checkRunningProcesses are shadowed by static flags that the tests set
 * directly. Each changed signal is restored before the next is flipped, so every assertion sees a
 * single finding.
 */
package com.meldalia.smartfsm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;

import com.meldalia.smartfsm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** SecurityCheck.checkSecurity: passes on a clean device, fails with its own message on each finding. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SecurityCheckTest.ShadowDebugger.class, SecurityCheckTest.ShadowProcessCheck.class})
public class SecurityCheckTest {

    /** A debugger attached to the process, as the VM would report it. */
    @Implements(Debug.class)
    public static class ShadowDebugger {
        /**
         * Static, so tests set it without a shadow instance; it outlives a test, which is why
         * realDevice resets it.
         */
        static boolean connected;

        @Implementation
        protected static boolean isDebuggerConnected() {
            return connected;
        }
    }

    /** A tool running beside the app, as RunningProcessCheck would find it. */
    @Implements(className = "com.meldalia.smartfsm.utils.RunningProcessCheck")
    public static class ShadowProcessCheck {
        /**
         * Static like ShadowDebugger.connected and reset in realDevice; the shadowed method just
         * returns it.
         */
        static boolean found;

        @Implementation
        protected boolean checkRunningProcesses(Context context) {
            return found;
        }
    }

    private Application app;

    @Before
    public void realDevice() {
        app = RuntimeEnvironment.getApplication();
        ShadowDebugger.connected = false;
        ShadowProcessCheck.found = false;
        // A release-keys user build; the tags and hardware set here are what the root and emulator
        // cases flip below.
        ShadowBuild.setBrand("google");
        ShadowBuild.setDevice("panther");
        ShadowBuild.setFingerprint("google/panther/panther:14/UQ1A.240105.004/11206848:user/release-keys");
        ShadowBuild.setHardware("panther");
        ShadowBuild.setId("UQ1A.240105.004");
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setModel("Pixel 7");
        ShadowBuild.setProduct("panther");
        ShadowBuild.setSerial("28051FDH2003SN");
        ShadowBuild.setTags("release-keys");
        // HOST has no ShadowBuild setter, so it is written by reflection.
        ReflectionHelpers.setStaticField(Build.class, "HOST", "abfarm-release-2004-0123");
        // ADB off and the debuggable flag cleared, so the baseline carries no debugging finding.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 0);
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
    }

    @Test
    public void cleanDevicePasses() {
        assertTrue(SecurityCheck.getInstance().checkSecurity(app, true));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachFindingFailsWithItsMessage() {
        ShadowBuild.setTags("test-keys");
        assertFails(R.string.root_check_failure);
        ShadowBuild.setTags("release-keys");

        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        assertFails(R.string.usb_debugging_enabled);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 0);

        // Both the debuggable flag and an attached debugger must give the same debug message, so
        // each is flipped on its own.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertFails(R.string.debug_check_failure);
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;

        ShadowDebugger.connected = true;
        assertFails(R.string.debug_check_failure);
        ShadowDebugger.connected = false;

        // Changing only the hardware name is enough to expect the emulator message.
        ShadowBuild.setHardware("goldfish");
        assertFails(R.string.emulator_check_failure);
        ShadowBuild.setHardware("panther");

        // Last case, so the flag is left set; realDevice clears it before the next test.
        ShadowProcessCheck.found = true;
        assertFails(R.string.app_integrity_check_failure);
    }

    private void assertFails(int message) {
        // Clears earlier toasts, so the latest toast can only come from this call.
        ShadowToast.reset();
        assertFalse(SecurityCheck.getInstance().checkSecurity(app, true));
        // Compares the resolved text of the resource id, since the toast holds text, not the id.
        assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast());
    }
}
