/*
 * onActivityCreated calls loadTasks, which reads the agent code from the stored "Auth" reply and
 * runs AgentTaskTask. A 200 reply replaces the static arrayResponse, and init then rebuilds the
 * pager. Tabs report an updated task through pullToAssign; that call passes the update to the
 * dashboard and repeats the whole fetch. arrayResponse is static and is shared with the tab
 * fragments, which read it.
 */
package com.meldalia.smartfsm.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.meldalia.smartfsm.R;
import com.meldalia.smartfsm.adapter.CustomPagerAdapter;
import com.meldalia.smartfsm.base.BaseFragment;
import com.meldalia.smartfsm.interfaces.RefreshAssignemntData;
import com.meldalia.smartfsm.network.SyncServiceSeco;
import com.meldalia.smartfsm.pojo.AgentAuthResponse;
import com.meldalia.smartfsm.pojo.AgentTaskRequest;
import com.meldalia.smartfsm.pojo.AgentTaskResponse;
import com.meldalia.smartfsm.pojo.AgentTaskResponseObject;
import com.meldalia.smartfsm.utils.BMJSharedPrefUtils;
import com.meldalia.smartfsm.utils.MyAppConstants;
import com.meldalia.smartfsm.utils.Utils;

import java.util.ArrayList;

/**
 * The older counterpart of PayTabFragmentNew, hosted by DashBoardFragment: all of the agent's
 * tasks from getAgentTasks in three tabs (appointments, call back, history). The tabs read
 * arrayResponse and filter it themselves.
 */
public class PayTabFragment extends BaseFragment implements RefreshAssignemntData {
    /**
     * Static, so every instance and every tab sees the last loaded list; each load replaces it
     * whole.
     */
    public static ArrayList<AgentTaskResponseObject> arrayResponse = new ArrayList<>();
    /**
     * Null unless setValues was called; pullToAssign checks for that.
     */
    private DashBoardFragment delegate;
    private ViewPager mViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_custom_tab_fragment, null);
        // The whole list comes in one call, so there is no next page.
        mView.findViewById(R.id.btn_next).setVisibility(View.GONE);
        mViewPager = mView.findViewById(R.id.viewpager);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadTasks();
    }

    private void loadTasks() {
        if (Utils.hasInternet(mActivity)) {
            Gson gson = new Gson();
            // The "Auth" JSON stored at login; the first agent bean gives the agent code.
            AgentAuthResponse loginResponse = gson.fromJson(BMJSharedPrefUtils.getInstance(mActivity).fetchStringPrefernce("Auth", ""), AgentAuthResponse.class);
            AgentTaskRequest request = new AgentTaskRequest();
            request.setAgentCode(loginResponse.getAgentAuthBean().get(0).getAgentCode());
            new AgentTaskTask().execute(gson.toJson(request));
        } else {
            // Without internet the tabs and arrayResponse keep what the last load gave them.
            Utils.showToast(getResources().getString(R.string.no_internet), mActivity);
        }
    }

    /**
     * Builds the tabs anew over arrayResponse and keeps the tab that was selected.
     */
    private void init(String totalAllocations) {
        TextView tvTotalAssignment = mView.findViewById(R.id.tv_total_assignment);
        tvTotalAssignment.setText("Total Assignment :" + totalAllocations);
        // The adapters pass the click interface only to registerListener, which does not use it.
        AssignmentFragment assignmentFragment = new AssignmentFragment();
        // Each tab gets this fragment as its RefreshAssignemntData, so a task update comes back to
        // pullToAssign.
        assignmentFragment.setValues(null, this);
        CallBackFragment callBackFragment = new CallBackFragment();
        callBackFragment.setValues(null, this);
        HistoryFragment historyFragment = new HistoryFragment();
        historyFragment.setValues(this);

        CustomPagerAdapter adapter = new CustomPagerAdapter(mFragmentManager);
        adapter.addFragment(assignmentFragment, getString(R.string.appointments));
        adapter.addFragment(callBackFragment, getString(R.string.call_back));
        adapter.addFragment(historyFragment, "History");
        // Read before setAdapter, because a new adapter resets the pager to page 0; for example, a
        // user on History (page 2) is put back on page 2.
        int selectedTab = mViewPager.getCurrentItem();
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(selectedTab);
        ((TabLayout) mView.findViewById(R.id.tabs)).setupWithViewPager(mViewPager);
    }

    /**
     * A task was updated: the dashboard refreshes its counts and the tabs are loaded again.
     */
    @Override
    public void pullToAssign(String response, String id) {
        if (delegate != null) {
            delegate.pullToAssign(response, id);
        }
        // Every update fetches the full list again and rebuilds all three tabs.
        loadTasks();
    }

    @Override
    public void logout() {
        mActivity.appLogout();
    }

    public void setValues(DashBoardFragment dashBoardFragment) {
        this.delegate = dashBoardFragment;
    }

    private class AgentTaskTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Dismissed in onPostExecute whatever the reply.
            showDialog(mActivity, "Loading", "");
        }

        @Override
        protected String doInBackground(String... params) {
            return SyncServiceSeco.getInstance(mActivity).getAgentTasks(params[0]);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            dismissDialog();
            // The exact validation-error body means the session is no longer valid.
            if (response.equalsIgnoreCase("{\"success\":false,\"errors\":[\t{\t\t\t\"code\":\"0\",\t\t\"reason\":\"invalid_request\",\t\t\"details\":\"Validation error\"\t}]}")) {
                // This check runs before the general success:false check, so that exact body logs
                // out instead of showing a toast.
                mActivity.appLogout();
            } else if (TextUtils.isEmpty(response) || response.contains("{\"success\":false")) {
                // An empty reply or any other success:false body leaves the current tabs as they
                // are.
                Toast.makeText(mActivity, R.string.unexpcted_error, Toast.LENGTH_SHORT).show();
            } else {
                AgentTaskResponse taskResponse = new Gson().fromJson(response, AgentTaskResponse.class);
                if (taskResponse.getStatusCode() == MyAppConstants.STATUS_CODE_OK) {
                    // Replaced before init so the tabs it builds read the new list.
                    arrayResponse = taskResponse.getAgentTaskAllocation();
                    init(taskResponse.getTotalAllocations());
                } else {
                    Toast.makeText(mActivity, R.string.unexpcted_error, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
