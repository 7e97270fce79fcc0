/*
 * Opens screens, adapters, services and helpers that no menu reaches yet, calling them the way the
 * app would. Most tests sign agent 1001 in and wait for MainActivity's home list to load its first
 * page. They then attach a fragment with addFragment and poll with waitFor until its tabs or lists
 * are filled. State flows through static lists on PayTabFragmentNew and PayTabFragment, the Room
 * task table, shared preferences and shadowed system services. Database and network calls made by
 * the test itself go through inBackground, off the main thread. Each test resets singletons first
 * and lets background work finish afterwards, so tests do not see each other's state.
 */
package com.meldalia.smartfsm.fragments;

import static com.meldalia.smartfsm.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.CallLog;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldalia.smartfsm.R;
import com.meldalia.smartfsm.TestSupport;
import com.meldalia.smartfsm.activity.AlarmReceiver;
import com.meldalia.smartfsm.activity.LoginActivity;
import com.meldalia.smartfsm.activity.MainActivity;
import com.meldalia.smartfsm.adapternew.HistoryItemsAdapterNew;
import com.meldalia.smartfsm.adapternew.InterestedItemsAdapter;
import com.meldalia.smartfsm.adapternew.NotReachableItemsAdapter;
import com.meldalia.smartfsm.application.MyApplication;
import com.meldalia.smartfsm.custominterface.CallBackInterface;
import com.meldalia.smartfsm.customlistner.BMJAlertDialog;
import com.meldalia.smartfsm.db.DatabaseClient;
import com.meldalia.smartfsm.db.NewAgentTaskDao;
import com.meldalia.smartfsm.network.HttpUtils;
import com.meldalia.smartfsm.network.OfflineService;
import com.meldalia.smartfsm.network.SyncServiceSeco;
import com.meldalia.smartfsm.newfragments.HistoryFragmentNew;
import com.meldalia.smartfsm.newfragments.InterestedFragment;
import com.meldalia.smartfsm.newfragments.NotReachableFragment;
import com.meldalia.smartfsm.newfragments.HomeScreenTest;
import com.meldalia.smartfsm.newfragments.PayTabFragmentNew;
import com.meldalia.smartfsm.pojo.AgentTaskResponseNew;
import com.meldalia.smartfsm.pojo.CallDataList;
import com.meldalia.smartfsm.utils.BMJSharedPrefUtils;
import com.meldalia.smartfsm.utils.EncryptionUtils;
import com.meldalia.smartfsm.utils.MyAppConstants;
import com.meldalia.smartfsm.utils.MyPhoneListener;
import com.meldalia.smartfsm.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/**
 * The parts no screen opens yet, opened as a caller would, against the stand-in backend
 * (agent 1001: 8 new tasks in pages of 5, 2 call-backs, 2 not reachable, 3 interested, 1 not
 * interested).
 */
