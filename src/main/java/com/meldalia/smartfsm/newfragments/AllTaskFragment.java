/*
 * Shows an agent's tasks in five tabs: new leads, follow-up, not reachable, interested and not
 * interested. Each tab is backed by a static list and gets a fresh RecyclerView adapter whenever
 * it is shown. On creation the lists are read from JSON cached in shared preferences; when none of
 * the lead, follow-up, not-interested and not-reachable entries exist, a page is requested from
 * the server through AgentTaskResTask. That task merges each page into the lists and the cache on
 * its background thread, then updates the paging cursor, totals, program names and the visible
 * adapter in onPostExecute. A program spinner switches to a filtered fetch that is kept out of the
 * cache, and pullToAssign moves a task between lists after a call update.
 */
package com.meldalia.smartfsm.newfragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meldalia.smartfsm.R;
import com.meldalia.smartfsm.adapternew.AssignmentAdapterNew;
import com.meldalia.smartfsm.adapternew.CallBackItemsAdapterNew;
import com.meldalia.smartfsm.adapternew.InterestedItemsAdapter;
import com.meldalia.smartfsm.adapternew.NotInterestedItemsAdapter;
import com.meldalia.smartfsm.adapternew.NotReachableItemsAdapter;
import com.meldalia.smartfsm.base.BaseFragment;
import com.meldalia.smartfsm.custominterface.CallBackInterface;
import com.meldalia.smartfsm.custominterface.InterestedInterface;
import com.meldalia.smartfsm.custominterface.NotInterestedInterface;
import com.meldalia.smartfsm.custominterface.NotReachableInterface;
import com.meldalia.smartfsm.network.SyncServiceSeco;
import com.meldalia.smartfsm.pojo.AgentAuthResponse;
import com.meldalia.smartfsm.pojo.AgentStatsResponse;
import com.meldalia.smartfsm.pojo.AgentTaskRequest;
import com.meldalia.smartfsm.pojo.AgentTaskResponseNew;
import com.meldalia.smartfsm.pojo.AllDataList;
import com.meldalia.smartfsm.pojo.ResponseAgentTaskNewData;
import com.meldalia.smartfsm.pojo.ResponseError;
import com.meldalia.smartfsm.pojo.UpdateTaskCallDetailRequest;
import com.meldalia.smartfsm.utils.BMJSharedPrefUtils;
import com.meldalia.smartfsm.utils.Utils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as its own click listener for the five tab buttons, as the spinner's selection listener,
 * and as the CallBackInterface whose onEvent re-runs init.
 */
public class AllTaskFragment extends BaseFragment implements View.OnClickListener, CallBackInterface, AdapterView.OnItemSelectedListener {
    /**
     * The five tab buttons; onClick highlights one and sets selectedTab to match it.
     */
    private LinearLayout leads, followup, interested, not_interested, nr;
    private InterestedItemsAdapter interestedItemsAdapter;
    private CallBackItemsAdapterNew callBackItemsAdapter;
    private NotInterestedItemsAdapter notInterestedItemsAdapter;
    private NotReachableItemsAdapter notReachableItemsAdapter;
    public AssignmentAdapterNew assignmentAdapter;
    /**
     * These lists are static, shared by every instance, and recreated on each onCreateView.
     * loadData replaces them with new instances from the cache, and a fetch with new instances
     * that add its page, so setRecyclerView builds each adapter again afterwards.
     */
    public static ArrayList<AgentTaskResponseNew> arrayResponseAssignment;
    public static ArrayList<AgentTaskResponseNew> arrayResponseCallback;
    public static ArrayList<AgentTaskResponseNew> arrayResponseCompleted;
    public static ArrayList<AgentTaskResponseNew> arrayResponseNotInterested;
    public static ArrayList<AgentTaskResponseNew> arrayResponseInterested;
    public static ArrayList<AgentTaskResponseNew> arrayResponseNotReachable;
    public RecyclerView myRecyclerView;
    private NotInterestedInterface notInterestedInterface;
    private InterestedInterface interestedInterface;
    private NotReachableInterface notReachableInterface;
    /**
     * Parsed from the stored "Auth" entry in onCreateView; every task request takes the agent code
     * from its first agent bean.
     */
    private AgentAuthResponse agentAuthResponse = null;
    private CallBackInterface callBackInterface;
    private LinearLayoutManager mLayoutManager;
    /**
     * Count of new tasks already fetched. It is loaded from "OFFSET" before each getNewTask
     * request and advanced by the page size after an unfiltered response.
     */
    private static int offset;
    /**
     * Sent as the request's page size. After an unfiltered response it is set to the id of the
     * last loaded assignment and stored under "LIMIT", so the next getNewTask sends that id.
     */
    private static String limit = "0";
    /**
     * 1 leads, 2 follow-up, 3 not reachable, 4 interested, 5 not interested; setRecyclerView and
     * pullToAssign use it to pick the list and adapter to work on.
     */
    private int selectedTab = 1;
    private TextView leads_text, nr_text, interested_text, followup_text, not_interested_text, tv_total_assignment;
    /**
     * Keeps a second server fetch from starting while one runs; set before a request and cleared
     * at the start of onPostExecute.
     */
    private boolean isLoading = false;
    /**
     * Shared with AgentTaskResTask, which creates a new dialog in each onPreExecute and dismisses
     * it when the fetch ends.
     */
    private ProgressDialog dialog;
    private Spinner spinnerSearch;
    /**
     * True while a spinner entry other than index 0 is selected. It keeps responses out of the
     * cache, leaves OFFSET, LIMIT and Total unchanged, and stops scroll paging.
     */
    private boolean isFilter = false;
    private DashboardNewFragment delegate;
    /**
     * Set by pullToAssign during a filter, after the cache has been wiped; it tells onItemSelected
     * to refetch from the server when "All Programs" is chosen again.
     */
    private boolean isDataUpdated = false;
    /**
     * True when the leads list came from the cache; setRecyclerView then attaches the leads
     * adapter with setAdapter no matter how long the list is.
     */
    private boolean isLocalData = false;
    /**
     * While true, setRecyclerView leaves the leads tab's adapter in place.
     */
    private boolean isError = false;
    public static boolean lastRecord;
    /**
     * Spinner entries, with "All Programs" at index 0 once initSearch has run; onItemSelected
     * reads the program name at the selected index of this same list.
     */
    private List<String> programNamesList;
    /**
     * Scratch list of event names collected from the follow-up, interested, not-reachable and
     * not-interested lists before they are merged into programNamesList.
     */
    private List<String> programNamesListnew;

