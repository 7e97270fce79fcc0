/*
 * Shows an agent's tasks in five tabs (appointments, call back, not reachable, interested, not
 * interested), fed from a local database and a paged network call. On start, LoadFromDB reads
 * every stored task, decrypts its customer fields and sorts it into the public static tab lists by
 * call status. If the store is empty it calls setData instead, and AgentTaskResTask fetches a
 * page, stores it encrypted and appends the decrypted tasks to the same lists. Both paths end in
 * init, which copies the list sizes into the AgentStatsResponse counters, schedules callback
 * alarms and rebuilds the ViewPager. Paging state ("OFFSET", "LIMIT", "lastRecord", "Total") lives
 * in shared preferences, so it carries over between runs.
 */
package com.meldalia.smartfsm.newfragments;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.meldalia.smartfsm.R;
import com.meldalia.smartfsm.activity.AlarmReceiver;
import com.meldalia.smartfsm.adapter.CustomPagerAdapter;
import com.meldalia.smartfsm.base.BaseFragment;
import com.meldalia.smartfsm.custominterface.CallBackInterface;
import com.meldalia.smartfsm.custominterface.InterestedInterface;
import com.meldalia.smartfsm.custominterface.NotInterestedInterface;
import com.meldalia.smartfsm.custominterface.NotReachableInterface;
import com.meldalia.smartfsm.db.AppDatabase;
import com.meldalia.smartfsm.db.DatabaseClient;
import com.meldalia.smartfsm.interfaces.RefreshAssignemntData;
import com.meldalia.smartfsm.network.SyncServiceSeco;
import com.meldalia.smartfsm.pojo.AgentAuthBean;
import com.meldalia.smartfsm.pojo.AgentAuthResponse;
import com.meldalia.smartfsm.pojo.AgentStatsResponse;
import com.meldalia.smartfsm.pojo.AgentTaskRequest;
import com.meldalia.smartfsm.pojo.AgentTaskResponseNew;
import com.meldalia.smartfsm.pojo.ResponseAgentTaskNewData;
import com.meldalia.smartfsm.pojo.ResponseError;
import com.meldalia.smartfsm.utils.BMJSharedPrefUtils;
import com.meldalia.smartfsm.utils.EncryptionUtils;
import com.meldalia.smartfsm.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the listener for its own tab fragments: onEvent rebuilds the tabs from the lists in
 * memory, and pullToAssign reloads every tab from the database.
 */
