/*
 * Runs MainActivity under Robolectric with agent 1001 signed in and checks the dashboard, the five
 * task tabs and the flow from a call to its feedback, by clicking views, idling the main looper
 * and waiting for background work. A ContentProvider registered under the CallLog authority keeps
 * call-log rows in an in-memory SQLite table, so the app can read the row that dial() inserts.
 * launch() builds the activity and waits for five new leads. row(), tab(), pick() and
 * latestDialog() idle the looper before reading views. call() and dial() replay a call:
 * ACTION_CALL started, off-hook, a call-log row, then idle delivered to the app's telephony
 * listener. holdBackgroundWork() lets a test choose when serial background work may run.
 */
package com.meldalia.smartfsm.newfragments;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.meldalia.smartfsm.R;
import com.meldalia.smartfsm.TestSupport;
import com.meldalia.smartfsm.activity.AlarmReceiver;
import com.meldalia.smartfsm.activity.LoginActivity;
import com.meldalia.smartfsm.activity.MainActivity;
import com.meldalia.smartfsm.stubs.FsmServer;
import com.meldalia.smartfsm.utils.BMJSharedPrefUtils;
import com.meldalia.smartfsm.utils.MyAppConstants;
import com.meldalia.smartfsm.utils.MyPhoneListenerNew;
import com.meldalia.smartfsm.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