    /**
     * Recreates the lists, restores the agent login, binds the views and then either shows cached
     * tasks or starts a fetch.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_all_task, null);
        // Starting each view with empty, non-null lists lets setCount and the adapters work when
        // the cache holds nothing; loadData replaces only the lists that have cache entries.
        arrayResponseAssignment = new ArrayList<>();
        arrayResponseCallback = new ArrayList<>();
        arrayResponseCompleted = new ArrayList<>();
        arrayResponseNotInterested = new ArrayList<>();
        arrayResponseInterested = new ArrayList<>();
        arrayResponseNotReachable = new ArrayList<>();
        // The stored login supplies the agent code for every task request this fragment sends.
        agentAuthResponse = new Gson().fromJson(BMJSharedPrefUtils.getInstance(mActivity).fetchStringPrefernce("Auth", ""), AgentAuthResponse.class);
        programNamesList = new ArrayList<>();
        // init must run first: loadData ends in setRecyclerView and setCount, which use the
        // RecyclerView and count labels that init looks up.
        init();
        loadData();

        return mView;
    }

    /**
     * Looks up the views, attaches a new LinearLayoutManager, wires the tab clicks and, when a
     * program list is cached, fills the spinner. onEvent runs it again, which installs a fresh
     * layout manager and re-reads the cached program list.
     */
    private void init() {
        // lets get the recycler view
        myRecyclerView =  mView.findViewById(R.id.my_recycler_view);
        // lets create the layout manager
        mLayoutManager = new LinearLayoutManager(mActivity);
        // lets set the layout manager
        myRecyclerView.setLayoutManager(mLayoutManager);
        leads = mView.findViewById(R.id.leads);
        followup = mView.findViewById(R.id.followup);
        interested = mView.findViewById(R.id.interested);
        nr = mView.findViewById(R.id.nr);
        leads_text = mView.findViewById(R.id.leads_text);
        nr_text = mView.findViewById(R.id.nr_text);
        not_interested = mView.findViewById(R.id.not_interested);
        interested_text = mView.findViewById(R.id.interested_text);
        followup_text = mView.findViewById(R.id.followup_text);
        not_interested_text = mView.findViewById(R.id.not_interested_text);
        tv_total_assignment = mView.findViewById(R.id.tv_total_assignment);
        not_interested.setOnClickListener(this);
        leads.setOnClickListener(this);
        nr.setOnClickListener(this);
        interested.setOnClickListener(this);
        followup.setOnClickListener(this);
        spinnerSearch = mView.findViewById(R.id.search);

        // The "Program" entry is the JSON array that onPostExecute stores; until it exists the
        // spinner has no adapter and no listener, so filtering is not offered.
        String data = BMJSharedPrefUtils.getInstance(mActivity).fetchStringPrefernce("Program", "");
        if (!data.equals("")) {
            Type listType = new TypeToken<List<String>>() {}.getType();
            // initSearch puts "All Programs" in front of the names parsed here.
            programNamesList = new Gson().fromJson(data, listType);
            initSearch();
        }
    }

    /**
     * Each non-empty cache key replaces its list with a new one, and any key left empty keeps the
     * empty list from onCreateView. With only "Leads" cached, for example, the leads list is
     * filled, isLocalData becomes true, the other four stay empty, and the else branch builds the
     * adapter, sets the counts and adds the scroll listener.
     */
    private void loadData() {
        String lead = BMJSharedPrefUtils.getInstance(mActivity).fetchStringPrefernce("Leads", "");
        String follow = BMJSharedPrefUtils.getInstance(mActivity).fetchStringPrefernce("Follow", "");
        String interest = BMJSharedPrefUtils.getInstance(mActivity).fetchStringPrefernce("Interested", "");
        String not_interest = BMJSharedPrefUtils.getInstance(mActivity).fetchStringPrefernce("not_interested", "");
        String nr = BMJSharedPrefUtils.getInstance(mActivity).fetchStringPrefernce("Nr", "");
        if (!lead.equals("")) {
            // Only the leads entry sets isLocalData, so setRecyclerView attaches the leads adapter
            // directly whenever cached leads were loaded.
            arrayResponseAssignment = new Gson().fromJson(lead, AllDataList.class).getAgentTaskResponseNews();
            isLocalData = true;
        }
        if (!follow.equals("")) {
            arrayResponseCallback = new Gson().fromJson(follow, AllDataList.class).getAgentTaskResponseNews();
        }
        if (!interest.equals("")) {
            arrayResponseInterested = new Gson().fromJson(interest, AllDataList.class).getAgentTaskResponseNews();
        }
        if (!not_interest.equals("")) {
            arrayResponseNotInterested = new Gson().fromJson(not_interest, AllDataList.class).getAgentTaskResponseNews();
        }
        if (!nr.equals("")) {
            arrayResponseNotReachable = new Gson().fromJson(nr, AllDataList.class).getAgentTaskResponseNews();
        }
        // The interested entry is not part of this test, so a cache that holds only interested
        // tasks is shown without a fetch.
        if (lead.equals("") && follow.equals("") && not_interest.equals("") && nr.equals("")) {
            // A fetch still under way (the first load, when the spinner reports its first
            // selection) fills the lists itself.
            if (!isLoading) {
                getNewTask();
            }
        } else {
            // Shows the cached data for whichever tab is selected, then its counts and the paging
            // listener; no server request is sent on this path.
            setRecyclerView();
            setCount();
            // The listener requests further leads from the server once the last loaded lead is
            // fully visible while the user scrolls down.
            initScrollListener();
        }

    }

    /**
     * Continues from the cursor stored by the previous response, so a new view carries on where
     * the cache ended. After a first page of 20 leads, for example, OFFSET holds 20 and this
     * request sends offset "20".
     */
    private void getNewTask() {
        // The data now comes from the server, so setRecyclerView follows the paging rules instead
        // of always attaching a new adapter. isLoading is cleared again in onPostExecute.
        isLocalData = false;
        isLoading = true;
        offset = BMJSharedPrefUtils.getInstance(mActivity).fetchIntegerPrefernce("OFFSET", 0);
        // LIMIT holds either "0" or the last assignment id saved in onPostExecute; it is sent as
        // the page size.
        limit = "" + BMJSharedPrefUtils.getInstance(mActivity).fetchStringPrefernce("LIMIT", "0");
        AgentTaskRequest agentTaskRequest = new AgentTaskRequest();
        // Uses the first agent bean of the stored login as the agent code.
        agentTaskRequest.setAgentCode(agentAuthResponse.getAgentAuthBean().get(0).getAgentCode());
        agentTaskRequest.setOffset(offset + "");
        agentTaskRequest.setPageSize(limit + "");
        // The request goes out as JSON; AgentTaskResTask merges the reply into the lists and
        // refreshes the screen.
        new AgentTaskResTask(mActivity).execute(new Gson().toJson(agentTaskRequest));
    }

    /**
     * Stores the dashboard fragment that hosts this one.
     */
    public void setValues(DashboardNewFragment dashBoardFragment) {
        this.delegate = dashBoardFragment;
    }