public class PayTabFragmentNew extends BaseFragment implements CallBackInterface, NotInterestedInterface, NotReachableInterface, InterestedInterface, RefreshAssignemntData {
    /**
     * Tab lists, replaced by new empty lists in LoadFromDB.onPreExecute on every load, then filled
     * by LoadFromDB or appended to by AgentTaskResTask; being static, their contents outlive this
     * fragment instance.
     */
    public static ArrayList<AgentTaskResponseNew> arrayResponseAssignment;
    public static ArrayList<AgentTaskResponseNew> arrayResponseCallback;
    public static ArrayList<AgentTaskResponseNew> arrayResponseCompleted;
    public static ArrayList<AgentTaskResponseNew> arrayResponseInterested;
    /**
     * Every stored task as read from the database, before it is decrypted and split into the tab
     * lists.
     */
    public static ArrayList<AgentTaskResponseNew> arrayResponseNew;
    public static ArrayList<AgentTaskResponseNew> arrayResponseNotInterested;
    public static ArrayList<AgentTaskResponseNew> arrayResponseNotReachable;
    public static ArrayList<String> eventTypelist = new ArrayList<>();
    /**
     * Set once the server answers "No Records Found"; it is mirrored in the "lastRecord"
     * preference, and the page listener reads the preference, not this field.
     */
    public static boolean lastRecord = false;
    /**
     * Sent as the request's page size; it starts from the "LIMIT" preference and, after a page
     * arrives, becomes the id of the last loaded assignment.
     */
    private static String limit = "0";
    /**
     * Number of new tasks fetched so far; it is reloaded from the "OFFSET" preference before each
     * request and saved back after each page.
     */
    private static int offset = 0;
    private CustomPagerAdapter adapter;
    private Button btnNext;
    private AppDatabase dbClient;
    private DashboardNewFragment delegate;
    private ProgressDialog dialog;
    /**
     * Holds whichever PendingIntent startAlarmService or disableAlarm built most recently.
     */
    private PendingIntent pendingIntent;
    private TextView tvTotalAssignment;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Tab that init reselects after a rebuild; it is captured before a reload and after each
     * network result.
     */
    private int selectedTabPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mView is kept so initView and init can look up every child view through it.
        mView = inflater.inflate(R.layout.fragment_custom_tab_fragment, null);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initView must run first, because the load below may reach setData or init, which use
        // dbClient, btnNext and tvTotalAssignment.
        super.onActivityCreated(savedInstanceState);
        initView();
        loadFromDatabase();

    }

    /**
     * Binds the total label and the Next button and opens the database handle that both async
     * tasks use; no data is loaded here.
     */
    private void initView() {
        tvTotalAssignment = mView.findViewById(R.id.tv_total_assignment);
        mActivity.setTypeFace(tvTotalAssignment, Typeface.BOLD);
        btnNext = mView.findViewById(R.id.btn_next);

        dbClient = DatabaseClient.getInstance(mActivity).getAppDatabase();
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next asks the server for the following page of tasks.
                setData();
            }
        });
    }

    /**
     * Builds the paged task request from shared preferences and starts AgentTaskResTask. With no
     * connection it only shows a toast, so when reached from an empty-database load the tabs stay
     * unbuilt.
     */
    private void setData() {
        if (Utils.hasInternet(mActivity)) {
            // The offset comes from preferences, not from the static field, so paging continues
            // where an earlier run stopped.
            offset = BMJSharedPrefUtils.getInstance(mActivity).fetchIntegerPrefernce("OFFSET", 0);
            AgentTaskRequest newNetworkRequest = new AgentTaskRequest();
            Gson gson = new Gson();
            // Expects the stored "Auth" JSON to hold at least one agent auth bean; the first one
            // supplies the agent code for the request.
            AgentAuthResponse loginResponse = gson.fromJson(BMJSharedPrefUtils.getInstance(mActivity).fetchStringPrefernce("Auth", ""), AgentAuthResponse.class);
            AgentAuthBean loginRQ = loginResponse.getAgentAuthBean().get(0);

            newNetworkRequest.setAgentCode(loginRQ.getAgentCode());
            newNetworkRequest.setOffset(offset + "");
            // Example: on a first run with no "LIMIT" saved, the page size sent is "0"; after a
            // page loads, it is the id of the last appointment.
            limit = "" + BMJSharedPrefUtils.getInstance(mActivity).fetchStringPrefernce("LIMIT", "0");
            lastRecord = BMJSharedPrefUtils.getInstance(mActivity).fetchBooleanPrefernce("lastRecord", false);
            newNetworkRequest.setPageSize(limit + "");
            new AgentTaskResTask(mActivity).execute(gson.toJson(newNetworkRequest));
        } else {
            Utils.showToast(getResources().getString(R.string.no_internet), mActivity);
        }
    }

    /**
     * Publishes the tab list sizes to the AgentStatsResponse counters, schedules an alarm for each
     * callback task and rebuilds the tab strip with a new adapter. It reads the lists as they
     * stand, so callers must fill them first.
     */
    private void init() {

        // A null list leaves its counter at the value it had before.
        if (arrayResponseAssignment != null) {
            AgentStatsResponse.performanceAppointmentInt = arrayResponseAssignment.size();
            Utils.printData("MyPhoneListerner ", "init AgentStatsResponse.performanceAppointmentInt " + AgentStatsResponse.performanceAppointmentInt);
        }
        if (arrayResponseCallback != null) {
            AgentStatsResponse.performanceCallBackInt = arrayResponseCallback.size();
            // Alarms are requested again on every rebuild; startAlarmService skips any callback
            // time that has already passed.
            for (int i = 0; i < arrayResponseCallback.size(); i++) {
                startAlarmService(arrayResponseCallback.get(i));
            }
            Utils.printData("MyPhoneListerner ", "init AgentStatsResponse.performanceCallBackInt " + AgentStatsResponse.performanceCallBackInt);
        }
        if (arrayResponseCompleted != null) {
            AgentStatsResponse.performanceCompletedInt = arrayResponseCompleted.size();
            Utils.printData("MyPhoneListerner ", "init AgentStatsResponse.performanceCompletedInt " + AgentStatsResponse.performanceCompletedInt);
        }
        if (arrayResponseInterested != null) {
            AgentStatsResponse.performanceInterestedInt = arrayResponseInterested.size();
            Utils.printData("MyPhoneListerner ", "init AgentStatsResponse.performanceInterestedInt " + AgentStatsResponse.performanceInterestedInt);
        }
        if (arrayResponseNotInterested != null) {
            AgentStatsResponse.performanceNotInterestedInt = arrayResponseNotInterested.size();
            Utils.printData("MyPhoneListerner ", "init AgentStatsResponse.performanceNotInterestedInt " + AgentStatsResponse.performanceNotInterestedInt);
        }
        if (arrayResponseNotReachable != null) {
            AgentStatsResponse.performanceNotReachableInt = arrayResponseNotReachable.size();
            Utils.printData("MyPhoneListerner ", "init AgentStatsResponse.performanceNotReachableInt " + AgentStatsResponse.performanceNotReachableInt);
        }

        // The displayed total comes from the "Total" preference, not from the list sizes; the
        // preference must hold integer text or parseInt throws.
        AgentStatsResponse.totalAppointmentCount = Integer.parseInt(BMJSharedPrefUtils.getInstance(mActivity).fetchStringPrefernce("Total", "0"));
        AgentStatsResponse.performanceTotalInt = Integer.parseInt(BMJSharedPrefUtils.getInstance(mActivity).fetchStringPrefernce("Total", "0"));
        tvTotalAssignment.setText("Total Assignment :" + AgentStatsResponse.performanceTotalInt);
        mViewPager = (ViewPager) mView.findViewById(R.id.viewpager);
        // setupViewPager creates new tab fragments and a new adapter each time init runs.
        setupViewPager(mViewPager);
        mTabLayout = (TabLayout) mView.findViewById(R.id.tabs);

        // The tabs take their titles from the adapter's page titles, counts included.
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                super.onPageSelected(position);
                // Next belongs to the appointments tab at index 0 and stays hidden once the
                // "lastRecord" preference is true.
                if (position != 0) {
                    btnNext.setVisibility(View.GONE);
                } else if (!BMJSharedPrefUtils.getInstance(mActivity).fetchBooleanPrefernce("lastRecord", false)) {
                    btnNext.setVisibility(View.VISIBLE);
                } else {
                    btnNext.setVisibility(View.GONE);
                }


            }

        });
        // Reselects the tab the user was on before the rebuild; the index must be below the five
        // tabs just added.
        mTabLayout.getTabAt(selectedTabPosition).select();
        LinearLayout linearLayout = (LinearLayout) mTabLayout.getChildAt(0);
        // Draws a 1x1 gray divider between tabs, with 2 pixels of padding.
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.GRAY);
        drawable.setSize(1, 1);
        linearLayout.setDividerPadding(2);
        linearLayout.setDividerDrawable(drawable);
        adapter.notifyDataSetChanged();

    }

    /**
     * Schedules a wake-up alarm at the task's callback time that targets AlarmReceiver with the
     * task JSON as extras. The request code derived from the id is what lets disableAlarm find and
     * cancel the same alarm.
     */
    private void startAlarmService(AgentTaskResponseNew agentTaskResponseNew) {
        long timeInMillis = Calendar.getInstance().getTimeInMillis();


        Intent myIntent = new Intent(getContext(), AlarmReceiver.class);
        // Both extras carry the same task JSON under two different keys.
        myIntent.putExtra("DialogData", "" + new Gson().toJson(agentTaskResponseNew));
        myIntent.putExtra("ResponseAssignment", "" + new Gson().toJson(agentTaskResponseNew));
        String uniqueId = "";
        // Long ids are cut down to their last 8 digits to fit the request code
        if (agentTaskResponseNew.getId().length() > 9) {
            // Example: id "123456789012" becomes "56789012", parsed to 56789012. An id of 9
            // characters or fewer is parsed whole, at most 999999999, which still fits an int. Ids
            // must be numeric text or parseInt throws, and ids sharing their last 8 digits get the
            // same request code.
            uniqueId = agentTaskResponseNew.getId().substring(agentTaskResponseNew.getId().length() - 8, agentTaskResponseNew.getId().length());
            pendingIntent = PendingIntent.getService(getContext(), Integer.parseInt(uniqueId), myIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getService(getContext(), Integer.parseInt(agentTaskResponseNew.getId()), myIntent, PendingIntent.FLAG_IMMUTABLE);
        }
        Utils.printData("PAYTABFrag", "pending intenr currentTime " + timeInMillis);
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        Date datecurrent = new Date();
        datecurrent.setTime(timeInMillis);
        Utils.printData("PAYTABFrag", "pending intenr dateCurrent " + datecurrent.getTime());
        // The value Utils.longTimes returns for the callback date-time is compared with epoch
        // milliseconds and passed to AlarmManager as an RTC time.
        Long timeLong = Utils.longTimes(agentTaskResponseNew.getCallBackDateTime());
        Utils.printData("PAYTABFrag", "pending intenr timeLong " + timeLong);

        // No alarm is set for a callback time earlier than now.
        if (timeInMillis <= timeLong) {
            // setExact keeps the alarm at the exact time on API 19 and later; older versions fall
            // back to set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeLong, pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, timeLong, pendingIntent);
            }
        }

    }

    // Cancels the callback alarm set for the given task
    private void disableAlarm(AgentTaskResponseNew agentTaskResponseNew) {
        // Rebuilds a PendingIntent with the same target and request code as startAlarmService.
        // PendingIntent matching ignores extras, so this one matches the scheduled alarm without
        // the task JSON.
        Intent myIntent = new Intent(getContext(), AlarmReceiver.class);
        String uniqueId = "";
        if (agentTaskResponseNew.getId().length() > 9) {
            uniqueId = agentTaskResponseNew.getId().substring(agentTaskResponseNew.getId().length() - 8, agentTaskResponseNew.getId().length());
            pendingIntent = PendingIntent.getService(getContext(), Integer.parseInt(uniqueId), myIntent, PendingIntent.FLAG_IMMUTABLE);

        } else {
            pendingIntent = PendingIntent.getService(getContext(), Integer.parseInt(agentTaskResponseNew.getId()), myIntent, PendingIntent.FLAG_IMMUTABLE);
        }
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Called when an assignment changes. It forwards to the dashboard delegate when one is set,
     * remembers the current tab and reloads every tab from the database.
     */
    @Override
    public void pullToAssign(String response, String id) {
        if (this.delegate != null) {
            delegate.pullToAssign(response, response);
        }
        // Saved before the reload so that init can reselect this tab.
        selectedTabPosition = mTabLayout.getSelectedTabPosition();
        Utils.printData("Pull to assign response", response);
        Utils.hideSoftKeyboard(mActivity);
        updateData(response);
    }

    /**
     * The response text is not read; the tabs are rebuilt by reading all stored tasks again
     * through LoadFromDB.
     */
    private void updateData(String response) {
        new LoadFromDB(mActivity).execute();

    }

    @Override
    public void logout() {
        mActivity.appLogout();
    }

    /**
     * Registers the dashboard that pullToAssign forwards to; until it is set, that forwarding is
     * skipped.
     */
    public void setValues(DashboardNewFragment dashBoardFragment) {
        this.delegate = dashBoardFragment;
    }

    /**
     * Creates the five tab fragments, giving each a CustomClickListenerItem (whose onEvent fetches
     * the next page) and this fragment. They are added with appointments first, which the page
     * listener and the Next button rely on.
     */
    private void setupViewPager(ViewPager viewPager) {
        AssignmentFragmentNew afn = new AssignmentFragmentNew();
        afn.setValues(new CustomClickListenerItem(), this);

        CallBackFragmentNew cbfn = new CallBackFragmentNew();
        cbfn.setValues(new CustomClickListenerItem(), this);

        NotReachableFragment notReachableFragment = new NotReachableFragment();
        NotInterestedFragment notInterestedFragment = new NotInterestedFragment();
        InterestedFragment intrestedFragment = new InterestedFragment();

        notReachableFragment.setValues(new CustomClickListenerItem(), this);
        notInterestedFragment.setValues(new CustomClickListenerItem(), this);
        intrestedFragment.setValues(new CustomClickListenerItem(), this);

        adapter = new CustomPagerAdapter(mFragmentManager);
        // A non-zero count goes on a second line. With 5 appointments, the title is the string
        // resource followed by a newline and "(5)"; a zero count shows the bare title.
        adapter.addFragment(afn, getString(R.string.appointments) + (AgentStatsResponse.performanceAppointmentInt == 0 ? "" : "\n(" + AgentStatsResponse.performanceAppointmentInt + ")"));
        adapter.addFragment(cbfn, getString(R.string.call_back) + (AgentStatsResponse.performanceCallBackInt == 0 ? "" : "\n(" + AgentStatsResponse.performanceCallBackInt + ")"));
        adapter.addFragment(notReachableFragment, getString(R.string.notReachable) + (AgentStatsResponse.performanceNotReachableInt == 0 ? "" : "\n(" + AgentStatsResponse.performanceNotReachableInt + ")"));
        adapter.addFragment(intrestedFragment, getString(R.string.interested) + (AgentStatsResponse.performanceInterestedInt == 0 ? "" : "\n(" + AgentStatsResponse.performanceInterestedInt + ")"));
        adapter.addFragment(notInterestedFragment, getString(R.string.notInterested) + (AgentStatsResponse.performanceNotInterestedInt == 0 ? "" : "\n(" + AgentStatsResponse.performanceNotInterestedInt + ")"));
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(adapter);
    }

    /**
     * Rebuilds the counters and tabs from the lists already in memory, without reading the
     * database or the network.
     */
    @Override
    public void onEvent() {
        Utils.printData("MyPhoneListerner ", "init from onevent ");
        init();
    }

    /**
     * A method for showing Error Dialog
     */
    public void showErrorDialog(String title, String errorMessage, boolean cancel, final boolean isFinish) {
        // An empty or null title falls back to "Error". The cancel flag only governs the back
        // button, because touching outside never cancels, and both OK and cancel simply dismiss.
        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(errorMessage).setTitle(TextUtils.isEmpty(title) ? "Error" : title);
        builder.setMessage(errorMessage);
        builder.setPositiveButton(mActivity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(cancel);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Starting point of every load: LoadFromDB either shows the stored tasks or, when the store is
     * empty, falls through to a network fetch.
     */
    private void loadFromDatabase() {
        Utils.printData("PayTabFragmnt ", "loadFromDatabase");
        new LoadFromDB(mActivity).execute();

    }

    /**
     * Listener handed to each tab fragment; its onEvent requests the next page through setData.
     */
    public class CustomClickListenerItem implements CallBackInterface, InterestedInterface, NotReachableInterface, NotInterestedInterface {

        public void onEvent() {
            setData();
        }
    }
    /**
     * Fetches one page of tasks on a background thread, stores it encrypted and appends it
     * decrypted to the tab lists. Then, on the UI thread, it updates the paging preferences and
     * refreshes the tabs.
     */
    private class AgentTaskResTask extends AsyncTask<String, Void, String> {
        private final Context context;
        private ResponseError responseError;

        public AgentTaskResTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog goes into the shared dialog field, which LoadFromDB also uses;
            // every result branch in onPostExecute cancels it.
            dialog = new ProgressDialog(context);
            dialog.setCancelable(false);
            dialog.setMessage("Loading");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String response = null;
            // Gives the raw response text or null; null skips all parsing and is reported as an
            // error in onPostExecute.
            response = SyncServiceSeco.getInstance(mActivity).getAgentTasksPagination(strings[0]);

            if (response != null) {
                Utils.printData("Response", response);

                try {
                    Gson resGson = new Gson();

                    ResponseAgentTaskNewData responseAgentTaskNewData = resGson.fromJson(response, ResponseAgentTaskNewData.class);
                    if (responseAgentTaskNewData != null) {
                        // This specific access error empties the task table and zeroes every
                        // counter before any tasks in the same response are inserted below.
                        if (responseAgentTaskNewData.getError().equalsIgnoreCase("Application is not allow to access at this time!")) {
                            dbClient.newAgentTaskDao().deleteAll();
                            AgentStatsResponse.performanceAppointmentInt = 0;
                            AgentStatsResponse.performanceCallBackInt = 0;
                            AgentStatsResponse.totalAppointmentCount = 0;
                            AgentStatsResponse.performanceTotalInt = 0;
                            AgentStatsResponse.performanceNotReachableInt = 0;
                            AgentStatsResponse.performanceNotInterestedInt = 0;
                            AgentStatsResponse.performanceInterestedInt = 0;
                        }

                        // Each group defaults to an empty list so the inserts can test size alone.
                        // The newTask and callback groups are read without a null check, so a
                        // response lacking them throws and lands in the catch, leaving the lists
                        // unchanged.
                        ArrayList<AgentTaskResponseNew> newTask = new ArrayList<>();
                        if (responseAgentTaskNewData.exposeTaskResponse.newTask.getNewTask()!= null)
                            newTask = responseAgentTaskNewData.exposeTaskResponse.newTask.getNewTask();
                        ArrayList<AgentTaskResponseNew> callBackTask = new ArrayList<>();
                        if (responseAgentTaskNewData.exposeTaskResponse.callback.getCallBackTask()!= null)
                            callBackTask = responseAgentTaskNewData.exposeTaskResponse.callback.getCallBackTask();

                        ArrayList<AgentTaskResponseNew> notInterestedTask = new ArrayList<>();
                        if (responseAgentTaskNewData.exposeTaskResponse.notInterestedTask != null && responseAgentTaskNewData.exposeTaskResponse.notInterestedTask.getNotInterestedTask()!= null)
                            notInterestedTask = responseAgentTaskNewData.exposeTaskResponse.notInterestedTask.getNotInterestedTask();

                        ArrayList<AgentTaskResponseNew> interestedTask = new ArrayList<>();
                        if (responseAgentTaskNewData.exposeTaskResponse.interestedTask != null && responseAgentTaskNewData.exposeTaskResponse.interestedTask.getInterestedTask()!= null)
                            interestedTask = responseAgentTaskNewData.exposeTaskResponse.interestedTask.getInterestedTask();

                        ArrayList<AgentTaskResponseNew> notReachableTask = new ArrayList<>();
                        if (responseAgentTaskNewData.exposeTaskResponse.notReachableTask != null && responseAgentTaskNewData.exposeTaskResponse.notReachableTask.getNotReachableTask()!= null)
                            notReachableTask = responseAgentTaskNewData.exposeTaskResponse.notReachableTask.getNotReachableTask();

                        // getEncryptedList rewrites the customer fields of these same task
                        // objects, so the database receives the encrypted values.
                        if (newTask != null && newTask.size() > 0) {
                            ArrayList<AgentTaskResponseNew> encryptedList = getEncryptedList(newTask);
                            dbClient.newAgentTaskDao().insert(encryptedList);
                        }
                        if (callBackTask != null && callBackTask.size() > 0) {
                            ArrayList<AgentTaskResponseNew> encryptedList = getEncryptedList(callBackTask);
                            dbClient.newAgentTaskDao().insert(encryptedList);
                        }
                        if (notInterestedTask != null && notInterestedTask.size() > 0) {
                            ArrayList<AgentTaskResponseNew> encryptedList = getEncryptedList(notInterestedTask);
                            dbClient.newAgentTaskDao().insert(encryptedList);
                        }
                        if (notReachableTask != null && notReachableTask.size() > 0) {
                            ArrayList<AgentTaskResponseNew> encryptedList = getEncryptedList(notReachableTask);
                            dbClient.newAgentTaskDao().insert(encryptedList);
                        }
                        if (interestedTask != null && interestedTask.size() > 0) {
                            ArrayList<AgentTaskResponseNew> encryptedList = getEncryptedList(interestedTask);
                            dbClient.newAgentTaskDao().insert(encryptedList);
                        }
                        // Decrypts the fetched tasks back to readable fields and appends them to
                        // the lists LoadFromDB created; if those lists were never created, the
                        // append throws into the catch below.
                        if (responseAgentTaskNewData.exposeTaskResponse.newTask.getNewTask() != null && responseAgentTaskNewData.exposeTaskResponse.newTask.getNewTask().size() > 0) {
                            getDecryptedData(responseAgentTaskNewData.exposeTaskResponse.newTask.getNewTask());
                            arrayResponseAssignment.addAll(responseAgentTaskNewData.exposeTaskResponse.newTask.getNewTask());
                        }
                        if (responseAgentTaskNewData.exposeTaskResponse.callback.getCallBackTask() != null && responseAgentTaskNewData.exposeTaskResponse.callback.getCallBackTask().size() > 0) {
                            getDecryptedData(responseAgentTaskNewData.exposeTaskResponse.callback.getCallBackTask());
                            arrayResponseCallback.addAll(responseAgentTaskNewData.exposeTaskResponse.callback.getCallBackTask());
                        }
                        // Unlike the two groups above, these three are appended even when empty,
                        // which adds nothing.
                        if (responseAgentTaskNewData.exposeTaskResponse.interestedTask != null && responseAgentTaskNewData.exposeTaskResponse.interestedTask.getInterestedTask() != null) {
                            getDecryptedData(responseAgentTaskNewData.exposeTaskResponse.interestedTask.getInterestedTask());
                            arrayResponseInterested.addAll(responseAgentTaskNewData.exposeTaskResponse.interestedTask.getInterestedTask());
                        }
                        if (responseAgentTaskNewData.exposeTaskResponse.notInterestedTask != null && responseAgentTaskNewData.exposeTaskResponse.notInterestedTask.getNotInterestedTask() != null) {
                            getDecryptedData(responseAgentTaskNewData.exposeTaskResponse.notInterestedTask.getNotInterestedTask());
                            arrayResponseNotInterested.addAll(responseAgentTaskNewData.exposeTaskResponse.notInterestedTask.getNotInterestedTask());
                        }
                        if (responseAgentTaskNewData.exposeTaskResponse.notReachableTask != null && responseAgentTaskNewData.exposeTaskResponse.notReachableTask.getNotReachableTask() != null) {
                            getDecryptedData(responseAgentTaskNewData.exposeTaskResponse.notReachableTask.getNotReachableTask());
                            arrayResponseNotReachable.addAll(responseAgentTaskNewData.exposeTaskResponse.notReachableTask.getNotReachableTask());
                        }
                    }

                } catch (Exception e) {
                    // A parse or database failure is only logged; the raw response still reaches
                    // onPostExecute.
                    e.printStackTrace();
                    Utils.printData("Pay Tab Fragmnt", "Exception" + e);
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Only this exact validation-error body logs the agent out; any other body containing
            // "success":false only shows an error toast, leaving stored tasks and paging state as
            // they were.
            if (s != null && s.equalsIgnoreCase("{\"success\":false,\"errors\":[\t{\t\t\t\"code\":\"0\",\t\t\"reason\":\"invalid_request\",\t\t\"details\":\"Validation error\"\t}]}")) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
                Gson responseGson = new Gson();
                responseError = responseGson.fromJson(s, ResponseError.class);
                mActivity.appLogout();
            } else if (s == null) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
                Toast.makeText(mActivity, R.string.unexpcted_error, Toast.LENGTH_SHORT).show();
            } else if (s != null && s.contains("{\"success\":false")) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
                Toast.makeText(mActivity, R.string.unexpcted_error, Toast.LENGTH_SHORT).show();
            } else {
                // Success path: the body is parsed again here on the UI thread, separately from
                // the parse in doInBackground.
                Gson responseGson = new Gson();
                ResponseAgentTaskNewData responseAgentTaskNewData = responseGson.fromJson(s, ResponseAgentTaskNewData.class);

                if (responseAgentTaskNewData != null) {

                    // Only a positive total overwrites the stored "Total". Zero, a negative value
                    // or null keep the previous total, and non-numeric text makes parseInt throw.
                    if (responseAgentTaskNewData.getTotalAssignment() != null && Integer.parseInt(responseAgentTaskNewData.getTotalAssignment()) > 0 && !responseAgentTaskNewData.getTotalAssignment().equalsIgnoreCase("-1")) {
                        BMJSharedPrefUtils.getInstance(mActivity).saveStringPrefernce("Total", responseAgentTaskNewData.getTotalAssignment());
                    }
                    // An empty stored total is replaced by whatever total the server sent.
                    if (BMJSharedPrefUtils.getInstance(mActivity).fetchStringPrefernce("Total", "0").equalsIgnoreCase("")) {
                        BMJSharedPrefUtils.getInstance(mActivity).saveStringPrefernce("Total", responseAgentTaskNewData.getTotalAssignment());
                    } else {
                        if (!BMJSharedPrefUtils.getInstance(mActivity).fetchStringPrefernce("Total", "0").equalsIgnoreCase("0")) {
                            if (BMJSharedPrefUtils.getInstance(mActivity).fetchStringPrefernce("Total", "0").equalsIgnoreCase("-1")) {
                            }
                        }
                    }
                }

                // A list of new tasks came back, possibly empty, so the paging state advances and
                // the tabs are refreshed.
                if (responseAgentTaskNewData != null && responseAgentTaskNewData.exposeTaskResponse != null && responseAgentTaskNewData.exposeTaskResponse.newTask != null  && responseAgentTaskNewData.exposeTaskResponse.newTask.getNewTask() != null ) {
                    Utils.printData("Pay Tab Fragmnt ", "offset og before " + offset);
                    // Example: a stored OFFSET of 20 and a page of 15 tasks give an offset of 35.
                    offset = offset + responseAgentTaskNewData.exposeTaskResponse.newTask.getNewTask().size();
                    // LIMIT becomes the id of the last appointment in memory, which already
                    // includes the page appended in doInBackground; with no appointments, the
                    // previous limit is saved again.
                    if (arrayResponseAssignment != null && arrayResponseAssignment.size() > 0)
                        limit = arrayResponseAssignment.get(arrayResponseAssignment.size() - 1).getId();
                    BMJSharedPrefUtils.getInstance(mActivity).saveStringPrefernce("LIMIT", limit);
                    Utils.printData("Pay Tab Fragmnt ", "offset after " + offset);
                    BMJSharedPrefUtils.getInstance(mActivity).saveIntegerPrefernce("OFFSET", offset);
                    Utils.printData("MyPhoneListerner ", "init from AgentTaskResTask ");
                    if (dialog != null && dialog.isShowing()) {
                        dialog.cancel();
                    }
                    Log.e("offset", "" + offset);
                    Log.e("response", "" + responseAgentTaskNewData.exposeTaskResponse.newTask.getNewTask().size());
                    // Equality holds only when the offset was 0 before this page. For example, 0 +
                    // 20 = 20, so the lists filled in doInBackground are shown by init directly. A
                    // later page (20 + 15 = 35, not 15) goes through pullToAssign, which reloads
                    // every stored task from the database.
                    if (offset == responseAgentTaskNewData.exposeTaskResponse.newTask.getNewTask().size()) {
                        init();
                    }
                    else {
                        pullToAssign(s, s);
                    }

                } else if (responseAgentTaskNewData != null && responseAgentTaskNewData.getExposeTaskResponse() != null && responseAgentTaskNewData.getExposeTaskResponse().getNewTask() != null && responseAgentTaskNewData.getExposeTaskResponse().getNewTask().getError() != null && responseAgentTaskNewData.getExposeTaskResponse().getNewTask().getError().equalsIgnoreCase("No Records Found")) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.cancel();
                    }
                    Toast.makeText(mActivity, responseAgentTaskNewData.getExposeTaskResponse().getNewTask().getError(), Toast.LENGTH_SHORT).show();
                    lastRecord = true;
                    BMJSharedPrefUtils.getInstance(mActivity).saveBooleanPrefernce("lastRecord", lastRecord);
                    btnNext.setVisibility(View.GONE);
                } else if (responseAgentTaskNewData != null && responseAgentTaskNewData.getError().equalsIgnoreCase("Application is not allow to access at this time!")) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.cancel();
                    }
                    mActivity.appLogout();
                } else {
                    // Anything else, including a body that Gson maps to null, ends in the generic
                    // error toast.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.cancel();
                    }
                    Toast.makeText(mActivity, R.string.unexpcted_error, Toast.LENGTH_SHORT).show();
                }


            }
            // Keeps the current tab so the next init can restore it; the tab layout is null until
            // the first init.
            if (mTabLayout != null)
                selectedTabPosition = mTabLayout.getSelectedTabPosition();


        }
    }
    /**
     * Reads every stored task on a background thread, then on the UI thread decrypts them and
     * sorts them into new tab lists before calling init.
     */
    private class LoadFromDB extends AsyncTask<Void, List<AgentTaskResponseNew>, List<AgentTaskResponseNew>> {
        private final Context context;


        public LoadFromDB(Context context) {
            this.context = context;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(context);
            dialog.setCancelable(false);
            dialog.setMessage("Loading... Please Wait");
            dialog.show();
            // The lists are replaced, not cleared, before the read starts; arrayResponseCompleted
            // stays empty because nothing in this class adds to it.
            arrayResponseAssignment = new ArrayList<>();
            arrayResponseCallback = new ArrayList<>();
            arrayResponseCompleted = new ArrayList<>();
            arrayResponseNotInterested = new ArrayList<>();
            arrayResponseInterested = new ArrayList<>();
            arrayResponseNotReachable = new ArrayList<>();

        }

        @Override
        protected List<AgentTaskResponseNew> doInBackground(Void... params) {
            // The cast requires the DAO to hand back an ArrayList.
            arrayResponseNew = (ArrayList<AgentTaskResponseNew>) dbClient.newAgentTaskDao().loadDataFromDB();
            return arrayResponseNew;
        }

        @Override
        protected void onPostExecute(List<AgentTaskResponseNew> tasks) {
            super.onPostExecute(tasks);

            // An empty store means there is nothing to show yet, so the first page is fetched from
            // the server instead of calling init.
            if (arrayResponseNew.size() == 0) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
                setData();
            } else {
                Utils.printData("PayTabFragmnt ", "before getDecryptedData");
                // Decryption works in place on the loaded objects; the returned list is not used.
                getDecryptedData(arrayResponseNew);
                for (AgentTaskResponseNew agentTaskResponseNew : arrayResponseNew) {
                    // Sorting by call status: "0" goes to appointments and "3" to not reachable.
                    // "2" is split by callBackStatus into not interested or interested, and any
                    // other status goes to callback. A status "2" task with any other
                    // callBackStatus lands in no tab.
                    if (agentTaskResponseNew.getCallStatusNew().equalsIgnoreCase("0")) {

                        arrayResponseAssignment.add(agentTaskResponseNew);
                    } else if (agentTaskResponseNew.getCallStatusNew().equalsIgnoreCase("3")) {
                        arrayResponseNotReachable.add(agentTaskResponseNew);
                    } else if (agentTaskResponseNew.getCallStatusNew().equalsIgnoreCase("2")) {
                        if (agentTaskResponseNew.getCallBackStatus().equalsIgnoreCase("Not Interested")) {
                            arrayResponseNotInterested.add(agentTaskResponseNew);
                        } else if (agentTaskResponseNew.getCallBackStatus().equalsIgnoreCase("Interested")) {
                            arrayResponseInterested.add(agentTaskResponseNew);
                        }
                    } else arrayResponseCallback.add(agentTaskResponseNew);

                }
                Utils.printData("MyPhoneListerner ", "init from loadDB ");
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
                init();
            }


        }
    }

    /**
     * Encrypts the four customer fields of each task in place and returns a new list holding the
     * same objects. Empty or null fields are encrypted as an empty string, so every field is
     * replaced by an encryption result.
     */
    private ArrayList<AgentTaskResponseNew> getEncryptedList(ArrayList<AgentTaskResponseNew> agentTaskResponseNewList) {
        ArrayList<AgentTaskResponseNew> arrayNewAgentTaskResponse = new ArrayList<AgentTaskResponseNew>();
        for (AgentTaskResponseNew agentTaskResponseNew : agentTaskResponseNewList) {

            if (!TextUtils.isEmpty(agentTaskResponseNew.customerMsisdn)) {
                agentTaskResponseNew.setCustomerMsisdn(EncryptionUtils.getInstance(mActivity).getEncryptedDataDB(mActivity, agentTaskResponseNew.customerMsisdn, "SmartFSM"));
            } else {
                agentTaskResponseNew.setCustomerMsisdn(EncryptionUtils.getInstance(mActivity).getEncryptedDataDB(mActivity, "", "SmartFSM"));
            }
            if (!TextUtils.isEmpty(agentTaskResponseNew.customerName)) {
                agentTaskResponseNew.setCustomerName(EncryptionUtils.getInstance(mActivity).getEncryptedDataDB(mActivity, agentTaskResponseNew.customerName, "SmartFSM"));
            } else {
                agentTaskResponseNew.setCustomerName(EncryptionUtils.getInstance(mActivity).getEncryptedDataDB(mActivity, "", "SmartFSM"));
            }
            if (!TextUtils.isEmpty(agentTaskResponseNew.alternateNumber)) {
                agentTaskResponseNew.setAlternateNumber(EncryptionUtils.getInstance(mActivity).getEncryptedDataDB(mActivity, agentTaskResponseNew.alternateNumber, "SmartFSM"));
            } else {
                agentTaskResponseNew.setAlternateNumber(EncryptionUtils.getInstance(mActivity).getEncryptedDataDB(mActivity, "", "SmartFSM"));
            }
            if (!TextUtils.isEmpty(agentTaskResponseNew.email)) {
                agentTaskResponseNew.setEmail(EncryptionUtils.getInstance(mActivity).getEncryptedDataDB(mActivity, agentTaskResponseNew.email, "SmartFSM"));
            } else {
                agentTaskResponseNew.setEmail(EncryptionUtils.getInstance(mActivity).getEncryptedDataDB(mActivity, "", "SmartFSM"));
            }
            arrayNewAgentTaskResponse.add(agentTaskResponseNew);
        }
        return arrayNewAgentTaskResponse;
    }

    /**
     * Reverses getEncryptedList with the same literal second argument, also in place; callers in
     * this class rely on the mutation and ignore the returned list. Empty or null fields are
     * decrypted from an empty string.
     */
    private ArrayList<AgentTaskResponseNew> getDecryptedData(ArrayList<AgentTaskResponseNew> agentTaskResponseNewList) {
        ArrayList<AgentTaskResponseNew> arrayNewAgentTaskResponse = new ArrayList<AgentTaskResponseNew>();
        for (AgentTaskResponseNew agentTaskResponseNew : agentTaskResponseNewList) {
            Utils.printData("getDecryptedData ", "agentTaskResponseNew agentTaskResponseNew.callStatus " + agentTaskResponseNew.callStatus + " agentTaskResponseNew.callNewStatus " + agentTaskResponseNew.callStatusNew);
            if (!TextUtils.isEmpty(agentTaskResponseNew.customerMsisdn)) {
                agentTaskResponseNew.setCustomerMsisdn(EncryptionUtils.getInstance(mActivity).getDecryptedDataDB(agentTaskResponseNew.customerMsisdn, "SmartFSM"));
            } else {
                agentTaskResponseNew.setCustomerMsisdn(EncryptionUtils.getInstance(mActivity).getDecryptedDataDB("", "SmartFSM"));
            }
            if (!TextUtils.isEmpty(agentTaskResponseNew.customerName)) {
                agentTaskResponseNew.setCustomerName(EncryptionUtils.getInstance(mActivity).getDecryptedDataDB(agentTaskResponseNew.customerName, "SmartFSM"));
            } else {
                agentTaskResponseNew.setCustomerName(EncryptionUtils.getInstance(mActivity).getDecryptedDataDB("", "SmartFSM"));
            }
            if (!TextUtils.isEmpty(agentTaskResponseNew.alternateNumber)) {
                agentTaskResponseNew.setAlternateNumber(EncryptionUtils.getInstance(mActivity).getDecryptedDataDB(agentTaskResponseNew.alternateNumber, "SmartFSM"));
            } else {
                agentTaskResponseNew.setAlternateNumber(EncryptionUtils.getInstance(mActivity).getDecryptedDataDB("", "SmartFSM"));
            }
            if (!TextUtils.isEmpty(agentTaskResponseNew.email)) {
                agentTaskResponseNew.setEmail(EncryptionUtils.getInstance(mActivity).getDecryptedDataDB(agentTaskResponseNew.email, "SmartFSM"));
            } else {
                agentTaskResponseNew.setEmail(EncryptionUtils.getInstance(mActivity).getDecryptedDataDB("", "SmartFSM"));
            }
            arrayNewAgentTaskResponse.add(agentTaskResponseNew);
        }
        return arrayNewAgentTaskResponse;
    }

}