/**
 * The home screen (dashboard, the five task tabs, calls and their outcome), driven from
 * MainActivity with agent 1001 logged in against the stand-in backend (stubs/fsm-data.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class HomeScreenTest {
    /**
     * System property read by Robolectric. setUp turns it on and tearDown clears it, so it holds
     * only while a test in this class runs.
     */
    private static final String REAL_SPINNER = "robolectric.useRealSpinnerSelection";
    private Application app;
    /**
     * Milliseconds written as the last call-log row's date; the feedback dialog's call time is
     * checked against it.
     */
    private long callDate;
    /**
     * Token from signIn, kept so a test can put it back after storing an invalid one.
     */
    private String accessToken;
    private MainActivity activity;
    private ActivityController<MainActivity> controller;

    /** The phone's call log; the system's provider is not part of Robolectric. */
    public static class CallLogProvider extends ContentProvider {
        /**
         * Columns are number, date, duration and type. Only query and insert do anything; delete
         * and update change nothing and return 0.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) opens an in-memory database, so each provider instance starts with an
            // empty log.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, date INTEGER, duration INTEGER, type INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The uri is ignored: every query reads the calls table with the caller's projection,
            // selection and order.
            return db.query("calls", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the caller's uri with the new row id appended.
            return ContentUris.withAppendedId(uri, db.insert("calls", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        // The app keeps one listener for the process; each test is a fresh process.
        ReflectionHelpers.setStaticField(MyPhoneListenerNew.class, "instance", new MyPhoneListenerNew());
        // One selection callback per pick, as on a device (Robolectric otherwise adds a synchronous one).
        System.setProperty(REAL_SPINNER, "true");
        app = RuntimeEnvironment.getApplication();
        // Phone-state and call-log permissions are granted up front. CALL_PHONE is granted only
        // inside dial(), so a test can first tap a call button without it and see the refusal.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG);
        // Registered under CallLog.AUTHORITY, so CallLog.Calls.CONTENT_URI resolves to this
        // provider for both the test and the app.
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        accessToken = TestSupport.signIn(app);
        BMJSharedPrefUtils prefs = BMJSharedPrefUtils.getInstance(app);
        prefs.saveBooleanPrefernce(MyAppConstants.FIRST_LOGIN_CHECK, true);
    }

    @After
    public void tearDown() {
        // Pending background work is run out before the spinner property is cleared.
        TestSupport.finishBackgroundWork();
        System.clearProperty(REAL_SPINNER);
    }

    private void launch() {
        // A second launch in the same test first tears down the previous activity, so only one
        // MainActivity is live.
        if (activity != null) controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Ready once the new-leads count reads (5), the size of the first page. Before that,
        // counts and rows may still be empty.
        TestSupport.waitFor(() -> text(activity.findViewById(android.R.id.content), R.id.leads_text).equals("(5)"));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private String count(int id) {
        return text(activity.findViewById(android.R.id.content), id);
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.my_recycler_view);
    }

    private void tab(int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The looper is idled around the scroll so a holder exists for the position.
     * findViewHolderForAdapterPosition returns null for rows that are not laid out, and the
     * .itemView read would then throw.
     */
    private View row(int position) {
        shadowOf(getMainLooper()).idle();
        list().scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private Dialog latestDialog() {
        shadowOf(getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private void scrollToEnd() {
        // Scrolls well past the last row. The tests expect this to load the next page, with the
        // count going from (5) to (8).
        list().scrollBy(0, 100000);
        shadowOf(getMainLooper()).idle();
    }

    /** Holds the app's serial AsyncTasks until the returned latch is counted down. */
    private static CountDownLatch holdBackgroundWork() {
        // AsyncTask.execute uses the serial executor, so the app's later tasks queue behind this
        // one until countDown. An interrupt also ends the wait and restores the thread's flag.
        CountDownLatch reply = new CountDownLatch(1);
        AsyncTask.execute(() -> {
            try {
                reply.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        return reply;
    }

    private void pick(Spinner spinner, String item) {
        // Every position whose item equals the text is selected. With real spinner selection on,
        // each pick gives one listener callback once the looper idles. An item that is not in the
        // spinner leaves the selection as it was.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(item)) spinner.setSelection(i);
        }
        shadowOf(getMainLooper()).idle();
    }

    /** Taps a call button, then the call as the system reports it: off-hook, its call-log row, idle. */
    private Dialog call(View button, String number) {
        // Reports the dialed number back unchanged, then expects the feedback dialog to be showing
        // with its status spinner.
        dial(button, number, number);
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertTrue(feedback.isShowing());
        assertNotNull(feedback.findViewById(R.id.spinner_status));
        return feedback;
    }

    /** The call as call() makes it, ending in idle with the number given as reported. */
    private void dial(View button, String number, String reported) {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        button.performClick();
        // The button must have started ACTION_CALL to tel: followed by the given number as the
        // next activity.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:" + number, dial.getDataString());
        TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
        // Off-hook is set before the log row is inserted and idle is reported after it, so the row
        // exists whenever the app looks for the ended call.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        ContentValues log = new ContentValues();
        log.put(CallLog.Calls.NUMBER, number);
        callDate = System.currentTimeMillis();
        log.put(CallLog.Calls.DATE, callDate);
        // 65 is the duration the feedback dialog is expected to show, as formatted by
        // Utils.getTimeDisplayString.
        log.put(CallLog.Calls.DURATION, 65);
        log.put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, log);
        // Telecom gives a listener holding READ_CALL_LOG the ended call's number with IDLE;
        // ShadowTelephonyManager.setCallState passes a number only for RINGING.
        shadowOf(telephony).getListener().onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, reported);
    }

    private void submit(Dialog feedback) {
        feedback.findViewById(R.id.btn_ok).performClick();
        // Waits until the dialog is dismissed, then expects the success toast.
        TestSupport.waitFor(() -> !feedback.isShowing());
        assertEquals("Feedback successfully submitted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dashboardShowsAgentRechargeCounterAndEndOfDayLogoutAlarm() {
        launch();
        View screen = activity.findViewById(android.R.id.content);
        assertEquals("ID: 1001", text(screen, R.id.txt_agent_id));
        // The recharge counter is filled in separately, so it is waited for rather than read at
        // once.
        TestSupport.waitFor(() -> text(screen, R.id.txt_recharge_counter).equals("Recharge |    Recharge successful :1"));
        // Expected trigger is today at 23:59:00. Both sides are divided by 1000, so any
        // milliseconds in the alarm time are dropped.
        Calendar end = Calendar.getInstance();
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.MILLISECOND, 0);
        boolean found = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(activity.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // An alarm counts only if its intent targets AlarmReceiver with ACTION "close" at that
            // time. found ORs the result over every scheduled alarm.
            found |= "close".equals(intent.getStringExtra("ACTION")) && alarm.triggerAtTime / 1000 == end.getTimeInMillis() / 1000
                    && intent.getComponent().getClassName().equals(AlarmReceiver.class.getName());
        }
        assertTrue(found);
    }

    @Test
    public void tasksLoadIntoFiveTabsThenFromCacheFilterByProgramAndPageOnScroll() {
        launch();
        assertEquals("(2)", count(R.id.followup_text));
        assertEquals("(2)", count(R.id.nr_text));
        assertEquals("(3)", count(R.id.interested_text));
        assertEquals("(1)", count(R.id.not_interested_text));
        assertEquals("Total Assignment :16", count(R.id.tv_total_assignment));
        // Expected names are exact strings, including the leading space some rows show.
        assertEquals(" Meera Shah", text(row(0), R.id.txt_customer_name));
        tab(R.id.followup);
        assertEquals("Ms Pooja Gupta", text(row(0), R.id.txt_customer_name));
        tab(R.id.nr);
        assertEquals("Ms Ritu Verma", text(row(0), R.id.txt_customer_name));
        tab(R.id.interested);
        assertEquals(3, list().getAdapter().getItemCount());
        tab(R.id.not_interested);
        assertEquals("Mr Imran Sheikh", text(row(0), R.id.txt_customer_name));

        // Reopened with the session gone: the server would log the agent out, the cache shows all.
        BMJSharedPrefUtils.getInstance(app).saveStringPrefernce(MyAppConstants.ACCESS_TOKEN, "expired");
        // The relaunch with an invalid token must still show the earlier counts. The real token is
        // restored afterwards for the filter requests.
        launch();
        assertEquals("(3)", count(R.id.interested_text));
        assertEquals("Total Assignment :16", count(R.id.tv_total_assignment));
        BMJSharedPrefUtils.getInstance(app).saveStringPrefernce(MyAppConstants.ACCESS_TOKEN, accessToken);

        Spinner programs = activity.findViewById(R.id.search);
        // Filtering by MNP reloads: 3 new leads and 7 in total. Choosing All Programs brings back
        // the five.
        pick(programs, "MNP");
        TestSupport.waitFor(() -> count(R.id.leads_text).equals("(3)"));
        assertEquals("Total Assignment :7", count(R.id.tv_total_assignment));
        assertEquals(" Kavya Iyer", text(row(0), R.id.txt_customer_name));
        pick(programs, "All Programs");
        assertEquals("(5)", count(R.id.leads_text));

        scrollToEnd();
        // The scroll adds the three tasks of the second page, so both the tab count and the
        // adapter reach 8.
        TestSupport.waitFor(() -> count(R.id.leads_text).equals("(8)"));
        assertEquals(8, list().getAdapter().getItemCount());
    }

    @Test
    public void followUpRowsShowTheCallbackTimeAndANotInterestedRowIsCalledAndMoved() {
        launch();
        tab(R.id.followup);
        assertEquals("Callback at", text(row(0), R.id.txt_call_back_time_key));
        // The callback time is shown as Utils.showDateFormat renders the server's text, so the
        // expectation goes through the same formatter.
        assertEquals(Utils.showDateFormat("20-12-24 11.00 AM"), text(row(0), R.id.txt_call_back_time_value));

        tab(R.id.not_interested);
        // Calling this row and choosing Interested moves it: the tab drops to (0) with no child
        // views, and interested goes from (3) to (4).
        Dialog feedback = call(row(0).findViewById(R.id.call_button1), "9812300014");
        shadowOf(getMainLooper()).idle();
        pick(feedback.findViewById(R.id.spinner_status), "Interested");
        submit(feedback);
        assertEquals("(0)", count(R.id.not_interested_text));
        assertEquals(0, list().getChildCount());
        assertEquals("(4)", count(R.id.interested_text));
    }

    @Test
    public void callEndsInFeedbackWithCallbackTimeThatMovesTheLeadToFollowUp() {
        // An agent whose working hours are 08:00 to 20:00.
        BMJSharedPrefUtils prefs = BMJSharedPrefUtils.getInstance(app);
        // The stored auth reply is edited before launch(), so the activity starts with the
        // narrowed hours.
        prefs.saveStringPrefernce(MyAppConstants.AUTH_RESPONSE, prefs.fetchStringPrefernce(MyAppConstants.AUTH_RESPONSE, "")
                .replace("\"00:00\"", "\"08:00\"").replace("\"23:59\"", "\"20:00\""));
        launch();
        // CALL_PHONE is not granted yet, so the tap only shows a toast and starts no activity.
        row(0).findViewById(R.id.call_button1).performClick();
        assertEquals("Please give call permission ", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        Dialog feedback = call(row(0).findViewById(R.id.call_button1), "9812300001");
        // OK before a sub-status is chosen is refused.
        feedback.findViewById(R.id.btn_ok).performClick();
        assertEquals("Please select any of the choice to submit", ShadowToast.getTextOfLatestToast());
        shadowOf(getMainLooper()).idle();
        assertEquals("Ms Meera Shah", text(feedback.findViewById(android.R.id.content), R.id.edt_name));
        assertEquals("Recharge", ((EditText) feedback.findViewById(R.id.edt_reason)).getText().toString());
        assertEquals(Utils.showDate(new Date(callDate)), ((EditText) feedback.findViewById(R.id.edt_call_time)).getText().toString());
        assertEquals(Utils.getTimeDisplayString("65"), ((EditText) feedback.findViewById(R.id.edt_call_duration)).getText().toString());
        Spinner status = feedback.findViewById(R.id.spinner_status);
        // Four statuses, with Follow Up preselected; the sub-status list's second entry is
        // "Customer busy".
        assertEquals(4, status.getCount());
        assertEquals("Follow Up", status.getSelectedItem());
        assertEquals("Customer busy", ((Spinner) feedback.findViewById(R.id.spinner_done)).getItemAtPosition(1));
        feedback.findViewById(R.id.btn_cancel).performClick();
        assertFalse(feedback.isShowing());

        // After a cancel the next call opens the dialog again; this one is to the alternate number.
        feedback = call(row(0).findViewById(R.id.call_button2), "9712300001");
        shadowOf(getMainLooper()).idle();
        // With Follow Up chosen the callback date/time row shows, and OK without a time is
        // refused.
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.layout_spinner_call_back).getVisibility());
        feedback.findViewById(R.id.btn_ok).performClick();
        assertEquals("Please select date and time", ShadowToast.getTextOfLatestToast());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        TextView time = feedback.findViewById(R.id.tv_set_time);
        // 21:30 is past 20:00. The toast names the allowed range, and the shown time falls back to
        // 20:00 on that day.
        pickTime(feedback, tomorrow, 21, 30);
        assertEquals(app.getString(R.string.error_time) + " 08:00 AM and 08:00 PM", ShadowToast.getTextOfLatestToast());
        assertEquals(Utils.showDate(at(tomorrow, 20, 0)), time.getText().toString());
        // Today at 00:00 is already past, so error_time_current is shown.
        pickTime(feedback, Calendar.getInstance(), 0, 0);
        assertEquals(app.getString(R.string.error_time_current), ShadowToast.getTextOfLatestToast());
        // 10:00 tomorrow is inside the hours and in the future, so it is accepted.
        pickTime(feedback, tomorrow, 10, 0);
        assertEquals(Utils.showDate(at(tomorrow, 10, 0)), time.getText().toString());

        submit(feedback);
        // The reminder is the alarm whose intent carries a DialogData extra; if several do, the
        // last one found is used. It must fire exactly at the chosen time.
        ShadowAlarmManager.ScheduledAlarm reminder = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(activity.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().hasExtra("DialogData")) reminder = alarm;
        }
        assertEquals(at(tomorrow, 10, 0).getTime(), reminder.triggerAtTime);
        // The system fires the reminder: AlarmReceiver names the customer and the callback time.
        TestSupport.fire(app, reminder);
        Notification n = TestSupport.lastNotification(app);
        assertEquals("Follow up: Meera Shah", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Call back at " + Utils.showDate(at(tomorrow, 10, 0)), n.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification opens LoginActivity.
        assertEquals(LoginActivity.class.getName(), TestSupport.opens(n));
        // After the submit the lead has moved: new leads go from 5 to 4, follow-ups from 2 to 3,
        // and the next lead is first.
        assertEquals("(4)", count(R.id.leads_text));
        assertEquals("(3)", count(R.id.followup_text));
        assertEquals(" Arjun Nair", text(row(0), R.id.txt_customer_name));
    }

    @Test
    public void feedbackFollowsACallWithNoStatusesOrNoReportedNumberAndRefusesAnEmptyChoice() {
        // Recharge leads have no statuses and there is no default list; MNP's Not Interested has
        // no sub-statuses.
        BMJSharedPrefUtils prefs = BMJSharedPrefUtils.getInstance(app);
        prefs.saveStringPrefernce(MyAppConstants.AUTH_RESPONSE, prefs.fetchStringPrefernce(MyAppConstants.AUTH_RESPONSE, "")
                .replace("\"leadType\":\"Recharge\"", "\"leadType\":\"Postpaid\"").replace("\"leadType\":\"default\"", "\"leadType\":\"Other\"")
                .replace("\"Happy with operator\",\"Not needed\"", ""));
        launch();
        // With no statuses to offer for a Recharge lead, no dialog stays up and the next call asks.
        dial(row(0).findViewById(R.id.call_button1), "9812300001", "9812300001");
        // Row 0 is a Recharge lead. With no status list, no dialog is left showing.
        assertFalse(latestDialog().isShowing());

        // The system reports no number when the call ends, as it often does for outgoing calls.
        dial(row(2).findViewById(R.id.call_button1), "9812300003", "");
        // An empty reported number still opens the feedback dialog for the dialed lead in row 2.
        Dialog feedback = latestDialog();
        assertTrue(feedback.isShowing());
        assertEquals("Ms Kavya Iyer", ((EditText) feedback.findViewById(R.id.edt_name)).getText().toString());
        pick(feedback.findViewById(R.id.spinner_status), "Not Interested");
        // Not Interested now has no sub-statuses, so OK with nothing chosen is refused and the
        // dialog stays open.
        assertEquals(0, ((Spinner) feedback.findViewById(R.id.spinner_done)).getCount());
        feedback.findViewById(R.id.btn_ok).performClick();
        assertEquals("Please select any of the choice to submit", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isShowing());
    }

    private static Date at(Calendar day, int hour, int minute) {
        // Works on a copy, so the caller's Calendar keeps its own time. Seconds and milliseconds
        // are zeroed so Dates compare exactly.
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private void pickTime(Dialog feedback, Calendar day, int hour, int minute) {
        // Opens the picker from the callback row, sets the date and the 24-hour clock, and
        // confirms. The picker must close on confirm even when the time is then refused.
        feedback.findViewById(R.id.layout_spinner_call_back).performClick();
        Dialog picker = latestDialog();
        ((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) picker.findViewById(R.id.time_picker)).setHour(hour);
        ((TimePicker) picker.findViewById(R.id.time_picker)).setMinute(minute);
        picker.findViewById(R.id.date_time_set).performClick();
        assertFalse(picker.isShowing());
    }

    @Test
    public void leadRowsBoundAgainAfterACallShowTheirOwnTaskAndTheAddressOpensAMap() {
        launch();
        row(0).findViewById(R.id.layout_name_holder).performClick();
        // Tapping the name opens the details dialog. Tapping its address starts ACTION_VIEW with
        // geo:0,0?q= followed by the URI-encoded address.
        latestDialog().findViewById(R.id.tv_address).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("geo:0,0?q=" + Uri.encode("10 MG Road, Pune"), map.getDataString());

        // Arjun Nair (row 1, no alternate number) was already called on SIM 1. Meera Shah's call
        // takes her out of the list, and the rows' holders are bound again one task further on.
        AllTaskFragment.arrayResponseAssignment.get(1).setCallBySim1("true");
        Dialog feedback = call(row(0).findViewById(R.id.call_button1), "9812300001");
        shadowOf(getMainLooper()).idle();
        pick(feedback.findViewById(R.id.spinner_status), "Interested");
        submit(feedback);
        assertEquals(" Arjun Nair", text(row(0), R.id.txt_customer_name));
        row(0).findViewById(R.id.call_button1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(" Kavya Iyer", text(row(1), R.id.txt_customer_name));
        // This row has an alternate number, so its second call button must be visible after the
        // rebind.
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.call_button2).getVisibility());
    }

    @Test
    public void rowsShowCustomerDetailsAndTheRecordedFeedback() {
        launch();
        tab(R.id.interested);
        row(0).findViewById(R.id.layout_name_holder).performClick();
        View details = latestDialog().findViewById(android.R.id.content);
        assertEquals("Ms Divya Pillai", text(details, R.id.tv_customer_name));
        assertEquals("20 MG Road, Pune", text(details, R.id.tv_address));
        assertEquals("9812300011", text(details, R.id.tv_mobile_number));
        assertEquals("9712300011", text(details, R.id.tv_mobile_alternate));

        // View Feedback shows the stored status, sub-status, call time and comment of that row's
        // task.
        row(0).findViewById(R.id.btn_view_feedback).performClick();
        View feedback = latestDialog().findViewById(android.R.id.content);
        assertEquals("Interested", text(feedback, R.id.edt_call_status));
        assertEquals("Recharge done", text(feedback, R.id.edt_call_sub_status));
        assertEquals(Utils.showDateFormat("05-12-24 10.30 AM"), text(feedback, R.id.edt_call_time));
        assertEquals("Prepaid recharge due", text(feedback, R.id.edt_comment));

        tab(R.id.nr);
        row(0).findViewById(R.id.btn_view_feedback).performClick();
        feedback = latestDialog().findViewById(android.R.id.content);
        assertEquals("Ms Ritu Verma", text(feedback, R.id.edt_name));
        assertEquals("Not Reachable", text(feedback, R.id.edt_call_status));
        assertEquals("Switched off", text(feedback, R.id.edt_call_sub_status));
    }

    @Test
    public void homeDeliveryWithOtpAndMerchantNotVisitedWithoutOtpLeaveTheList() {
        launch();
        tab(R.id.interested);
        assertEquals("Mr Sameer Khan", text(row(1), R.id.txt_customer_name));
        row(1).findViewById(R.id.btn_deliver).performClick();
        Dialog delivery = latestDialog();
        // The OTP field appears once a code has been requested. Entering the issued code hides the
        // send button, which marks it as verified.
        delivery.findViewById(R.id.btn_send_otp).performClick();
        EditText otp = delivery.findViewById(R.id.edt_otp);
        TestSupport.waitFor(() -> otp.getVisibility() == View.VISIBLE);
        otp.setText(FsmServer.lastOtp("9812300012"));
        TestSupport.waitFor(() -> delivery.findViewById(R.id.btn_send_otp).getVisibility() == View.GONE);
        // The verified OTP still holds after a change of mind.
        pick(delivery.findViewById(R.id.spinner_deliver), "Could not deliver");
        pick(delivery.findViewById(R.id.spinner_deliver), "Deliver");
        delivery.findViewById(R.id.btn_submit).performClick();
        TestSupport.waitFor(() -> !delivery.isShowing());
        assertEquals("Feedback successfully submitted", ShadowToast.getTextOfLatestToast());
        // Submitting removes the row: interested goes from (3) to (2), and a merchant-visit task
        // moves into row 1.
        assertEquals("(2)", count(R.id.interested_text));

        assertEquals("Ms Lata Kulkarni", text(row(1), R.id.txt_customer_name));
        assertEquals("Merchant Visit", text(row(1), R.id.btn_deliver));
        row(1).findViewById(R.id.btn_deliver).performClick();
        Dialog visit = latestDialog();
        // Not Visited needs no OTP, so it submits straight away and the last row leaves.
        pick(visit.findViewById(R.id.spinner_deliver), "Not Visited");
        visit.findViewById(R.id.btn_submit).performClick();
        TestSupport.waitFor(() -> !visit.isShowing());
        assertEquals("(1)", count(R.id.interested_text));
        assertEquals(1, list().getAdapter().getItemCount());
    }

    @Test
    public void aDeliveryOrVisitWaitsForItsOwnOtp() {
        launch();
        tab(R.id.interested);
        row(1).findViewById(R.id.btn_deliver).performClick();
        Dialog delivery = latestDialog();
        // "Could not deliver" needs no OTP; back on "Deliver", submit waits for one.
        pick(delivery.findViewById(R.id.spinner_deliver), "Could not deliver");
        pick(delivery.findViewById(R.id.spinner_deliver), "Deliver");
        delivery.findViewById(R.id.btn_submit).performClick();
        assertEquals(delivery, latestDialog()); // nothing sent: no progress dialog
        delivery.findViewById(R.id.btn_send_otp).performClick();
        EditText otp = delivery.findViewById(R.id.edt_otp);
        TestSupport.waitFor(() -> otp.getVisibility() == View.VISIBLE);
        otp.setText(FsmServer.lastOtp("9812300012"));
        TestSupport.waitFor(() -> delivery.findViewById(R.id.btn_send_otp).getVisibility() == View.GONE);
        delivery.findViewById(R.id.btn_discard).performClick();

        // That OTP does not count for the next visit, nor does "Not Visited" once changed.
        row(2).findViewById(R.id.btn_deliver).performClick();
        Dialog visit = latestDialog();
        visit.findViewById(R.id.btn_submit).performClick();
        assertEquals(visit, latestDialog());
        pick(visit.findViewById(R.id.spinner_deliver), "Not Visited");
        // Switching from Not Visited to POS Sold requires an OTP again, so the submit sends
        // nothing.
        pick(visit.findViewById(R.id.spinner_deliver), "POS Sold");
        visit.findViewById(R.id.btn_submit).performClick();
        assertEquals(visit, latestDialog());
    }

    @Test
    public void aNotReachableDeliveryOrVisitWaitsForItsOtp() {
        launch();
        // The sub-statuses are changed on the cached not-reachable tasks before the tab opens, so
        // those rows offer delivery and visit dialogs.
        AllTaskFragment.arrayResponseNotReachable.get(0).setCallBackSubStatus("home delivery");
        AllTaskFragment.arrayResponseNotReachable.get(1).setCallBackSubStatus("Merchant visit");
        tab(R.id.nr);
        row(0).findViewById(R.id.btn_deliver).performClick();
        Dialog delivery = latestDialog();
        pick(delivery.findViewById(R.id.spinner_deliver), "Could not deliver");
        pick(delivery.findViewById(R.id.spinner_deliver), "Deliver");
        delivery.findViewById(R.id.btn_submit).performClick();
        assertEquals(delivery, latestDialog()); // nothing sent: no progress dialog
        delivery.findViewById(R.id.btn_discard).performClick();

        row(1).findViewById(R.id.btn_deliver).performClick();
        Dialog visit = latestDialog();
        pick(visit.findViewById(R.id.spinner_deliver), "Not Visited");
        pick(visit.findViewById(R.id.spinner_deliver), "POS Sold");
        visit.findViewById(R.id.btn_submit).performClick();
        assertEquals(visit, latestDialog());
    }

    @Test
    public void aRowViewReusedForAnotherCustomerShowsThatCustomersCallButtons() {
        launch();
        // Bound again for another row, as scrolling does: Sameer Khan's and Karan Mehta's rows
        // have no alternate number, the first rows have one.
        tab(R.id.interested);
        RecyclerView.ViewHolder holder = list().findViewHolderForAdapterPosition(1);
        // The holder at position 1 has no alternate number, so its second call button is
        // INVISIBLE. Binding it to position 0 must turn the button VISIBLE.
        assertEquals(View.INVISIBLE, holder.itemView.findViewById(R.id.call_button2).getVisibility());
        list().getAdapter().bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.call_button2).getVisibility());
        tab(R.id.nr);
        holder = list().findViewHolderForAdapterPosition(1);
        assertEquals(View.INVISIBLE, holder.itemView.findViewById(R.id.call_button2).getVisibility());
        list().getAdapter().bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.call_button2).getVisibility());
    }

    @Test
    public void anOtpRequestTheServerRefusesShowsItsError() {
        launch();
        tab(R.id.interested);
        row(1).findViewById(R.id.btn_deliver).performClick();
        Dialog delivery = latestDialog();
        ((EditText) delivery.findViewById(R.id.edt_number)).setText("12345");
        delivery.findViewById(R.id.btn_send_otp).performClick();
        TestSupport.waitFor(() -> "Invalid mobile number".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, delivery.findViewById(R.id.edt_otp).getVisibility());
    }

    @Test
    public void anEmptyPageAfterTheLastLeadKeepsTheList() throws Exception {
        launch();
        // Held before the scroll, so the page request can't run until reply is counted down.
        CountDownLatch reply = holdBackgroundWork();
        scrollToEnd();
        reply.countDown();
        // The page is read on a background thread; the list on screen changes only when it is delivered.
        long end = System.currentTimeMillis() + 20000;
        while (AllTaskFragment.arrayResponseAssignment.size() < 8 && System.currentTimeMillis() < end) Thread.sleep(20);
        assertEquals(5, list().getAdapter().getItemCount());
        TestSupport.waitFor(() -> count(R.id.leads_text).equals("(8)"));
        // A further scroll gets an empty page: the toast shows, and all 8 rows are kept.
        scrollToEnd();
        TestSupport.waitFor(() -> "No Records Found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("(8)", count(R.id.leads_text));
        assertEquals(8, list().getAdapter().getItemCount());
    }

    @Test
    public void aStartAfterAnUpdateWhileFilteredLoadsTheFirstPageOnce() {
        launch();
        pick(activity.findViewById(R.id.search), "MNP");
        TestSupport.waitFor(() -> count(R.id.leads_text).equals("(3)"));
        Dialog feedback = call(row(0).findViewById(R.id.call_button1), "9812300003");
        shadowOf(getMainLooper()).idle();
        pick(feedback.findViewById(R.id.spinner_status), "Interested");
        submit(feedback);
        // The update dropped the cached lists but kept the programs. On the next start the reply to
        // the first page comes after the first layout, as on a device, so the spinner's first
        // selection comes while that page is loading.
        controller.pause().stop().destroy();
        // Held before setup, so the first page's reply can't arrive before the first layout and
        // the spinner's first selection.
        CountDownLatch reply = holdBackgroundWork();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        shadowOf(getMainLooper()).idle();
        reply.countDown();
        TestSupport.finishBackgroundWork();
        // The first page is loaded once: 5 new leads, not doubled, and the interested count of 4
        // from the update. Every dialog, progress dialogs included, must be closed.
        assertEquals("(5)", count(R.id.leads_text));
        assertEquals("(4)", count(R.id.interested_text));
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
    }

    @Test
    public void taskTabsOpenedBeforeTheirListsAreLoadedShowNoData() {
        launch();
        // A new process restores the tabs before the tabbed view has loaded its lists.
        PayTabFragmentNew.arrayResponseCallback = null;
        PayTabFragmentNew.arrayResponseInterested = null;
        PayTabFragmentNew.arrayResponseNotInterested = null;
        PayTabFragmentNew.arrayResponseNotReachable = null;
        // Each tab is added while its list is null and must show the no-data text instead of
        // failing.
        for (Fragment tab : new Fragment[]{new CallBackFragmentNew(), new InterestedFragment(), new NotInterestedFragment(), new NotReachableFragment()}) {
            activity.addFragment(tab, null, "");
            shadowOf(getMainLooper()).idle();
            assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.txt_data_na).getVisibility());
        }
    }

    @Test
    public void aValidationErrorReplyToTheFeedbackLogsTheAgentOut() {
        launch();
        Dialog feedback = call(row(0).findViewById(R.id.call_button1), "9812300001");
        shadowOf(getMainLooper()).idle();
        pick(feedback.findViewById(R.id.spinner_status), "Interested");
        // The token is spoiled after the dialog opens, so only the submission meets the validation
        // error. peekNextStartedActivity leaves the intent in place while polling for
        // LoginActivity.
        BMJSharedPrefUtils.getInstance(app).saveStringPrefernce(MyAppConstants.ACCESS_TOKEN, "expired");
        feedback.findViewById(R.id.btn_ok).performClick();
        TestSupport.waitFor(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(LoginActivity.class.getName());
        });
    }
}