@RunWith(RobolectricTestRunner.class)
public class UnopenedPartsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Fetched anew in setUp after singletons are reset, so it never points at an instance from an
     * earlier test.
     */
    private BMJSharedPrefUtils prefs;

    @After
    public void tearDown() {
        // Lets background tasks end before the next test's reset, so they cannot write into the
        // next test's state.
        TestSupport.finishBackgroundWork();
    }

    @Before
    public void setUp() {
        TestSupport.resetSingletons();
        prefs = BMJSharedPrefUtils.getInstance(app);
    }

    @Test
    public void tabbedTaskViewLoadsStoresRemindsAndPages() throws Exception {
        MainActivity main = openMain();
        // openTabs resets paging to the first page before the tabbed view is attached.
        PayTabFragmentNew tabs = openTabs(main);
        TabLayout tabLayout = main.findViewById(R.id.tabs);
        // Tab titles carry their list sizes: 5 appointments on the first page, 2 call-backs, 2 not
        // reachable, 3 interested and 1 not interested.
        assertTitles(tabLayout, R.string.appointments, 5, R.string.call_back, 2, R.string.notReachable, 2,
                R.string.interested, 3, R.string.notInterested, 1);

        // Stored with the customer fields encrypted; shown decrypted.
        NewAgentTaskDao dao = DatabaseClient.getInstance(app).getAppDatabase().newAgentTaskDao();
        // Room queries must not run on the main thread, so the read goes through inBackground.
        List<AgentTaskResponseNew> rows = inBackground(dao::loadDataFromDB);
        // 5 + 2 + 2 + 3 + 1 = 13: each task shown in a tab is also stored as one row.
        assertEquals(13, rows.size());
        AgentTaskResponseNew row = rows.get(0);
        // The stored number differs from the plain one, so the column holds ciphertext.
        assertNotEquals("9812300001", row.getCustomerMsisdn());
        // Decrypting with the key string passed here gives the plain number back.
        assertEquals("9812300001", EncryptionUtils.getInstance(app).getDecryptedDataDB(row.getCustomerMsisdn(), "SmartFSM"));
        // The in-memory list behind the appointments tab holds the decrypted value.
        assertEquals("9812300001", PayTabFragmentNew.arrayResponseAssignment.get(0).getCustomerMsisdn());

        // A follow-up due tomorrow gets its reminder when the tabs are built again after Next.
        AgentTaskResponseNew callBack = null;
        // Task 100009 must be among the stored rows; if it is missing, callBack stays null and the
        // next line throws.
        for (AgentTaskResponseNew r : rows) if (r.getId().equals("100009")) callBack = r;
        // 86400000 ms is 24 × 60 × 60 × 1000, so the follow-up falls one day from now, written in
        // the format the server uses.
        callBack.setCallBackDateTime(Utils.serverformat.format(new Date(System.currentTimeMillis() + 86400000L)));
        // A final copy is needed because the lambda below cannot capture callBack, which is
        // reassigned in the loop.
        final AgentTaskResponseNew due = callBack;
        inBackground(() -> {
            dao.update(due);
            return null;
        });
        // Next loads the following page and rebuilds the tabs, which is when reminders are
        // scheduled from the stored rows.
        main.findViewById(R.id.btn_next).performClick();
        // After Next the appointments title counts 8, the agent's full set of new tasks.
        String eight = main.getString(R.string.appointments) + "\n(8)";
        waitFor(() -> eight.equals(tabLayout.getTabAt(0).getText().toString()));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        boolean reminder = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            String task = intent.getStringExtra("ResponseAssignment");
            // The |= keeps reminder true once any alarm targets AlarmReceiver with the task's JSON
            // carrying id 100009.
            reminder |= AlarmReceiver.class.getName().equals(intent.getComponent().getClassName())
                    && task != null && task.contains("\"id\":\"100009\"");
        }
        assertTrue(reminder);

        // Nothing fills the completed list yet; given a task, the history list shows it.
        PayTabFragmentNew.arrayResponseCompleted = new ArrayList<>(Collections.singletonList(PayTabFragmentNew.arrayResponseInterested.get(0)));
        HistoryFragmentNew history = new HistoryFragmentNew();
        history.setValues(tabs);
        main.addFragment(history, null, "");
        // Idling runs the pending fragment transaction, so the fragment's view and list exist.
        shadowOf(main.getMainLooper()).idle();
        RecyclerView list = history.getView().findViewById(R.id.my_recycler_view);
        assertTrue(list.getAdapter() instanceof HistoryItemsAdapterNew);
        assertEquals(1, list.getAdapter().getItemCount());
        // Its holder, bound again to a merchant visit and then to another task, shows each one's row.
        PayTabFragmentNew.arrayResponseCompleted.add(PayTabFragmentNew.arrayResponseInterested.get(2));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        // Binding the first holder to position 1 (the third interested task) shows the
        // merchant-visit layout.
        list.getAdapter().bindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.layout_merchant_visit).getVisibility());
        list.getAdapter().bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.layout_call_time).getVisibility());
        // Rebinding must hide the merchant layout again; a holder that kept its old visibility
        // would show stale rows.
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.layout_merchant_visit).getVisibility());
    }

    @Test
    public void tabbedTaskListsLogTheAgentOutWhenTheServerRefusesAnUpdateOrALookup() throws Exception {
        MainActivity main = openMain();
        PayTabFragmentNew tabs = openTabs(main);
        // The first not-reachable task is marked as a home delivery so its row offers the deliver
        // button; the interested list must already hold such a task, or the search below runs past
        // its end.
        PayTabFragmentNew.arrayResponseNotReachable.get(0).setCallBackSubStatus("home delivery");
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(3);
        shadowOf(main.getMainLooper()).idle();
        // From here every request carries a token the backend refuses, which should trigger the
        // logout.
        prefs.saveStringPrefernce(MyAppConstants.ACCESS_TOKEN, "expired");
        // In the not-reachable and interested tabs: a home delivery recorded as not delivered, then
        // a lookup of the task.
        for (Fragment tab : tabs.getChildFragmentManager().getFragments()) {
            boolean notReachable = tab instanceof NotReachableFragment;
            // Only the not-reachable and interested tabs have deliver buttons, so every other tab
            // is skipped.
            if (!notReachable && !(tab instanceof InterestedFragment)) continue;
            List<AgentTaskResponseNew> tasks = notReachable ? PayTabFragmentNew.arrayResponseNotReachable : PayTabFragmentNew.arrayResponseInterested;
            int row = 0;
            while (!"home delivery".equals(tasks.get(row).getCallBackSubStatus())) row++;
            RecyclerView list = tab.getView().findViewById(R.id.my_recycler_view);
            // findViewHolderForAdapterPosition returns null for rows not laid out, so the row is
            // scrolled into view and the layout run first.
            list.scrollToPosition(row);
            shadowOf(main.getMainLooper()).idle();
            // The deliver button opens a dialog; the latest dialog after idling is that one.
            list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.btn_deliver).performClick();
            shadowOf(main.getMainLooper()).idle();
            Dialog delivery = ShadowDialog.getLatestDialog();
            ((Spinner) delivery.findViewById(R.id.spinner_deliver)).setSelection(1);
            shadowOf(main.getMainLooper()).idle();
            delivery.findViewById(R.id.btn_submit).performClick();
            // The refused update must end in the login screen being started.
            waitForLogin(main);
            if (notReachable) {
                ((NotReachableItemsAdapter) list.getAdapter()).getAgentTaskByIdResponse();
            } else {
                ((InterestedItemsAdapter) list.getAdapter()).getAgentTaskByIdResponse();
            }
            // The refused lookup must start the login screen a second time.
            waitForLogin(main);
        }
    }

    /** Waits until the app opens the login screen, as a logout does. */
    private static void waitForLogin(MainActivity main) {
        waitFor(() -> {
            // Peeking leaves the intent in place, so polling does not consume starts of other
            // activities.
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // Taking the intent removes it, so the next waitForLogin only passes on a new logout.
        shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void olderDashboardShowsStatisticsAndTabsAndFeedback() throws Exception {
        MainActivity main = openMain();
        DashBoardFragment dashboard = new DashBoardFragment();
        main.addFragment(dashboard, null, "");
        // Both conditions must hold: the tabs are built, and the total count has arrived from the
        // backend.
        waitFor(() -> tabCount(main) == 3 && "16".equals(((TextView) main.findViewById(R.id.txt_total_count)).getText().toString()));
        assertEquals("Asha Rao", ((TextView) main.findViewById(R.id.txt_agent_name)).getText().toString());
        assertEquals("4", ((TextView) main.findViewById(R.id.txt_history_count)).getText().toString());
        // The dashboard keeps all 16 tasks in PayTabFragment's static list.
        assertEquals(16, PayTabFragment.arrayResponse.size());
        TabLayout tabLayout = main.findViewById(R.id.tabs);
        assertEquals(main.getString(R.string.call_back), tabLayout.getTabAt(1).getText().toString());
        assertEquals(10, list(dashboard, AssignmentFragment.class).getAdapter().getItemCount());

        // History tab: a row's feedback is fetched by its transaction id.
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        shadowOf(main.getMainLooper()).idle();
        RecyclerView history = list(dashboard, HistoryFragment.class);
        assertEquals(4, history.getAdapter().getItemCount());
        // getChildAt(0) is the first laid-out row, which is adapter position 0 here.
        history.getChildAt(0).findViewById(R.id.btn_view_feedback).performClick();
        // The wait ends only when a dialog with the sub-status field is up, so a loading dialog
        // does not satisfy it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.edt_call_sub_status) != null);
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertEquals("Ms Divya Pillai", ((EditText) feedback.findViewById(R.id.edt_name)).getText().toString());
        assertEquals("Recharge done", ((EditText) feedback.findViewById(R.id.edt_call_sub_status)).getText().toString());

        // A holder bound again to another row, as on scrolling, shows that row's own layout:
        // Lata Kulkarni's merchant visit here, then Divya Pillai's call time.
        RecyclerView.ViewHolder holder = history.findViewHolderForAdapterPosition(0);
        // Position 2 is a merchant-visit row, and position 0 a call with a call time.
        history.getAdapter().bindViewHolder(holder, 2);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.layout_merchant_visit).getVisibility());
        history.getAdapter().bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.layout_call_time).getVisibility());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.layout_merchant_visit).getVisibility());

        // The same for the task list's call buttons: task 1 has a number not called yet, then
        // task 0 gets a number already called on SIM 1.
        RecyclerView tasks = list(dashboard, AssignmentFragment.class);
        holder = tasks.findViewHolderForAdapterPosition(0);
        // In the first row, call button 1 starts out invisible.
        assertEquals(View.INVISIBLE, holder.itemView.findViewById(R.id.call_button1).getVisibility());
        PayTabFragment.arrayResponse.get(1).setMobileNumber1("9812300002");
        // A number not yet called on SIM 1 makes the button visible when row 1 is bound.
        PayTabFragment.arrayResponse.get(1).setCallBySim1("false");
        tasks.getAdapter().bindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.call_button1).getVisibility());
        PayTabFragment.arrayResponse.get(0).setMobileNumber1("9812300001");
        PayTabFragment.arrayResponse.get(0).setCallBySim1("true");
        tasks.getAdapter().bindViewHolder(holder, 0);
        // The permission is granted so that no dial intent can only mean the number was already
        // called on SIM 1.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        holder.itemView.findViewById(R.id.call_button1).performClick();
        // Clicking starts no activity, so a number already called on SIM 1 is not dialled again.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The tabbed task view on its first page (the home list pages through the same preferences). */
    private PayTabFragmentNew openTabs(MainActivity main) {
        // OFFSET 0 and LIMIT "0" put paging back at the start; the home list stored these same
        // keys when it loaded.
        prefs.saveIntegerPrefernce("OFFSET", 0);
        prefs.saveStringPrefernce("LIMIT", "0");
        PayTabFragmentNew tabs = new PayTabFragmentNew();
        main.addFragment(tabs, null, "");
        // Five tabs mean the tabbed view has its data and has built every tab.
        waitFor(() -> tabCount(main) == 5);
        return tabs;
    }

    private static int tabCount(MainActivity main) {
        TabLayout tabLayout = main.findViewById(R.id.tabs);
        // The tab layout is absent until the fragment's view is inflated, so 0 lets waitFor keep
        // polling.
        return tabLayout == null ? 0 : tabLayout.getTabCount();
    }

    /** The list of one of the old dashboard's tabs. */
    private static RecyclerView list(DashBoardFragment dashboard, Class<? extends Fragment> tab) {
        // The tab host is found by its fragment tag inside the dashboard, and each tab is a child
        // fragment of that host.
        Fragment payTab = dashboard.getChildFragmentManager().findFragmentByTag("PayTabFragment");
        for (Fragment f : payTab.getChildFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView().findViewById(R.id.my_recycler_view);
        }
        // Fails the test with the missing tab's name instead of a NullPointerException.
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    @Test
    public void ringingCallEndingUnansweredShowsMissedCall() {
        // A first broadcast with no call state raises no toast, which the check below confirms.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(app.getMainLooper()).idle();
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "9812300001");
        // The system sends the broadcast again with each change of call state.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(app.getMainLooper()).idle();
        // Ringing alone shows nothing.
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        // The toast appears from setCallState alone, with no further broadcast, so the change
        // reaches the app through a listener already registered with TelephonyManager.
        assertEquals("Rejected or Missed call", ShadowToast.getTextOfLatestToast());
        // A count of exactly 1 shows the earlier broadcasts raised no toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void olderCallListenerAsksForFeedbackAgainAfterACancelAFailedBuildOrAFailedSend() throws Exception {
        MainActivity main = openMain();
        PayTabFragmentNew tabs = openTabs(main);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
        // A call-log provider under the real authority lets the listener read the rows that
        // endCall inserts.
        Robolectric.setupContentProvider(HomeScreenTest.CallLogProvider.class, CallLog.AUTHORITY);
        // The older listener, given a task as the tabbed view's rows would (it stores the tasks).
        ReflectionHelpers.setStaticField(MyPhoneListener.class, "instance", new MyPhoneListener());
        MyPhoneListener listener = MyPhoneListener.getInstance();
        AgentTaskResponseNew task = PayTabFragmentNew.arrayResponseAssignment.get(1);
        // The null callback is cast so the call picks the overload that takes a CallBackInterface.
        listener.setData(main, 1, task, (CallBackInterface) null, tabs);

        // The system reports no number when the call ends, as it often does for outgoing calls.
        Dialog feedback = endCall(listener, "9812300002", "");
        assertTrue(feedback.isShowing());
        assertEquals("Mr Arjun Nair", ((EditText) feedback.findViewById(R.id.edt_name)).getText().toString());
        // Cancelling closes the dialog without sending, and the next ended call asks for feedback
        // again.
        feedback.findViewById(R.id.btn_cancel).performClick();
        feedback = endCall(listener, "9812300002", "9812300002");
        assertTrue(feedback.isShowing());

        // The first send fails before it reaches the server (no connection is set up); the second
        // goes through.
        ((Spinner) feedback.findViewById(R.id.spinner_status)).setSelection(1); // Interested
        shadowOf(main.getMainLooper()).idle();
        // A negative timeout makes the HTTP connection setup throw; the finally block puts the
        // usual 30000 ms back even if the wait fails.
        ReflectionHelpers.setStaticField(HttpUtils.class, "TIME_OUT", -1);
        try {
            feedback.findViewById(R.id.btn_ok).performClick();
            waitFor(() -> "Unable to submit your task, Please try again".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            ReflectionHelpers.setStaticField(HttpUtils.class, "TIME_OUT", 30000);
        }
        // After the failed send the dialog stays up for another try.
        assertTrue(feedback.isShowing());
        feedback.findViewById(R.id.btn_ok).performClick();
        // A final copy of the dialog is needed for the lambda, because feedback itself is
        // reassigned.
        Dialog sent = feedback;
        waitFor(() -> !sent.isShowing());
        assertEquals("Feedback successfully submitted", ShadowToast.getTextOfLatestToast());

        // With no statuses to offer, no dialog stays up and the next call asks again.
        listener.setData(main, 1, task, (CallBackInterface) null, tabs);
        ArrayList<CallDataList> statuses = MainActivity.agentAuthResponse.getCallDataListArrayList();
        // The agent's status list is emptied for one call and restored afterwards, so later calls
        // see the full list again.
        MainActivity.agentAuthResponse.setCallDataListArrayList(new ArrayList<>());
        assertFalse(endCall(listener, "9812300002", "9812300002").isShowing());
        MainActivity.agentAuthResponse.setCallDataListArrayList(statuses);
        // With the statuses back, the same call shows the feedback dialog again.
        assertTrue(endCall(listener, "9812300002", "9812300002").isShowing());
    }

    /** A call to the number as the system reports it: off-hook, its call-log row, idle. */
    private Dialog endCall(MyPhoneListener listener, String number, String reported) {
        // Off-hook marks a call as in progress; its number is left blank.
        listener.onCallStateChanged(TelephonyManager.CALL_STATE_OFFHOOK, "");
        ContentValues log = new ContentValues();
        log.put(CallLog.Calls.NUMBER, number);
        log.put(CallLog.Calls.DATE, System.currentTimeMillis());
        log.put(CallLog.Calls.DURATION, 40);
        log.put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE);
        // A 40-second outgoing row in the call log is what the listener reads once the call ends.
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, log);
        listener.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, reported);
        // Idling runs the work posted by the idle change, so the dialog exists before it is
        // fetched.
        shadowOf(app.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void versionCheckAndOfflineServiceAnswerAsWritten() throws Exception {
        TestSupport.signIn(app);
        // The version check makes a network request, so it runs through inBackground.
        String reply = inBackground(() -> SyncServiceSeco.getInstance(app).getVersion("{\"appVersion\":\"1.0\"}"));
        JsonObject version = JsonParser.parseString(reply).getAsJsonObject();
        // statusCode and latestVersion are read as strings from the JSON reply.
        assertEquals("200", version.get("statusCode").getAsString());
        assertEquals("1.0", version.get("latestVersion").getAsString());
        // OfflineService returns null for both the version check and the task fetch.
        assertNull(OfflineService.getInstance(app).getVersion("{\"appVersion\":\"1.0\"}"));
        assertNull(OfflineService.getInstance(app).getAgentTasks("{}"));
    }

    @Test
    public void preferenceDefaultsAProgressDialogShownTwiceAndClearingAppData() throws Exception {
        // With no stored Total, the given default "0" comes back.
        assertEquals("0", prefs.fetchStringPrefernce("Total", "0"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BMJAlertDialog alert = new BMJAlertDialog();
        alert.showDialog(activity, "Loading", "");
        Dialog first = ShadowDialog.getLatestDialog();
        // A second showDialog before any dismiss must not leave the first dialog unreachable.
        alert.showDialog(activity, "Loading", "");
        alert.dismissDialog();
        // One dismissDialog closes the dialog from the first call too.
        assertFalse(first.isShowing());

        File notes = new File(app.getFilesDir(), "notes.txt");
        assertTrue(notes.createNewFile());
        ((MyApplication) app).clearApplicationData();
        assertFalse(notes.exists());
    }

    /** Signs agent 1001 in as LoginActivity leaves the session, then opens the main screen. */
    private MainActivity openMain() throws Exception {
        TestSupport.signIn(app);
        // Automatic time is on (Utils reads it through Settings.System, which a device maps to Global).
        Settings.System.putString(app.getContentResolver(), Settings.Global.AUTO_TIME, "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home list loads its first page before another screen replaces it.
        waitFor(() -> prefs.fetchIntegerPrefernce("OFFSET", 0) > 0);
        return main;
    }

    private static <T> T inBackground(Callable<T> work) throws Exception {
        // get blocks until the work ends and rethrows its failure wrapped in an
        // ExecutionException.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    /**
     * Arguments come in pairs of a title resource and a count; pair i/2 maps to tab i/2, so i = 2
     * checks tab 1 against its title plus a newline and "(2)".
     */
    private void assertTitles(TabLayout tabLayout, int... titlesAndCounts) {
        for (int i = 0; i < titlesAndCounts.length; i += 2) {
            assertEquals(app.getString(titlesAndCounts[i]) + "\n(" + titlesAndCounts[i + 1] + ")",
                    tabLayout.getTabAt(i / 2).getText().toString());
        }
    }
}
