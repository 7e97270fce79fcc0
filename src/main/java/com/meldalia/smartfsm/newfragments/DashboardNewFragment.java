/*
 * Builds the agent dashboard: it shows the agent code, puts the task list fragment into the
 * dashboard container, starts the alarm service and loads the recharge counter. onCreateView
 * inflates the layout and must run before onActivityCreated, because init, initView and both
 * background tasks use mView and the views found in it. onActivityCreated parses the auth response
 * saved in shared preferences before it starts RechargeCounter, whose background thread reads that
 * response. Child fragments get this fragment as their RefreshAssignemntData callback, so
 * pullToAssign from them leads to showStats. AgentStatsTask writes the counts it parses into the
 * static agentStatsResponse, which any screen can read.
 */
package com.meldalia.smartfsm.newfragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.meldalia.smartfsm.R;
import com.meldalia.smartfsm.activity.MainActivity;
import com.meldalia.smartfsm.base.BaseFragment;
import com.meldalia.smartfsm.interfaces.RefreshAssignemntData;
import com.meldalia.smartfsm.network.SyncServiceSeco;
import com.meldalia.smartfsm.pojo.AgentAuthBean;
import com.meldalia.smartfsm.pojo.AgentAuthResponse;
import com.meldalia.smartfsm.pojo.AgentStatsRequest;
import com.meldalia.smartfsm.pojo.AgentStatsResponse;
import com.meldalia.smartfsm.pojo.Counter;
import com.meldalia.smartfsm.pojo.RechargeCounterResponse;
import com.meldalia.smartfsm.pojo.ResponseError;
import com.meldalia.smartfsm.utils.BMJSharedPrefUtils;
import com.meldalia.smartfsm.utils.MyAppConstants;
import com.meldalia.smartfsm.utils.Utils;

import java.util.Date;
import java.util.List;

public class DashboardNewFragment extends BaseFragment implements RefreshAssignemntData {
    /**
     * Found in onCreateView and written only by RechargeCounter.onPostExecute on the UI thread.
     */
    private  TextView txtRechargeCounter;
    private FrameLayout containerDashboard;
    private PayTabFragmentNew payTabFragment;
    private AllTaskFragment allTaskFragment;
    /**
     * Static, so it outlives this fragment instance; it is assigned only when a stats response
     * comes back with the OK status code.
     */
    public static AgentStatsResponse agentStatsResponse;
    /**
     * Parsed from the "Auth" preference in onActivityCreated and read by showStats and by
     * RechargeCounter's background thread.
     */
    AgentAuthResponse agentAuthResponse;
    private ProgressDialog dialog;
    private boolean flagFirst = true;
    private TextView btnAddCustomer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // With a null parent the root's layout params are not applied; the view is kept in the
        // inherited mView for every later lookup.
        mView = inflater.inflate(R.layout.layout_dashboard_new, null);
        TextView txtAgentId = (TextView) mView.findViewById(R.id.txt_agent_id);
        mActivity.setTypeFace(txtAgentId, 1);

        txtRechargeCounter=(TextView)mView.findViewById(R.id.txt_recharge_counter);
        mActivity.setTypeFace(txtRechargeCounter, 1);
        if(MainActivity.agentAuthResponse!=null) {
            // get(0) requires the auth response to hold at least one agent bean.
            AgentAuthBean agentAuthBean = MainActivity.agentAuthResponse.getAgentAuthBean().get(0);
            // For example, agent code A12 is shown as "ID: A12".
            txtAgentId.setText("ID: " + agentAuthBean.getAgentCode());
        }
        return mView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init must come first because it finds the dashboard container in mView and commits the
        // first child fragment.
        init();
        initView();

        BMJSharedPrefUtils bmjSharedPrefUtils = BMJSharedPrefUtils.getInstance(mActivity);
        // Expects that an auth response with at least one agent bean was saved under "Auth"
        // beforehand, because the chain below and RechargeCounter both dereference its first bean.
        String strAuthResponse = bmjSharedPrefUtils.fetchStringPrefernce("Auth", "");
        Gson gson = new Gson();
        agentAuthResponse = gson.fromJson(strAuthResponse, AgentAuthResponse.class);
        String timeStamp = Utils.getTimestamp();
        // The timestamp string is parsed as a long and used as epoch milliseconds for the Date
        // given to the alarm service.
        long timeStampLong = Long.parseLong(timeStamp);
        Date date = new Date(timeStampLong);
        Utils.startAlarmService(mActivity, date, agentAuthResponse.getAgentAuthBean().get(0).getAgentCode());