    /**
     * Writes each list's size in brackets next to its tab, so 12 leads shows "(12)".
     */
    private void setCount() {
        leads_text.setText("(" + arrayResponseAssignment.size() + ")");
        followup_text.setText("(" + arrayResponseCallback.size() + ")");
        interested_text.setText("(" + arrayResponseInterested.size() + ")");
        nr_text.setText("(" + arrayResponseNotReachable.size() + ")");
        not_interested_text.setText("(" + arrayResponseNotInterested.size() + ")");
        // While filtering, or after an update made during a filter, the total label is left alone;
        // onPostExecute writes the filter's own total. Otherwise the label shows the stored
        // unfiltered "Total".
        if (!isDataUpdated && !isFilter) {
            tv_total_assignment.setText("Total Assignment :" + BMJSharedPrefUtils.getInstance(mActivity).fetchStringPrefernce("Total", "0"));
        }
    }

    /**
     * Puts "All Programs" at index 0, installs the spinner adapter and registers this fragment as
     * listener. The spinner's first reported selection is index 0, which makes onItemSelected call
     * loadData.
     */
    private void initSearch() {
        // onItemSelected treats index 0 as "no filter" and reads program names at the same
        // positions as this list.
        programNamesList.add(0, "All Programs");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_spinner_item, programNamesList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Dropdown rows use the platform's simple spinner layouts, fed directly from
        // programNamesList.
        spinnerSearch.setAdapter(adapter);
        spinnerSearch.setOnItemSelectedListener(this);

    }

    /**
     * Every case does the same four things: highlights its button, whitens the other four, records
     * selectedTab, and builds a fresh adapter over the tab's current static list.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.followup:
                nr.setBackgroundResource(R.drawable.btn_white);
                interested.setBackgroundResource(R.drawable.btn_white);
                followup.setBackgroundResource(R.drawable.btn_selected);
                leads.setBackgroundResource(R.drawable.btn_white);
                not_interested.setBackgroundResource(R.drawable.btn_white);
                selectedTab = 2;
                // The old adapter is detached before the new one is created, so the list never
                // shows two adapters' rows at once.
                myRecyclerView.setAdapter(null);
                // Follow-up is tab 2; its adapter gets the call-back interface field, and setData
                // hands it this fragment.
                callBackItemsAdapter = new CallBackItemsAdapterNew(arrayResponseCallback, mActivity, callBackInterface); // create an Object for Adapter
                callBackItemsAdapter.setData(this);
                myRecyclerView.setAdapter(callBackItemsAdapter);

                break;
            case R.id.interested:
                nr.setBackgroundResource(R.drawable.btn_white);
                interested.setBackgroundResource(R.drawable.btn_selected);
                followup.setBackgroundResource(R.drawable.btn_white);
                leads.setBackgroundResource(R.drawable.btn_white);
                not_interested.setBackgroundResource(R.drawable.btn_white);
                // Interested is tab 4, so setRecyclerView and pullToAssign work on
                // arrayResponseInterested while this tab is shown.
                selectedTab = 4;

                myRecyclerView.setAdapter(null);
                interestedItemsAdapter = new InterestedItemsAdapter(arrayResponseInterested, mActivity, interestedInterface); // create an Object for Adapter
                interestedItemsAdapter.setData(this);
                myRecyclerView.setAdapter(interestedItemsAdapter);
                break;

            case R.id.leads:
                nr.setBackgroundResource(R.drawable.btn_white);
                interested.setBackgroundResource(R.drawable.btn_white);
                followup.setBackgroundResource(R.drawable.btn_white);
                leads.setBackgroundResource(R.drawable.btn_selected);
                not_interested.setBackgroundResource(R.drawable.btn_white);
                // Leads is tab 1, the only tab on which scrolling to the end requests another
                // page.
                selectedTab = 1;
                myRecyclerView.setAdapter(null);
                assignmentAdapter = new AssignmentAdapterNew(arrayResponseAssignment, mActivity, callBackInterface); // create an Object for Adapter
                assignmentAdapter.setData(this);
                myRecyclerView.setAdapter(assignmentAdapter);
                break;

            case R.id.not_interested:
                nr.setBackgroundResource(R.drawable.btn_white);
                interested.setBackgroundResource(R.drawable.btn_white);
                followup.setBackgroundResource(R.drawable.btn_white);
                leads.setBackgroundResource(R.drawable.btn_white);
                not_interested.setBackgroundResource(R.drawable.btn_selected);
                // Not interested is tab 5, the tab that setRecyclerView reaches through its final
                // else.
                selectedTab = 5;
                myRecyclerView.setAdapter(null);
                notInterestedItemsAdapter = new NotInterestedItemsAdapter(arrayResponseNotInterested, mActivity, notInterestedInterface); // create an Object for Adapter
                notInterestedItemsAdapter.setData(this);
                myRecyclerView.setAdapter(notInterestedItemsAdapter);
                break;

            case R.id.nr:
                nr.setBackgroundResource(R.drawable.btn_selected);
                interested.setBackgroundResource(R.drawable.btn_white);
                followup.setBackgroundResource(R.drawable.btn_white);
                leads.setBackgroundResource(R.drawable.btn_white);
                not_interested.setBackgroundResource(R.drawable.btn_white);
                // Not reachable is tab 3.
                selectedTab = 3;
                myRecyclerView.setAdapter(null);
                notReachableItemsAdapter = new NotReachableItemsAdapter(arrayResponseNotReachable, mActivity, notReachableInterface); // create an Object for Adapter
                notReachableItemsAdapter.setData(this);
                myRecyclerView.setAdapter(notReachableItemsAdapter);
                break;
        }
    }

    /**
     * CallBackInterface callback. It re-runs init only, so views and the spinner are bound again
     * but the lists and adapters are not reloaded.
     */
    @Override
    public void onEvent() {
        System.out.println("onEvent call");
        init();
    }

