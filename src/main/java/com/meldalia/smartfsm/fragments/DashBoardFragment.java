/*
 * Hosts the agent's dashboard: a header with the signed-in agent's name and code, three counters
 * fetched from the server, and a PayTabFragment placed in its container. onActivityCreated adds
 * the tab fragment, prepares the progress dialog, restores the stored authentication response from
 * shared preferences, requests the statistics and schedules an alarm for the agent. AgentStatsTask
 * sends the statistics request off the main thread, and its result either fills the counters and
 * the static agentStatsResponse or logs the agent out. The fragment passes itself to
 * PayTabFragment.setValues, and a pullToAssign call on it fetches the counters again.
 */
package com.meldalia.smartfsm.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
import com.meldalia.smartfsm.pojo.ResponseError;
import com.meldalia.smartfsm.utils.BMJSharedPrefUtils;
import com.meldalia.smartfsm.utils.MyAppConstants;
import com.meldalia.smartfsm.utils.Utils;

import java.util.Date;

public class DashBoardFragment extends BaseFragment implements RefreshAssignemntData {
    /**
     * This field is static, so the last successful statistics response outlives this fragment and
     * can be read through the class. It is set only when the status code equals the OK constant.
     */
    public static AgentStatsResponse agentStatsResponse;
    private ProgressDialog dialog;
    private TextView btnAddCustomer;
    private FrameLayout containerDashboard;

    private PayTabFragment payTabFragment;
    private boolean flagFirst=true;
    AgentAuthResponse agentAuthResponse;

    public DashBoardFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated with a null parent, so layout parameters on the root of
        // layout_dashboard are not applied from a container.
        mView = inflater.inflate(R.layout.layout_dashboard, null);