        // Started only after agentAuthResponse is assigned above, since doInBackground builds its
        // request body from it.
        new RechargeCounter().execute();

    }

    /**
     * Both child fragments get this fragment as their callback. Only the task list is shown at
     * first, and the pay tab instance is kept in a field.
     */
    private void init() {
        payTabFragment = new PayTabFragmentNew();
        payTabFragment.setValues(this);
        allTaskFragment = new AllTaskFragment();
        allTaskFragment.setValues(this);
        containerDashboard = (FrameLayout) mView.findViewById(R.id.container_dashboard);
        addFragmentDash(R.id.container_dashboard, allTaskFragment, null, "");
    }


    private void initView() {
        dialog = new ProgressDialog(mActivity);
        dialog.setCancelable(false);
        dialog.setMessage("Loading");

    }

    /**
     * Replaces whatever the container holds. The fragment tag and the back-stack entry name are
     * both the class's simple name, for example "AllTaskFragment", so back navigation restores the
     * previous content.
     */
    public void addFragmentDash(int container, Fragment fragment, Bundle data, String tag) {
        fragment.setArguments(data);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(container, fragment, fragment.getClass().getSimpleName());
        transaction.addToBackStack(fragment.getClass().getSimpleName());
        transaction.commit();
    }


    /**
     * When offline it only shows the no-internet toast. When online and auth is loaded, it builds
     * a stats request with the agent code and logs that code.
     */
    void showStats() {
        if (Utils.hasInternet(mActivity)) {


            if (agentAuthResponse != null) {
                AgentStatsRequest agentStatsRequest = new AgentStatsRequest();
                agentStatsRequest.setAgentCode(agentAuthResponse.getAgentAuthBean().get(0).getAgentCode());
                Utils.printData("Dashboard new frag ", "getAgentCode " + agentAuthResponse.getAgentAuthBean().get(0).getAgentCode());
            }

        } else {
            Utils.showToast(getResources().getString(R.string.no_internet), mActivity);
        }
    }

    @Override
    public void pullToAssign(String msgType, String message) {
        showStats();
    }

    @Override
    public void logout() {

    }




    private class AgentStatsTask extends AsyncTask<String, Void, String> {
        private ResponseError responseError;

        public AgentStatsTask(Context context) {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            // params[0] is handed unchanged to the stats service call; the call blocks, which is
            // why it runs on the background thread.
            return SyncServiceSeco.getInstance(mActivity).getAgentStatistics(params[0]);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The dialog is dismissed before any branching, so every outcome closes it.
            dialog.dismiss();


            // An exact match on one validation-error body, a null response and any other body
            // containing the success-false prefix all end in appLogout; only a body without that
            // prefix is parsed as stats.
            if (response != null && response.equalsIgnoreCase("{\"success\":false,\"errors\":[\t{\t\t\t\"code\":\"0\",\t\t\"reason\":\"invalid_request\",\t\t\"details\":\"Validation error\"\t}]}")) {
                Gson gson = new Gson();
                responseError = gson.fromJson(response, ResponseError.class);
                mActivity.appLogout();


            } else if (response == null) {
                mActivity.appLogout();
            } else if (response != null && response.contains("{\"success\":false")) {
                mActivity.appLogout();
            } else {
                Gson gson = new Gson();
                AgentStatsResponse agentStatsResponse = gson.fromJson(response, AgentStatsResponse.class);


                if (agentStatsResponse != null) {
                    // Counts are shown only for the OK status code; any other code leaves the
                    // previous values on screen.
                    if (agentStatsResponse.getStatusCode() == MyAppConstants.STATUS_CODE_OK) {
                        DashboardNewFragment.agentStatsResponse = agentStatsResponse;
                        TextView txtStatsCount = (TextView) mView.findViewById(R.id.txt_assignment_count);
                        // Concatenating with "" turns the int into a string, so the CharSequence
                        // overload of setText is used and not the resource-id one; pending count 5
                        // shows as "5".
                        txtStatsCount.setText("" + agentStatsResponse.getPendingCount());
                        mActivity.setTypeFace(txtStatsCount, 2);

                        TextView txtHistoryCount = (TextView) mView.findViewById(R.id.txt_history_count);
                        txtHistoryCount.setText("" + agentStatsResponse.getCompleteCount());
                        mActivity.setTypeFace(txtHistoryCount, 2);

                        TextView txtAllocationCount = (TextView) mView.findViewById(R.id.txt_total_count);
                        txtAllocationCount.setText("" + agentStatsResponse.getTotalAllocation());
                        mActivity.setTypeFace(txtAllocationCount, 2);


                    }
                }

            }
        }
    }

    /**
     * Fetches the counters on a background thread, parses them there, and updates the recharge
     * label on the UI thread.
     */
    private class RechargeCounter extends AsyncTask<Void, RechargeCounterResponse, RechargeCounterResponse>{

        @Override
        protected RechargeCounterResponse doInBackground(Void... voids) {
            // The JSON body is built by string concatenation, so agent code A12 gives
            // {"agentId":"A12"}.
            String requestBody="{\"agentId\":\""+agentAuthResponse.getAgentAuthBean().get(0).getAgentCode()+"\"}";
            String jsonResponse=SyncServiceSeco.getInstance(mActivity).getRechargeCounter(requestBody);
            Gson gson=new Gson();
            // Gson returns null for a null response string, and onPostExecute checks for that
            // null.
            return gson.fromJson(jsonResponse, RechargeCounterResponse.class);
        }

        @Override
        protected void onPostExecute(RechargeCounterResponse rechargeCounterResponse) {
            super.onPostExecute(rechargeCounterResponse);
            if(rechargeCounterResponse!=null){
                if(!TextUtils.isEmpty(rechargeCounterResponse.getErrorMessage()) && rechargeCounterResponse.getErrorMessage()!=null){
                    if(rechargeCounterResponse.getErrorMessage().equalsIgnoreCase("Application is not allow to access at this time!")){
                    }
                }
                if(rechargeCounterResponse.getCounter()!=null){
                    List<Counter> counterList=rechargeCounterResponse.getCounter();
                    // The last counter marked to show wins
                    for(Counter counter: counterList){
                        if(counter.isToShow()==true){
                            // For program "Gold" with 7 recharges done, the label reads "Gold |
                            // Recharge successful :7".
                            txtRechargeCounter.setText(counter.getProgram()+" |    Recharge successful :"+counter.getRechargeDone());
                        }
                    }
                }

            }
        }
    }







}