    /**
     * Pages leads in from the server. Each call adds one more listener to the RecyclerView.
     */
    private void initScrollListener() {
        myRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // The end test uses the size of the leads list. With 20 leads, for example, it
                // fires when position 19 becomes fully visible.
                if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == arrayResponseAssignment.size() - 1) {
                    //bottom of list!
                    if (dy > 0) {
                        // Paging applies only to the unfiltered leads tab. isLoading is set here
                        // as well as in getNewTask, so repeated scroll events during a request add
                        // no second one.
                        if (!isFilter && selectedTab == 1 && !isLoading) {
                            isLoading = true;
                            getNewTask();
                        }
                    }
                }
            }
        });
    }

    /**
     * Index 0 means "All Programs"; any other index selects programNamesList.get(i) as the filter.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
        // Filter path: the lists are cleared in place, then one request asks for offset "0" and
        // page size "0" with the program name. Because isFilter is true, its results reach the
        // screen but not the cache or the cursor.
        if (i != 0) {
            isFilter = true;
            // These lists are the same instances the visible adapters hold, so the rows they show
            // are gone even before the new adapter is attached.
            arrayResponseAssignment.clear();
            arrayResponseInterested.clear();
            arrayResponseCallback.clear();
            arrayResponseNotReachable.clear();
            arrayResponseNotInterested.clear();
            AgentTaskRequest agentTaskRequest = new AgentTaskRequest();
            agentTaskRequest.setAgentCode(agentAuthResponse.getAgentAuthBean().get(0).getAgentCode());
            agentTaskRequest.setOffset("0");
            agentTaskRequest.setPageSize("0");
            agentTaskRequest.setProgramName(programNamesList.get(i));
            new AgentTaskResTask(mActivity).execute(new Gson().toJson(agentTaskRequest));
        } else {
            isFilter = false;
            if (isDataUpdated) {
                isDataUpdated = false;
                arrayResponseAssignment.clear();
                arrayResponseInterested.clear();
                arrayResponseCallback.clear();
                arrayResponseNotReachable.clear();
                arrayResponseNotInterested.clear();
                // pullToAssign stored OFFSET 0 and LIMIT "0", so this request starts again from
                // the first page.
                getNewTask();
            } else {
                // The normal route back: cached lists replace the filtered ones and the tab is
                // redrawn from them.
                loadData();
            }
        }


    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Takes a request JSON string and returns the raw response. doInBackground merges the task
     * groups into the static lists and the cache; onPostExecute checks for errors, updates totals,
     * cursor and programs, and redraws.
     */
    private class AgentTaskResTask extends AsyncTask<String, Void, String> {
        private final Context context;
        private ResponseError responseError;

        public AgentTaskResTask(Context context) {
            this.context = context;
        }

        /**
         * The dialog cannot be cancelled, so taps are blocked until the fetch ends.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(context);
            dialog.setCancelable(false);
            dialog.setMessage("Loading");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // A null reply skips all parsing here, and onPostExecute turns it into an error toast.
            String responseFromServer = SyncServiceSeco.getInstance(mActivity).getAgentTasksPagination(params[0]);
            if (responseFromServer != null) {
                try {
                    ResponseAgentTaskNewData responseAgentTaskData = new Gson().fromJson(responseFromServer, ResponseAgentTaskNewData.class);
                    if (responseAgentTaskData != null) {
                        // A response carrying this access error zeroes all seven shared
                        // AgentStatsResponse counters before the task groups are read.
                        if (responseAgentTaskData.getError().equalsIgnoreCase("Application is not allow to access at this time!")) {
                            AgentStatsResponse.performanceAppointmentInt = 0;
                            AgentStatsResponse.performanceCallBackInt = 0;
                            AgentStatsResponse.totalAppointmentCount = 0;
                            AgentStatsResponse.performanceTotalInt = 0;
                            AgentStatsResponse.performanceNotReachableInt = 0;
                            AgentStatsResponse.performanceNotInterestedInt = 0;
                            AgentStatsResponse.performanceInterestedInt = 0;
                        }
                        //add task of Assignment
                        if (responseAgentTaskData.exposeTaskResponse.newTask.getNewTask() != null && responseAgentTaskData.exposeTaskResponse.newTask.getNewTask().size() > 0) {

                            arrayResponseAssignment = plus(arrayResponseAssignment, responseAgentTaskData.exposeTaskResponse.newTask.getNewTask());
                            // Filtered results stay out of the cache, so the unfiltered cache is
                            // still there when "All Programs" is chosen again.
                            if (!isFilter) {
                                AllDataList allDataList = new AllDataList();
                                allDataList.setAgentTaskResponseNews(arrayResponseAssignment);
                                String leads = new Gson().toJson(allDataList, AllDataList.class);
                                BMJSharedPrefUtils.getInstance(mActivity).saveStringPrefernce("Leads", leads);
                            }

                        }
                        // add task in CallBack

                        if (responseAgentTaskData.exposeTaskResponse.callback.getCallBackTask() != null && responseAgentTaskData.exposeTaskResponse.callback.getCallBackTask().size() > 0) {

                            // Same rule as for new tasks: only a non-empty call-back page is
                            // merged and written to "Follow".
                            arrayResponseCallback = plus(arrayResponseCallback, responseAgentTaskData.exposeTaskResponse.callback.getCallBackTask());
                            if (!isFilter) {
                                AllDataList allDataList = new AllDataList();
                                allDataList.setAgentTaskResponseNews(arrayResponseCallback);
                                String follow = new Gson().toJson(allDataList, AllDataList.class);
                                BMJSharedPrefUtils.getInstance(mActivity).saveStringPrefernce("Follow", follow);
                            }
                        }
                        // Unlike new and callback tasks, these three lists are cached again even
                        // for an empty page. Only a missing group or a null list skips them.
                        if (responseAgentTaskData.exposeTaskResponse.interestedTask != null && responseAgentTaskData.exposeTaskResponse.interestedTask.getInterestedTask() != null) {
                            arrayResponseInterested = plus(arrayResponseInterested, responseAgentTaskData.exposeTaskResponse.interestedTask.getInterestedTask());
                            if (!isFilter) {
                                AllDataList allDataList = new AllDataList();
                                allDataList.setAgentTaskResponseNews(arrayResponseInterested);
                                String interested = new Gson().toJson(allDataList, AllDataList.class);
                                BMJSharedPrefUtils.getInstance(mActivity).saveStringPrefernce("Interested", interested);
                            }
                        }
                        // Not-interested tasks go into their own list and the "not_interested"
                        // entry.
                        if (responseAgentTaskData.exposeTaskResponse.notInterestedTask != null && responseAgentTaskData.exposeTaskResponse.notInterestedTask.getNotInterestedTask() != null) {
                            arrayResponseNotInterested = plus(arrayResponseNotInterested, responseAgentTaskData.exposeTaskResponse.notInterestedTask.getNotInterestedTask());
                            if (!isFilter) {
                                AllDataList allDataList = new AllDataList();
                                allDataList.setAgentTaskResponseNews(arrayResponseNotInterested);
                                String not_interested = new Gson().toJson(allDataList, AllDataList.class);
                                BMJSharedPrefUtils.getInstance(mActivity).saveStringPrefernce("not_interested", not_interested);
                            }
                        }
                        // Not-reachable tasks go into their own list and the "Nr" entry.
                        if (responseAgentTaskData.exposeTaskResponse.notReachableTask != null && responseAgentTaskData.exposeTaskResponse.notReachableTask.getNotReachableTask() != null) {
                            arrayResponseNotReachable = plus(arrayResponseNotReachable, responseAgentTaskData.exposeTaskResponse.notReachableTask.getNotReachableTask());
                            if (!isFilter) {
                                AllDataList allDataList = new AllDataList();
                                allDataList.setAgentTaskResponseNews(arrayResponseNotReachable);
                                String nr = new Gson().toJson(allDataList, AllDataList.class);
                                BMJSharedPrefUtils.getInstance(mActivity).saveStringPrefernce("Nr", nr);
                            }

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.printData("Pay Tab Fragmnt", "Exception" + e);
                }
            }
            dialog.dismiss();
            // The raw string is returned rather than the parsed object, and onPostExecute parses
            // it again.
            return responseFromServer;
        }

        @Override
        protected void onPostExecute(String responseFromServers) {
            super.onPostExecute(responseFromServers);
            System.out.println("inside  post data");
            // Cleared before any branch, so scroll paging can start again even after a failed
            // response.
            isLoading = false;
            if (dialog != null)
                dialog.dismiss();
            // Only a reply that is exactly this validation-error body logs the agent out; the
            // parsed ResponseError is only stored in the field.
            if (responseFromServers != null && responseFromServers.equalsIgnoreCase("{\"success\":false,\"errors\":[\t{\t\t\t\"code\":\"0\",\t\t\"reason\":\"invalid_request\",\t\t\"details\":\"Validation error\"\t}]}")) {
                responseError = new Gson().fromJson(responseFromServers, ResponseError.class);
                mActivity.appLogout();
            } else if (responseFromServers == null) {
                Toast.makeText(mActivity, R.string.unexpcted_error, Toast.LENGTH_SHORT).show();
            } else if (responseFromServers != null && responseFromServers.contains("{\"success\":false")) {
                Toast.makeText(mActivity, R.string.unexpcted_error, Toast.LENGTH_SHORT).show();
            } else {
                // Normal path: the reply is parsed again, this time for totals, program names and
                // the paging cursor.
                ResponseAgentTaskNewData responseAgentTaskData = new Gson().fromJson(responseFromServers, ResponseAgentTaskNewData.class);
                if (responseAgentTaskData != null) {
                    // The total is stored only when it parses to a number above zero and no filter
                    // is active. A non-numeric total throws NumberFormatException here.
                    if (responseAgentTaskData.getTotalAssignment() != null && Integer.parseInt(responseAgentTaskData.getTotalAssignment()) > 0) {
                        if (!responseAgentTaskData.getTotalAssignment().equalsIgnoreCase("-1")) {
                            if (!isFilter) {
                                BMJSharedPrefUtils.getInstance(mActivity).saveStringPrefernce("Total", responseAgentTaskData.getTotalAssignment());

                            }
                        }

                    }
                    // When the stored Total is an empty string, the response's total is stored as
                    // it is, even if it is zero.
                    if (BMJSharedPrefUtils.getInstance(mActivity).fetchStringPrefernce("Total", "0").equalsIgnoreCase("") && !isFilter) {
                        BMJSharedPrefUtils.getInstance(mActivity).saveStringPrefernce("Total", responseAgentTaskData.getTotalAssignment());
                    }
                    // Not while filtering: initSearch resets the spinner to "All Programs", which drops the filter.
                    if (!isFilter && responseAgentTaskData.getExposeTaskResponse() != null && responseAgentTaskData.getExposeTaskResponse().getProgramsNameAssigned() != null) {
                        // The assigned-programs group counts only with no error text and at least
                        // one name.
                        if (responseAgentTaskData.getExposeTaskResponse().getProgramsNameAssigned().getProgramsNameAssigned() != null && responseAgentTaskData.getExposeTaskResponse().getProgramsNameAssigned().error.equals("") && responseAgentTaskData.getExposeTaskResponse().getProgramsNameAssigned().getProgramsNameAssigned().size() != 0) {
                            programNamesListnew = new ArrayList<>();
                            // Event names from the four non-lead lists are added to
                            // programNamesList, skipping names it already holds.
                            if (arrayResponseCallback.size() != 0) {
                                for (AgentTaskResponseNew all : arrayResponseCallback) {
                                    programNamesListnew.add(all.eventName);
                                }

                            }
                            if (arrayResponseInterested.size() != 0) {
                                for (AgentTaskResponseNew all : arrayResponseInterested) {
                                    programNamesListnew.add(all.eventName);
                                }

                            }
                            if (arrayResponseNotReachable.size() != 0) {
                                for (AgentTaskResponseNew all : arrayResponseNotReachable) {
                                    programNamesListnew.add(all.eventName);
                                }

                            }
                            if (arrayResponseNotInterested.size() != 0) {
                                for (AgentTaskResponseNew all : arrayResponseNotInterested) {
                                    programNamesListnew.add(all.eventName);
                                }

                            }
                            for (String temp : programNamesListnew) {
                                if (!programNamesList.contains(temp)) {
                                    programNamesList.add(temp);
                                }
                            }
                            // The server's assigned-program list then becomes the spinner list and
                            // is cached as JSON under "Program".
                            programNamesList = responseAgentTaskData.exposeTaskResponse.programsNameAssigned.getProgramsNameAssigned();
                            String program = new Gson().toJson(programNamesList);
                            BMJSharedPrefUtils.getInstance(mActivity).saveStringPrefernce("Program", program);
                            // Rebuilding the spinner reports index 0 again, so onItemSelected runs
                            // with no filter.
                            initSearch();
                        }
                    }

                }
                // The cursor and stats move only when the response has a new-task list, even an
                // empty one.
                if (responseAgentTaskData != null && responseAgentTaskData.exposeTaskResponse != null && responseAgentTaskData.exposeTaskResponse.newTask != null && responseAgentTaskData.exposeTaskResponse.newTask.getNewTask() != null) {
                    isError = false;
                    if (!isFilter) {
                        // For example, OFFSET 20 plus a page of 20 new tasks gives 40, which is
                        // saved for the next getNewTask.
                        offset += responseAgentTaskData.exposeTaskResponse.newTask.getNewTask().size();
                        if (arrayResponseAssignment != null) {
                            if (arrayResponseAssignment.size() > 0)
                                limit = arrayResponseAssignment.get(arrayResponseAssignment.size() - 1).getId();
                        }
                        BMJSharedPrefUtils.getInstance(mActivity).saveStringPrefernce("LIMIT", limit);
                        Utils.printData("Pay Tab Fragmnt ", "offset after " + offset);
                        BMJSharedPrefUtils.getInstance(mActivity).saveIntegerPrefernce("OFFSET", offset);
                        Utils.printData("MyPhoneListerner ", "init from AgentTaskResTask ");
                    }
                    // Both total counters come from the stored "Total", so while filtering they
                    // keep the unfiltered total.
                    AgentStatsResponse.totalAppointmentCount = Integer.parseInt(BMJSharedPrefUtils.getInstance(mActivity).fetchStringPrefernce("Total", "0"));
                    AgentStatsResponse.performanceTotalInt = Integer.parseInt(BMJSharedPrefUtils.getInstance(mActivity).fetchStringPrefernce("Total", "0"));
                    // The call-back and appointment counters follow the sizes of the merged lists.
                    AgentStatsResponse.performanceCallBackInt = arrayResponseCallback.size();
                    AgentStatsResponse.performanceAppointmentInt = arrayResponseAssignment.size();
                    // A filter shows the response's own total; otherwise the label shows the
                    // stored total just copied into the stats.
                    if (isFilter) {
                        tv_total_assignment.setText("Total Assignment :" + responseAgentTaskData.getTotalAssignment());
                    } else {
                        tv_total_assignment.setText("Total Assignment :" + AgentStatsResponse.totalAppointmentCount);
                    }
                }
                // A non-empty error text in the new-task group is shown as a toast. While
                // filtering, the counts and the filter's total are refreshed straight away.
                if (responseAgentTaskData != null && responseAgentTaskData.exposeTaskResponse != null && responseAgentTaskData.exposeTaskResponse.newTask != null && !responseAgentTaskData.exposeTaskResponse.newTask.getError().equalsIgnoreCase("")) {
                    Toast.makeText(mActivity, responseAgentTaskData.exposeTaskResponse.newTask.getError(), Toast.LENGTH_SHORT).show();
                    if (isFilter) {
                        setCount();
                        tv_total_assignment.setText("Total Assignment :" + responseAgentTaskData.getTotalAssignment());
                    } else {
                        isError = false;
                    }
                    // Runs only when no program list is cached yet. If the server sent the
                    // programs group without a list, event names from the non-lead lists fill the
                    // spinner instead.
                    if (BMJSharedPrefUtils.getInstance(mActivity).fetchStringPrefernce("Program", "").equals("")) {
                        if (responseAgentTaskData.getExposeTaskResponse().getProgramsNameAssigned() != null) {
                            if (responseAgentTaskData.getExposeTaskResponse().getProgramsNameAssigned().getProgramsNameAssigned() == null) {
                                programNamesListnew = new ArrayList<>();
                                if (arrayResponseCallback.size() != 0) {
                                    for (AgentTaskResponseNew all : arrayResponseCallback) {
                                        programNamesListnew.add(all.eventName);
                                    }

                                }
                                if (arrayResponseInterested.size() != 0) {
                                    for (AgentTaskResponseNew all : arrayResponseInterested) {
                                        programNamesListnew.add(all.eventName);
                                    }

                                }
                                if (arrayResponseNotReachable.size() != 0) {
                                    for (AgentTaskResponseNew all : arrayResponseNotReachable) {
                                        programNamesListnew.add(all.eventName);
                                    }

                                }
                                if (arrayResponseNotInterested.size() != 0) {
                                    for (AgentTaskResponseNew all : arrayResponseNotInterested) {
                                        programNamesListnew.add(all.eventName);
                                    }

                                }
                                for (String temp : programNamesListnew) {
                                    if (!programNamesList.contains(temp)) {
                                        programNamesList.add(temp);
                                    }
                                }
                            }
                        }
                        // Whatever programNamesList holds at this point is cached and shown in the
                        // spinner.
                        String program = new Gson().toJson(programNamesList);
                        BMJSharedPrefUtils.getInstance(mActivity).saveStringPrefernce("Program", program);
                        initSearch();
                    }
                }
                // Every response that gets this far redraws the selected tab from the replaced
                // lists and updates its counts.
                setRecyclerView();
                setCount();
            }
        }
    }

    /**
     * A fetch builds each list anew rather than growing it on its background thread, so the
     * adapter on screen keeps an unchanged list until onPostExecute attaches the new one.
     */
    private static ArrayList<AgentTaskResponseNew> plus(ArrayList<AgentTaskResponseNew> list, List<AgentTaskResponseNew> page) {
        // Copies before appending, so the old list is left untouched: a list of 3 plus a page of 2
        // gives a new list of 5.
        ArrayList<AgentTaskResponseNew> all = new ArrayList<>(list);
        all.addAll(page);
        return all;
    }

    /**
     * Builds a new adapter over the static list for selectedTab. The leads tab alone has extra
     * rules: nothing changes while isError is set, and unfiltered server data may be swapped in
     * rather than attached.
     */
    private void setRecyclerView() {
        if (selectedTab == 1) {
            if (!isError) {
                if (!isFilter) {
                    assignmentAdapter = new AssignmentAdapterNew(arrayResponseAssignment, mActivity, callBackInterface); // create an Object for Adapter
                    assignmentAdapter.setData(this);
                    if (isLocalData) {
                        // Cached leads are attached directly, which also moves the list back to
                        // its first row.
                        myRecyclerView.setAdapter(assignmentAdapter);
                    } else {
                        // Below 21 loaded assignments the new adapter is attached. From 21 on, it is
                        // swapped in keeping the rows on screen, so the list is not reset to the top.
                        if (arrayResponseAssignment.size() < 21) {
                            myRecyclerView.setAdapter(assignmentAdapter);
                        } else {
                            // Passing false to swapAdapter keeps the existing view holders, so a
                            // long leads list is not scrolled back to the top after each page.
                            myRecyclerView.swapAdapter(assignmentAdapter, false);
                        }
                    }

                } else {
                    assignmentAdapter = new AssignmentAdapterNew(arrayResponseAssignment, mActivity, callBackInterface); // create an Object for Adapter
                    assignmentAdapter.setData(this);
                    myRecyclerView.setAdapter(assignmentAdapter);
                }
            }
        } else if (selectedTab == 2) {
            callBackItemsAdapter = new CallBackItemsAdapterNew(arrayResponseCallback, mActivity, callBackInterface); // create an Object for Adapter
            callBackItemsAdapter.setData(this);
            myRecyclerView.setAdapter(callBackItemsAdapter);
        } else if (selectedTab == 3) {
            notReachableItemsAdapter = new NotReachableItemsAdapter(arrayResponseNotReachable, mActivity, notReachableInterface); // create an Object for Adapter
            notReachableItemsAdapter.setData(this);
            myRecyclerView.setAdapter(notReachableItemsAdapter);
        } else if (selectedTab == 4) {
            interestedItemsAdapter = new InterestedItemsAdapter(arrayResponseInterested, mActivity, interestedInterface); // create an Object for Adapter
            interestedItemsAdapter.setData(this);
            myRecyclerView.setAdapter(interestedItemsAdapter);
        } else {
            notInterestedItemsAdapter = new NotInterestedItemsAdapter(arrayResponseNotInterested, mActivity, notInterestedInterface); // create an Object for Adapter
            notInterestedItemsAdapter.setData(this);
            myRecyclerView.setAdapter(notInterestedItemsAdapter);
        }
    }

    /**
     * Collects the assignments whose creation day of the month falls in the given lap and prints
     * how many there are; the collected list is not returned or shown.
     */
    private void sortByLap(String pickup_date) {
        ArrayList<AgentTaskResponseNew> datePickUpSorted = new ArrayList<>();
        for (int i = 0; i < arrayResponseAssignment.size(); i++) {
            Date date = mActivity.parseDateBase(arrayResponseAssignment.get(i).getCreationDate());
            // The "dd" format yields a two-digit day such as "07", which checkLap parses to 7 and
            // compares with the lap bounds.
            if (pickup_date.equalsIgnoreCase(checkLap(new SimpleDateFormat("dd").format(date)))) {
                datePickUpSorted.add(arrayResponseAssignment.get(i));
            }
        }
        System.out.println("Filter Size" + datePickUpSorted.size());
    }

    /**
     * Maps a day of the month to "lap 1", "lap 2" or "lap 3". The last lap-config entry is the
     * upper bound for laps 1 and 2, and the entry at index 1 is the upper bound for lap 1. If
     * index 1 holds 10 and the last entry holds 20, day 7 gives lap 1, day 15 gives lap 2 and day
     * 25 gives lap 3.
     */
    private String checkLap(String date) {
        int date1 = Integer.parseInt(date);
        int lapconfig = Integer.parseInt(agentAuthResponse.getApplicationParamsLapConfig().get(agentAuthResponse.getApplicationParamsLapConfig().size() - 1).getParamValue());
        // Index 1 is read, so the lap config must hold at least two entries, and both values must
        // be integers.
        int lop1 = Integer.parseInt(agentAuthResponse.getApplicationParamsLapConfig().get(1).getParamValue());

        if (date1 < lapconfig) {
            if (date1 < lop1) {
                return "lap 1";
            } else {
                return "lap 2";
            }
        } else {
            return "lap 3";
        }
    }

    /**
     * Passes the logout straight to the hosting activity.
     */
    public void logout() {
        mActivity.appLogout();
    }

    /**
     * Called after a call update. Every task with the same customer number is removed from the
     * selected tab's list, which is then cached again. The updated task is copied from the request
     * and appended to the list named by its call-back status, and that list is cached too. While
     * filtering, the whole cache and the paging cursor are reset.
     */
    public void pullToAssign(String response, String id, UpdateTaskCallDetailRequest updateTaskCallDetailRequest, AgentTaskResponseNew agentTaskResponse) {
        AllDataList allDataList = new AllDataList();
        if (selectedTab == 1) {
            for (int i = 0; i < arrayResponseAssignment.size(); i++) {
                if (arrayResponseAssignment.get(i).getCustomerMsisdn().equals(agentTaskResponse.getCustomerMsisdn())) {
                    // The index is stepped back after a removal, so the next element, which has
                    // moved into this slot, is checked as well and adjacent duplicates all go.
                    arrayResponseAssignment.remove(i--);
                }
            }
            // The leads adapter holds this same list, so a notify is enough; the other tabs get a
            // new adapter.
            assignmentAdapter.notifyDataSetChanged();
            allDataList.setAgentTaskResponseNews(arrayResponseAssignment);
            String leads = new Gson().toJson(allDataList, AllDataList.class);
            BMJSharedPrefUtils.getInstance(mActivity).saveStringPrefernce("Leads", leads);
        } else if (selectedTab == 2) {
            for (int i = 0; i < arrayResponseCallback.size(); i++) {
                if (arrayResponseCallback.get(i).getCustomerMsisdn().equals(agentTaskResponse.getCustomerMsisdn())) {
                    arrayResponseCallback.remove(i--);
                }

            }
            callBackItemsAdapter = new CallBackItemsAdapterNew(arrayResponseCallback, mActivity, callBackInterface); // create an Object for Adapter
            callBackItemsAdapter.setData(this);
            myRecyclerView.setAdapter(callBackItemsAdapter);
            allDataList.setAgentTaskResponseNews(arrayResponseCallback);
            String follow = new Gson().toJson(allDataList, AllDataList.class);
            BMJSharedPrefUtils.getInstance(mActivity).saveStringPrefernce("Follow", follow);
        } else if (selectedTab == 3) {
            for (int i = 0; i < arrayResponseNotReachable.size(); i++) {
                if (arrayResponseNotReachable.get(i).getCustomerMsisdn().equals(agentTaskResponse.getCustomerMsisdn())) {
                    arrayResponseNotReachable.remove(i--);
                }
            }
            notReachableItemsAdapter = new NotReachableItemsAdapter(arrayResponseNotReachable, mActivity, notReachableInterface);
            notReachableItemsAdapter.setData(this);
            myRecyclerView.setAdapter(notReachableItemsAdapter);
            allDataList.setAgentTaskResponseNews(arrayResponseNotReachable);
            String nr = new Gson().toJson(allDataList, AllDataList.class);
            BMJSharedPrefUtils.getInstance(mActivity).saveStringPrefernce("Nr", nr);
        } else if (selectedTab == 4) {
            for (int i = 0; i < arrayResponseInterested.size(); i++) {
                if (arrayResponseInterested.get(i).getCustomerMsisdn().equals(agentTaskResponse.getCustomerMsisdn())) {
                    arrayResponseInterested.remove(i--);
                }
            }
            interestedItemsAdapter = new InterestedItemsAdapter(arrayResponseInterested, mActivity, interestedInterface);
            interestedItemsAdapter.setData(this);
            myRecyclerView.setAdapter(interestedItemsAdapter);
            allDataList.setAgentTaskResponseNews(arrayResponseInterested);
            String interested = new Gson().toJson(allDataList, AllDataList.class);
            BMJSharedPrefUtils.getInstance(mActivity).saveStringPrefernce("Interested", interested);
        } else if (selectedTab == 5) {
            for (int i = 0; i < arrayResponseNotInterested.size(); i++) {
                if (arrayResponseNotInterested.get(i).getCustomerMsisdn().equals(agentTaskResponse.getCustomerMsisdn())) {
                    arrayResponseNotInterested.remove(i--);
                }
            }
            notInterestedItemsAdapter = new NotInterestedItemsAdapter(arrayResponseNotInterested, mActivity, notInterestedInterface);
            notInterestedItemsAdapter.setData(this);
            myRecyclerView.setAdapter(notInterestedItemsAdapter);
            allDataList.setAgentTaskResponseNews(arrayResponseNotInterested);
            String not_interest = new Gson().toJson(allDataList, AllDataList.class);
            BMJSharedPrefUtils.getInstance(mActivity).saveStringPrefernce("not_interested", not_interest);
        }
        // Statuses are matched ignoring case. Any status other than these four removes the task
        // from its list without adding it to another.
        if (updateTaskCallDetailRequest.getCallBackStatus().equalsIgnoreCase("Follow Up")) {
            agentTaskResponse.setCallStatus(updateTaskCallDetailRequest.getCallStatus());
            agentTaskResponse.setCallBackStatus(updateTaskCallDetailRequest.getCallBackStatus());
            agentTaskResponse.setCallBackSubStatus(updateTaskCallDetailRequest.getCallBackSubStatus());
            // Only a follow-up keeps the requested call-back date and time.
            agentTaskResponse.setCallBackDateTime(updateTaskCallDetailRequest.getCallBackDateTime());
            agentTaskResponse.setCallStatusNew(updateTaskCallDetailRequest.getCallStatus());
            agentTaskResponse.setCallDateTime(updateTaskCallDetailRequest.getCallDateTime());
            agentTaskResponse.setCallBySim1(updateTaskCallDetailRequest.getCallButton1());
            agentTaskResponse.setCallBySim2(updateTaskCallDetailRequest.getCallButton2());
            agentTaskResponse.setComments(updateTaskCallDetailRequest.getCallComments());
            // Appended at the end of the follow-up list, so a later redraw of tab 2 shows it last.
            arrayResponseCallback.add(agentTaskResponse);
            allDataList.setAgentTaskResponseNews(arrayResponseCallback);
            String follow = new Gson().toJson(allDataList, AllDataList.class);
            BMJSharedPrefUtils.getInstance(mActivity).saveStringPrefernce("Follow", follow);
        } else if (updateTaskCallDetailRequest.getCallBackStatus().equalsIgnoreCase("Interested")) {
            agentTaskResponse.setCallStatus(updateTaskCallDetailRequest.getCallStatus());
            agentTaskResponse.setCallBackStatus(updateTaskCallDetailRequest.getCallBackStatus());
            agentTaskResponse.setCallBackSubStatus(updateTaskCallDetailRequest.getCallBackSubStatus());
            agentTaskResponse.setCallStatusNew(updateTaskCallDetailRequest.getCallStatus());
            agentTaskResponse.setCallDateTime(updateTaskCallDetailRequest.getCallDateTime());
            agentTaskResponse.setCallBySim1(updateTaskCallDetailRequest.getCallButton1());
            agentTaskResponse.setCallBySim2(updateTaskCallDetailRequest.getCallButton2());
            agentTaskResponse.setComments(updateTaskCallDetailRequest.getCallComments());
            // Interested keeps the status, sub-status, call time, the two SIM flags and comments,
            // but no call-back time.
            arrayResponseInterested.add(agentTaskResponse);
            allDataList.setAgentTaskResponseNews(arrayResponseInterested);
            String interested = new Gson().toJson(allDataList, AllDataList.class);
            BMJSharedPrefUtils.getInstance(mActivity).saveStringPrefernce("Interested", interested);
        } else if (updateTaskCallDetailRequest.getCallBackStatus().equalsIgnoreCase("Not Reachable")) {
            agentTaskResponse.setCallStatus(updateTaskCallDetailRequest.getCallStatus());
            agentTaskResponse.setCallBackStatus(updateTaskCallDetailRequest.getCallBackStatus());
            agentTaskResponse.setCallBackSubStatus(updateTaskCallDetailRequest.getCallBackSubStatus());
            agentTaskResponse.setCallStatusNew(updateTaskCallDetailRequest.getCallStatus());
            agentTaskResponse.setCallDateTime(updateTaskCallDetailRequest.getCallDateTime());
            agentTaskResponse.setCallBySim1(updateTaskCallDetailRequest.getCallButton1());
            agentTaskResponse.setCallBySim2(updateTaskCallDetailRequest.getCallButton2());
            agentTaskResponse.setComments(updateTaskCallDetailRequest.getCallComments());
            // A not-reachable update adds the task to the end of that list and caches the list
            // under "Nr".
            arrayResponseNotReachable.add(agentTaskResponse);
            allDataList.setAgentTaskResponseNews(arrayResponseNotReachable);
            String nr = new Gson().toJson(allDataList, AllDataList.class);
            BMJSharedPrefUtils.getInstance(mActivity).saveStringPrefernce("Nr", nr);
        } else if (updateTaskCallDetailRequest.getCallBackStatus().equalsIgnoreCase("Not Interested")) {
            agentTaskResponse.setCallStatus(updateTaskCallDetailRequest.getCallStatus());
            agentTaskResponse.setCallBackStatus(updateTaskCallDetailRequest.getCallBackStatus());
            agentTaskResponse.setCallBackSubStatus(updateTaskCallDetailRequest.getCallBackSubStatus());
            agentTaskResponse.setCallStatusNew(updateTaskCallDetailRequest.getCallStatus());
            agentTaskResponse.setCallDateTime(updateTaskCallDetailRequest.getCallDateTime());
            agentTaskResponse.setCallBySim1(updateTaskCallDetailRequest.getCallButton1());
            agentTaskResponse.setCallBySim2(updateTaskCallDetailRequest.getCallButton2());
            agentTaskResponse.setComments(updateTaskCallDetailRequest.getCallComments());
            // A not-interested update adds the task to the end of that list and caches the list
            // under "not_interested".
            arrayResponseNotInterested.add(agentTaskResponse);
            allDataList.setAgentTaskResponseNews(arrayResponseNotInterested);
            String not_interest = new Gson().toJson(allDataList, AllDataList.class);
            BMJSharedPrefUtils.getInstance(mActivity).saveStringPrefernce("not_interested", not_interest);
        }
        // Filtered lists hold one program's tasks, and the lists saved above would stand in for
        // the whole cache. So those entries are deleted and the cursor reset, and leaving the
        // filter then refetches from the first page.
        if (isFilter) {
            isDataUpdated = true;
            BMJSharedPrefUtils.getInstance(mActivity).saveIntegerPrefernce("OFFSET", 0);
            BMJSharedPrefUtils.getInstance(mActivity).saveStringPrefernce("LIMIT", "0");
            BMJSharedPrefUtils.getInstance(mActivity).removeFromSharedPreference("Interested");
            BMJSharedPrefUtils.getInstance(mActivity).removeFromSharedPreference("Leads");
            BMJSharedPrefUtils.getInstance(mActivity).removeFromSharedPreference("not_interested");
            BMJSharedPrefUtils.getInstance(mActivity).removeFromSharedPreference("Nr");
            BMJSharedPrefUtils.getInstance(mActivity).removeFromSharedPreference("Follow");
        } else {
            isDataUpdated = false;
        }
        // Counts follow the removal and the addition. While filtering, isDataUpdated is now true,
        // so the total label is left unchanged.
        setCount();
    }
}
