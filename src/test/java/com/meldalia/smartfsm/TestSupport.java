package com.meldalia.smartfsm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meldalia.smartfsm.db.DatabaseClient;
import com.meldalia.smartfsm.utils.BMJSharedPrefUtils;

import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** Shared by the tests: a fresh app state per test, and waiting for the app's AsyncTasks. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Robolectric keeps app statics between tests: drop the singletons that hold an old context. */
    public static void resetSingletons() {
        ReflectionHelpers.setStaticField(BMJSharedPrefUtils.class, "mBMJSharedPrefUtils", null);
        ReflectionHelpers.setStaticField(DatabaseClient.class, "mInstance", null);
    }

    /** Runs the main looper until the condition holds (AsyncTasks run on background threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out waiting", condition.getAsBoolean());
    }
}
