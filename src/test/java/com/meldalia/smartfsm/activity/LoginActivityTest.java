/*
 * Robolectric tests that drive the app from the launcher through sign-in, MainActivity,
 * token-refresh alarms, logout and push messages against the FsmServer stub. Each test checks what
 * ends up in preferences, AlarmManager, notifications and started activities. Most tests reach a
 * session through loggedIn, which skips the OTP step. System.exit is turned into an exception, and
 * tearDown waits for AsyncTasks so their results cannot reach the next test.
 */
package com.meldalia.smartfsm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.meldalia.smartfsm.R;
import com.meldalia.smartfsm.TestSupport;
import com.meldalia.smartfsm.customlistner.BMJAlertDialog;
import com.meldalia.smartfsm.db.DatabaseClient;
import com.meldalia.smartfsm.db.NewAgentTaskDao;
import com.meldalia.smartfsm.fragments.DashBoardFragment;
import com.meldalia.smartfsm.pojo.AgentTaskResponseNew;
import com.meldalia.smartfsm.stubs.FsmServer;
import com.meldalia.smartfsm.utils.BMJSharedPrefUtils;
import com.meldalia.smartfsm.utils.MyFirebaseMessagingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.security.Permission;
import java.util.Collections;

/** Login, the session, its alarms, notifications and exits, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private Application app;
    private BMJSharedPrefUtils prefs;
    private AlarmManager alarms;

    @After
    public void tearDown() {
        // Without this wait, an AsyncTask started in one test could deliver its result into the
        // next test's activities.
        TestSupport.finishBackgroundWork();
    }

    @Before
    public void setUp() throws Exception {
        FsmServer.ensureStarted();
        // Clears the stub after ensureStarted, so no state from an earlier test remains.
        FsmServer.reset();
        // Must run before getInstance below, so that prefs is bound to this test's application
        // rather than an old one.
        TestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        prefs = BMJSharedPrefUtils.getInstance(app);
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    private LoginActivity launch() {
        // Built from the manifest's launcher intent, so the test follows the same entry path as a
        // device.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void login(LoginActivity a, String agentCode, String password) {
        type(a, R.id.edt_agent_code, agentCode);
        type(a, R.id.edt_password, password);
        // Uses the activity's own click handler, so validation and the server call run as they
        // would for a user.
        a.findViewById(R.id.btn_login).performClick();
    }

    /** Agent 1001 logs in on a device that has passed the OTP check; gives the intent it starts. */
    private Intent loggedIn() {
        // logincheck true marks the device as already OTP-checked, so login goes straight to
        // MainActivity.
        prefs.saveBooleanPrefernce("logincheck", true);
        LoginActivity a = launch();
        login(a, "1001", "Asha@1001");
        // Login completes off the main thread; the activity finishes once it has started the next
        // screen.
        TestSupport.waitFor(a::isFinishing);
        // getNextStartedActivity takes the intent off the shadow's queue, so a later call returns
        // the next one or null.
        return shadowOf(a).getNextStartedActivity();
    }

    private static ActivityController<MainActivity> main(Intent intent) {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private ScheduledAlarm alarm(String extra) {
        for (ScheduledAlarm s : shadowOf(alarms).getScheduledAlarms()) {
            // Matches on an extra of the alarm's PendingIntent; the tests use a null result to
            // assert that an alarm was cancelled.
            if (shadowOf(s.operation).getSavedIntent().hasExtra(extra)) return s;
        }
        return null;
    }

    private static BMJAlertDialog dialog(FragmentActivity a) {
        // The dialog is shown by a fragment transaction that commits later, so the looper must run
        // before the tag lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return (BMJAlertDialog) a.getSupportFragmentManager().findFragmentByTag("BMJAlertDialog");
    }

    private static void click(BMJAlertDialog d, int button) {
        d.getDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs an action that ends with System.exit, which here only throws. */
    private static void expectExit(Runnable action) {
        SecurityManager old = System.getSecurityManager();
        // Both checkPermission overrides allow everything, so installing this manager blocks
        // nothing except exit.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                // System.exit calls checkExit before the VM stops, so throwing here hands control
                // back to the test.
                throw new SecurityException("System.exit");
            }
        });
        try {
            action.run();
            // fail throws an AssertionError, which the catch below does not take, so an action
            // that returns normally fails the test.
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("System.exit", e.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
    }

    /** The SMS an operator sends: a GSM SMS-DELIVER pdu from an alphanumeric sender. */
    private static byte[] pdu(String sender, String body) {
        // The bytes go in this order: leading fields, the sender's length and type, the packed
        // sender, a fixed run of header bytes, the body length, then the packed body.
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0);
        pdu.write(4);
        // Length of the packed sender in half-bytes, rounded up: "JIOOTP" has 6 × 7 = 42 bits, and
        // (42 + 3) / 4 = 11.
        pdu.write((sender.length() * 7 + 3) / 4);
        pdu.write(0xD0);
        pdu.writeBytes(pack7(sender));
        pdu.writeBytes(new byte[]{0, 0, 0x42, 0x21, 0x21, 0x21, 0x21, 0x21, 0});
        // The body length counts characters, not packed bytes.
        pdu.write(body.length());
        pdu.writeBytes(pack7(body));
        return pdu.toByteArray();
    }

    private static byte[] pack7(String s) {
        // Room for n seven-bit characters, rounded up to whole bytes: 6 characters need 42 bits,
        // and (42 + 7) / 8 = 6 bytes.
        byte[] out = new byte[(s.length() * 7 + 7) / 8];
        for (int i = 0; i < s.length(); i++) {
            int bit = i * 7, v = s.charAt(i);
            // The low bits of the character go into the byte holding bit i × 7, shifted to their
            // offset; the byte cast drops whatever does not fit.
            out[bit / 8] |= (byte) (v << (bit % 8));
            // At offsets 0 and 1 a 7-bit value ends inside its byte; from offset 2 on, the top
            // bits spill into the next byte. For example, i = 1 gives offset 7, with one bit in
            // out[0] and six in out[1].
            if (bit % 8 > 1) out[bit / 8 + 1] |= (byte) (v >> (8 - bit % 8));
        }
        return out;
    }

    // ---- sign-in, start, alarms and messages, job by job ----

    @Test
    public void loginStoresTheSessionAndOpensMain() {
        Intent next = loggedIn();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The access token saved on its own must also appear inside the stored token reply.
        assertTrue(prefs.fetchStringPrefernce("Seco_response", "").contains(prefs.fetchStringPrefernce("access_token", "")));
        assertFalse(prefs.fetchStringPrefernce("refreshtoken", "").isEmpty());
        assertEquals("1001", prefs.fetchStringPrefernce("agent_code", ""));
        assertTrue(prefs.fetchStringPrefernce("Auth", "").contains("\"mobileNumber\":\"9876500001\""));
    }

    @Test
    public void firstLoginChecksTheAgentWithTheOtpFromTheSms() {
        // logincheck is not set here, so login stops at the OTP step instead of finishing.
        LoginActivity a = launch();
        login(a, "1001", "Asha@1001");
        EditText otp = a.findViewById(R.id.edt_otp);
        TestSupport.waitFor(() -> otp.getVisibility() == View.VISIBLE);

        String code = FsmServer.lastOtp("9876500001");
        // The broadcast carries raw pdus, as an SMS_RECEIVED intent does; the app's receiver must
        // take the code out of the text and fill the field.
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu("JIOOTP", "Your OTP is " + code)}));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(code, otp.getText().toString());
        // A filled OTP field leads on to validation, after which login finishes and the device is
        // marked as checked.
        TestSupport.waitFor(a::isFinishing);
        assertTrue(prefs.fetchBooleanPrefernce("logincheck", false));
        assertEquals(MainActivity.class.getName(), started(a));
    }

    @Test
    public void launcherOpensMainWhenASessionExists() {
        loggedIn();
        // A stored session makes the launcher skip the form, so the new LoginActivity finishes at
        // once.
        LoginActivity again = launch();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), started(again));
    }

    @Test
    public void firstMainStartShowsTheAgentAndSchedulesTheTokenRefresh() {
        MainActivity m = main(loggedIn()).get();
        assertEquals("Asha Rao", MainActivity.txtAgentNameNav.getText().toString());
        assertEquals("1001", MainActivity.txtAgentIdNav.getText().toString());
        assertNotNull(m.getSupportFragmentManager().findFragmentByTag("DashboardNewFragment"));
        ScheduledAlarm refresh = alarm("GETTOKEN");
        // The repeat interval is (3600 - 600) seconds in milliseconds, 3,000,000 ms, and the first
        // trigger equals the RefreshTime the app stored.
        assertEquals((3600 - 600) * 1000L, refresh.interval);
        assertEquals(prefs.fetchLongPrefernce("RefreshTime", 0), refresh.triggerAtTime);
    }

    @Test
    public void olderDashboardOpensOfflineWithoutAStoredAgent() {
        MainActivity m = main(loggedIn()).get();
        // With the Auth preference gone and no active network, the older dashboard must still show
        // the agent's name and report the missing connection.
        prefs.removeFromSharedPreference("Auth");
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        m.addFragment(new DashBoardFragment(), null, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Asha Rao", ((TextView) m.findViewById(R.id.txt_agent_name)).getText().toString());
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainStartPastRefreshTimeRefreshesTheTokenFirst() {
        Intent intent = loggedIn();
        String oldToken = prefs.fetchStringPrefernce("access_token", "");
        // A RefreshTime one millisecond in the past makes the start treat the token as due, so the
        // start must refresh it and store a future RefreshTime.
        prefs.saveLongPrefernce("RefreshTime", System.currentTimeMillis() - 1);
        main(intent);
        TestSupport.waitFor(() -> !oldToken.equals(prefs.fetchStringPrefernce("access_token", "")));
        TestSupport.waitFor(() -> prefs.fetchLongPrefernce("RefreshTime", 0) > System.currentTimeMillis());
        assertEquals("1001", MainActivity.txtAgentIdNav.getText().toString());
    }

    @Test
    public void tokenAlarmRefreshesTheToken() {
        main(loggedIn());
        String oldToken = prefs.fetchStringPrefernce("access_token", "");
        // fire delivers the PendingIntent and runs AlarmReceiver, which must fetch a new token.
        TestSupport.fire(app, alarm("GETTOKEN"));
        TestSupport.waitFor(() -> !oldToken.equals(prefs.fetchStringPrefernce("access_token", "")));
    }

    @Test
    public void endOfDayAlarmEndsTheSession() {
        main(loggedIn());
        // The LOGOUT alarm must post a notification leading back to login, cancel the refresh
        // alarm, and stop the launcher from skipping the form.
        TestSupport.fire(app, alarm("LOGOUT"));
        Notification n = TestSupport.lastNotification(app);
        assertEquals("Time to logout", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(LoginActivity.class.getName(), TestSupport.opens(n));
        assertNull(alarm("GETTOKEN"));
        assertFalse(launch().isFinishing());
    }

    @Test
    public void logoutFromTheDrawerAsksThenClearsTheSession() throws Exception {
        MainActivity m = main(loggedIn()).get();
        NewAgentTaskDao dao = DatabaseClient.getInstance(app).getAppDatabase().newAgentTaskDao();
        AgentTaskResponseNew task = new AgentTaskResponseNew();
        task.setId("100001");
        // Room refuses database work on the main thread by default, so the insert and the later
        // check run on their own threads and are joined.
        Thread insert = new Thread(() -> dao.insert(Collections.singletonList(task)));
        insert.start();
        insert.join();
        NavigationView nav = m.findViewById(R.id.nav_view);

        nav.getMenu().performIdentifierAction(R.id.logout, 0);
        // Cancelling keeps the session; only the positive button logs out.
        click(dialog(m), R.id.btn_negative);
        assertTrue(prefs.fetchBooleanPrefernce("logincheck", false));

        nav.getMenu().performIdentifierAction(R.id.logout, 0);
        expectExit(() -> {
            click(dialog(m), R.id.btn_positive);
            // Keeps the main looper running until the app's exit throws; with no exit, waitFor
            // times out and fails the test.
            TestSupport.waitFor(() -> false);
        });
        assertFalse(prefs.fetchBooleanPrefernce("logincheck", false));
        assertEquals("", prefs.fetchStringPrefernce("access_token", ""));
        assertNull(alarm("GETTOKEN"));
        Thread check = new Thread(() -> assertTrue(dao.loadDataFromDB().isEmpty()));
        check.start();
        check.join();
    }

    @Test
    public void restartInsideWorkingHoursRefreshesADueTokenOutsideAsksToExit() {
        ActivityController<MainActivity> c = main(loggedIn());
        String oldToken = prefs.fetchStringPrefernce("access_token", "");
        // The first restart comes with a due token, so returning to the screen must refresh it.
        prefs.saveLongPrefernce("RefreshTime", System.currentTimeMillis() - 1);
        c.pause().stop().restart().start().resume();
        TestSupport.waitFor(() -> !oldToken.equals(prefs.fetchStringPrefernce("access_token", "")));

        // Changes a 23:59 in the stored agent reply to 00:00, which the test relies on to put the
        // next restart outside working hours.
        prefs.saveStringPrefernce("Auth", prefs.fetchStringPrefernce("Auth", "").replace("23:59", "00:00"));
        c.pause().stop().restart().start().resume();
        TextView message = dialog(c.get()).getDialog().findViewById(R.id.tv_alert_msg);
        assertEquals(app.getString(R.string.error_time_msg), message.getText().toString());
    }

    @Test
    public void messageExtraShowsItAndOpensTheAlert() {
        // A "message" extra on MainActivity's intent must show as a toast and be passed on to
        // AlertDialogActivity.
        Intent intent = loggedIn().putExtra("message", "Time to logout");
        MainActivity m = main(intent).get();
        assertTrue(ShadowToast.showedToast("Time to logout"));
        Intent alert = shadowOf(m).getNextStartedActivity();
        assertEquals(AlertDialogActivity.class.getName(), alert.getComponent().getClassName());
        AlertDialogActivity a = Robolectric.buildActivity(AlertDialogActivity.class, alert).setup().get();
        a.findViewById(R.id.btn_ok).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void firebaseStoresTheTokenAndNotifiesMessages() {
        MyFirebaseMessagingService s = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // A new FCM token is stored under fcm_token; a data message becomes a notification whose
        // title and text come from its data keys.
        s.onNewToken("fcm-1");
        assertEquals("fcm-1", prefs.fetchStringPrefernce("fcm_token", ""));
        s.onMessageReceived(new RemoteMessage.Builder("fsm").addData("title", "Targets").addData("message", "New tasks").build());
        Notification n = TestSupport.lastNotification(app);
        assertEquals("Targets", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New tasks", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(LoginActivity.class.getName(), TestSupport.opens(n));
    }

    // ---- a start within the token's life ----

    @Test
    public void startWithinTheTokensLifeLoadsTheDashboardAndBackExitResetsRefreshTime() throws Exception {
        Intent intent = loggedIn();
        main(intent);
        long due = prefs.fetchLongPrefernce("RefreshTime", 0);
        // Clearing the static view proves that the second start sets the header again.
        MainActivity.txtAgentIdNav = null;

        MainActivity m = main(intent).get();
        assertEquals("1001", MainActivity.txtAgentIdNav.getText().toString());
        assertNotNull(m.getSupportFragmentManager().findFragmentByTag("DashboardNewFragment"));
        // A start before the due time refreshes nothing, so RefreshTime is unchanged.
        assertEquals(due, prefs.fetchLongPrefernce("RefreshTime", 0));

        m.onBackPressed();
        BMJAlertDialog exit = dialog(m);
        assertEquals(app.getString(R.string.close_msgs), ((TextView) exit.getDialog().findViewById(R.id.tv_alert_msg)).getText().toString());
        expectExit(() -> click(exit, R.id.btn_positive));
        // Confirming exit resets RefreshTime to 0; the -1 default shows the value was written, not
        // merely missing.
        assertEquals(0, prefs.fetchLongPrefernce("RefreshTime", -1));

        // Sleeping 5 ms makes a RefreshTime computed from the clock at the next start strictly
        // greater than due.
        Thread.sleep(5);
        main(intent);
        assertTrue(prefs.fetchLongPrefernce("RefreshTime", 0) > due);
        assertEquals(prefs.fetchLongPrefernce("RefreshTime", 0), alarm("GETTOKEN").triggerAtTime);
    }

    // ---- the branches the jobs rest on ----

    @Test
    public void loginRefusesAnEmptyFieldAndAWrongPassword() {
        LoginActivity a = launch();
        login(a, "1001", "");
        // Checked at once with no wait, so the empty-field toast must appear on the click itself.
        assertEquals("Please enter password", ShadowToast.getTextOfLatestToast());
        login(a, "1001", "wrong");
        // A wrong password is refused only after the server replies, hence the wait.
        TestSupport.waitFor(() -> "Invalid agent code or password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", prefs.fetchStringPrefernce("access_token", ""));
        assertFalse(a.isFinishing());
    }

    @Test
    public void wrongOtpIsRefusedWithTheRepliesError() {
        LoginActivity a = launch();
        login(a, "1001", "Asha@1001");
        EditText otp = a.findViewById(R.id.edt_otp);
        TestSupport.waitFor(() -> otp.getVisibility() == View.VISIBLE);
        // Picks six digits other than the issued code: 000001 if the code is 000000, otherwise
        // 000000.
        otp.setText(FsmServer.lastOtp("9876500001").equals("000000") ? "000001" : "000000");
        // Entering the text is enough to start validation; the toast carries the error from the
        // reply.
        TestSupport.waitFor(() -> "Failed to validate".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(prefs.fetchBooleanPrefernce("logincheck", false));
        assertFalse(a.isFinishing());
    }

    @Test
    public void refreshErrorReplyLogsOut() {
        Intent intent = loggedIn();
        // A refresh token the stub does not know, together with a due RefreshTime, makes the
        // refresh at start get an error reply.
        prefs.saveStringPrefernce("refreshtoken", "expired");
        prefs.saveLongPrefernce("RefreshTime", System.currentTimeMillis() - 1);
        MainActivity m = main(intent).get();
        Intent[] logout = new Intent[1];
        TestSupport.waitFor(() -> {
            // Drains every started activity, since MainActivity may start others before sending
            // the user back to login.
            for (Intent i; (i = shadowOf(m).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && LoginActivity.class.getName().equals(i.getComponent().getClassName())) {
                    logout[0] = i;
                }
            }
            return logout[0] != null;
        });
        LoginActivity form = Robolectric.buildActivity(LoginActivity.class, logout[0]).setup().get();
        assertFalse(form.isFinishing());
        // The form opened by the logout intent stays open and shows its login button instead of
        // skipping to MainActivity.
        assertNotEquals(View.GONE, form.findViewById(R.id.btn_login).getVisibility());
    }
}