        TextView txtAgentName=mView.findViewById(R.id.txt_agent_name);
        mActivity.setTypeFace(txtAgentName,2);
    // The header is filled from MainActivity's static auth response, not from the one stored in
    // preferences below. When that response is null, the name, code and refresh button stay as the
    // layout defines them. The first entry of getAgentAuthBean is used, so that list must hold at
    // least one bean.
    if(MainActivity.agentAuthResponse!=null){


            txtAgentName.setText(MainActivity.agentAuthResponse.getAgentAuthBean().get(0).getAgentFirstName()+" "+MainActivity.agentAuthResponse.getAgentAuthBean().get(0).getAgentLastName());
            TextView txtAgentId=mView.findViewById(R.id.txt_agent_id);
            mActivity.setTypeFace(txtAgentId,2);
            txtAgentId.setText(MainActivity.agentAuthResponse.getAgentAuthBean().get(0).getAgentCode());


        // The refresh button belongs to the activity's layout, not to this fragment's view, so it
        // is looked up through mActivity.
        ImageButton btnRefresh=mActivity.findViewById(R.id.btn_refresh);
            btnRefresh.setVisibility(View.VISIBLE);
            btnRefresh.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });


    }

        return mView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order is init, then initView, then showStats. init puts the PayTabFragment in place,
        // and initView must create the dialog before showStats calls dialog.show().
        init();
        initView();
        Gson gson=new Gson();
        // Restores the auth response saved as JSON under the "Auth" key. When the parse yields
        // null, both the statistics request and the alarm are skipped.
        String agentAuthResponseString = BMJSharedPrefUtils.getInstance(mActivity).fetchStringPrefernce("Auth","");
        agentAuthResponse =  gson.fromJson(agentAuthResponseString,AgentAuthResponse.class);
        showStats();
        // Utils.getTimestamp must return a decimal number string, or Long.parseLong throws
        // NumberFormatException. The Date constructor reads the value as milliseconds since the
        // epoch.
        long timestamp = Long.parseLong(Utils.getTimestamp());
        Date date = new Date(timestamp);
        if (agentAuthResponse != null) {
            // The alarm is scheduled each time this view is created, using the agent code from the
            // first auth bean.
            Utils.startAlarmService(mActivity,date,agentAuthResponse.getAgentAuthBean().get(0).getAgentCode());
        }

    }

    private void initView() {

        dialog = new ProgressDialog(mActivity);
        dialog.setCancelable(false);

        dialog.setMessage("Loading");

    }

    private void init() {
        payTabFragment= new PayTabFragment();
        payTabFragment.setValues(this);
        containerDashboard = mView.findViewById(R.id.container_dashboard);
        addFragmentDash(R.id.container_dashboard, payTabFragment, null, "");
    }

    /**
     * Replaces whatever is in the container with the fragment, and tags it and adds it to the back
     * stack under its simple class name. The bundle becomes its arguments; init passes null.
     */
    public void addFragmentDash(int containerId, Fragment fragment, Bundle bundle, String topUpTag) {
        fragment.setArguments(bundle);
        mFragmentManager.beginTransaction().replace(containerId, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(fragment.getClass().getSimpleName()).commit();

    }
    /**
     * Without a connection this only shows a toast. With a connection the dialog is shown and the
     * request goes out only when an auth response exists. onPostExecute dismisses the dialog.
     */
    void showStats(){
        if (Utils.hasInternet(mActivity)) {

            if (agentAuthResponse != null) {
                dialog.show();
                AgentStatsRequest agentStatsRequest = new AgentStatsRequest();
                // The request body is the JSON form of an AgentStatsRequest that holds only the
                // agent code.
                agentStatsRequest.setAgentCode(agentAuthResponse.getAgentAuthBean().get(0). getAgentCode());
                // A new task instance is created on each request, because an AsyncTask can be
                // executed only once.
                new AgentStatsTask(mActivity).execute(new Gson().toJson(agentStatsRequest));
            }
        } else {
            Utils.showToast(getResources().getString(R.string.no_internet), mActivity);

        }

    }

    @Override
    public void pullToAssign(String task, String data) {
        // Both arguments are ignored. A refresh only repeats the statistics request, which shows
        // the dialog again while it runs.
        showStats();

    }

    @Override
    public void logout() {

    }


    private class AgentStatsTask extends AsyncTask<String, Void, String> {
        public AgentStatsTask(Context context) {
        }

        private ResponseError responseError;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on a background thread. The raw response string, possibly null, goes unchanged
            // to onPostExecute.
            String response = SyncServiceSeco.getInstance(mActivity).getAgentStatistics(params[0]);
            Log.e("agent performance", String.valueOf(response));
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            // The dialog is dismissed first, so every branch below, logout included, leaves it
            // closed.
            dialog.dismiss();
            // Three outcomes end the session: an exact match of this validation-error body, a null
            // response, or any body that contains a false success flag. Only a body without that
            // flag is parsed as statistics.
            if (response != null && response.equalsIgnoreCase("{\"success\":false,\"errors\":[\t{\t\t\t\"code\":\"0\",\t\t\"reason\":\"invalid_request\",\t\t\"details\":\"Validation error\"\t}]}")) {
                responseError = new Gson().fromJson(response, ResponseError.class);
                mActivity.appLogout();
                return;
            } else {
                if (response == null) {
                    mActivity.appLogout();
                    return;
                } else {
                    if (response != null && response.contains("{\"success\":false")) {
                        mActivity.appLogout();
                        return;
                    } else {

                        AgentStatsResponse agentStatsResponse = new Gson().fromJson(response, AgentStatsResponse.class);
                        // A response that parses to null, or whose status code differs from
                        // MyAppConstants.STATUS_CODE_OK, changes nothing on screen and does not
                        // log the agent out.
                        if (agentStatsResponse != null && agentStatsResponse.getStatusCode() == MyAppConstants.STATUS_CODE_OK) {
                            // The local variable shadows the static field, so the class name is
                            // needed to store the response there.
                            DashBoardFragment.agentStatsResponse = agentStatsResponse;
                            TextView txtAssignmentCount=mView.findViewById(R.id.txt_assignment_count);
                            // Concatenating with "" turns the count into a String, so setText
                            // receives text.
                            txtAssignmentCount.setText(""+agentStatsResponse.getPendingCount());
                            mActivity.setTypeFace(txtAssignmentCount,2);
                            TextView txtHistoryCount=mView.findViewById(R.id.txt_history_count);
                            txtHistoryCount.setText(""+agentStatsResponse.getCompleteCount());
                            mActivity.setTypeFace(txtHistoryCount,2);
                            TextView txtTotalCount=mView.findViewById(R.id.txt_total_count);
                            txtTotalCount.setText(""+agentStatsResponse.getTotalAllocation());
                            mActivity.setTypeFace(txtTotalCount,2);
                        }
                        return;
                    }
                }
            }
        }
    }
}
