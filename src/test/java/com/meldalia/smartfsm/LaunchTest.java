/*
 * Robolectric test that resolves the launcher activity from the manifest instead of naming a
 * class, drives it until visible, and renders its window into a PNG under target. Before each run
 * it clears the app singletons and makes sure the FsmServer stub is running, so the activity
 * starts from a fresh state.
 */
package com.meldalia.smartfsm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.meldalia.smartfsm.stubs.FsmServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/** Starts the app: the manifest's launcher activity, as a device would; saves its screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        // Robolectric keeps statics between tests, so the singletons must be dropped before the
        // activity builds new ones.
        TestSupport.resetSingletons();
        FsmServer.ensureStarted();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void launcherActivityStarts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in AndroidManifest.xml", launch);
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        try (ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, launch)) {
            // visible() attaches the window, which gives the decor view a measured size; without
            // it the bitmap would have zero width.
            Activity a = c.setup().visible().get();
            assertFalse(a.isFinishing());
            View screen = a.getWindow().getDecorView();
            Bitmap b = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            // The NATIVE graphics mode makes this draw real pixels instead of recording calls.
            screen.draw(new Canvas(b));
            try (OutputStream out = new FileOutputStream("target/launch.png")) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
