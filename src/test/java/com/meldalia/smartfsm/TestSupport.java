package com.meldalia.smartfsm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import com.google.gson.Gson;
import com.meldalia.smartfsm.activity.AlarmReceiver;
import com.meldalia.smartfsm.db.DatabaseClient;
import com.meldalia.smartfsm.network.SyncServiceSeco;
import com.meldalia.smartfsm.pojo.AgentAuthRequest;
import com.meldalia.smartfsm.pojo.SeCoAuthResponse;
import com.meldalia.smartfsm.receiver.CallStateReceiver;
import com.meldalia.smartfsm.stubs.FsmServer;
import com.meldalia.smartfsm.utils.BMJSharedPrefUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.BooleanSupplier;

/** Shared by the tests: a fresh app state per test, and waiting for the app's AsyncTasks. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Robolectric keeps app statics between tests: drop the singletons that hold an old context. */
    public static void resetSingletons() {
        ReflectionHelpers.setStaticField(BMJSharedPrefUtils.class, "mBMJSharedPrefUtils", null);
        ReflectionHelpers.setStaticField(DatabaseClient.class, "mInstance", null);
        ReflectionHelpers.setStaticField(CallStateReceiver.class, "listener", null);
    }

    /**
     * Lets the test's AsyncTasks finish and deliver their results in this test, so that none
     * reaches the next test's screens.
     */
    public static void finishBackgroundWork() {
        // The app's AsyncTasks run one after another, so a marker queued behind them runs once
        // they are done (a pool that looks idle may still be starting a thread for the next one).
        waitFor(() -> {
            FutureTask<Void> marker = new FutureTask<>(() -> { }, null);
            AsyncTask.SERIAL_EXECUTOR.execute(marker);
            try {
                marker.get(20, TimeUnit.SECONDS);
                return true;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            } catch (ExecutionException | TimeoutException e) {
                return false;
            }
        });
    }

    /**
     * Agent 1001 signs in against a fresh stand-in and the session is stored as LoginActivity
     * leaves it (token reply, tokens, agent code, agent details). Returns the access token.
     */
    public static String signIn(Context app) throws Exception {
        FsmServer.ensureStarted();
        FsmServer.reset();
        BMJSharedPrefUtils prefs = BMJSharedPrefUtils.getInstance(app);
        return Executors.newSingleThreadExecutor().submit(() -> {
            SyncServiceSeco seco = SyncServiceSeco.getInstance(app);
            String token = seco.getLoginAuthentication("1001", "Asha@1001", "");
            SeCoAuthResponse session = new Gson().fromJson(token, SeCoAuthResponse.class);
            prefs.saveStringPrefernce("Seco_response", token);
            prefs.saveStringPrefernce("access_token", session.getAccessToken());
            prefs.saveStringPrefernce("refreshtoken", session.getRefreshToken());
            prefs.saveStringPrefernce("agent_code", "1001");
            AgentAuthRequest request = new AgentAuthRequest();
            request.setAgentCode("1001");
            prefs.saveStringPrefernce("Auth", seco.getAgentAuth(new Gson().toJson(request)));
            return session.getAccessToken();
        }).get();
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

    /** The system fires the alarm: its PendingIntent starts AlarmReceiver. */
    public static void fire(Application app, ScheduledAlarm alarm) {
        shadowOf(app.getSystemService(AlarmManager.class)).fireAlarm(alarm);
        Robolectric.buildService(AlarmReceiver.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Notification lastNotification(Context context) {
        List<Notification> all = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
        return all.get(all.size() - 1);
    }

    /** The activity that the notification opens. */
    public static String opens(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName();
    }
}
