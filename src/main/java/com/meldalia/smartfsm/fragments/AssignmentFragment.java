/*
 * Shows the agent's open assignments as a vertical RecyclerView list built from the static task
 * list held by PayTabFragment. The host calls setValues first to hand over the callback interface
 * and the PayTabFragment delegate. onCreateView then inflates the shared assignment layout, and
 * onActivityCreated wires the RecyclerView and fills an AssignmentAdapter with the filtered tasks.
 * The filtered list is a new ArrayList, so dropping rows from it does not change the static list,
 * but its task objects are the same ones the static list holds.
 */
package com.meldalia.smartfsm.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meldalia.smartfsm.R;
import com.meldalia.smartfsm.adapter.AssignmentAdapter;
import com.meldalia.smartfsm.adapter.HistoryItemsAdapter;
import com.meldalia.smartfsm.base.BaseFragment;
import com.meldalia.smartfsm.custominterface.CallBackInterface;
import com.meldalia.smartfsm.pojo.AgentTaskResponseObject;

import java.util.ArrayList;

public class AssignmentFragment extends BaseFragment {


    private RecyclerView myRecyclerView;
    private AssignmentAdapter assignmentAdapter;
    private LinearLayoutManager mLayoutManager;
    private CallBackInterface callBackInterface;
    private SwipeRefreshLayout swipeView;
    private EditText etReferrerName, etReferrerMobNo, etLeadOneName, etLeadOneMobNo, etLeadTwoName,
            etLeadTwoMobNo, etLeadThreeName, etLeadThreeMobNo;



    private HistoryItemsAdapter historyAdapter;
    private ListView historyItemsListView;
    private boolean nameStatus = false;
    private boolean numberStatus = false;
    private boolean leadOneDataCaptured=false,  leadTwoDataCaptured=false, leadThreeDataCaptured=true;

    private ProgressDialog dialog;
    public PayTabFragment delegate;

    public AssignmentFragment() {
    }
    /**
     * Call this before the view is created. setData passes both values straight into the adapter
     * and nothing else here assigns them, so a fragment shown without this call hands null to the
     * adapter.
     */
    public void setValues(CallBackInterface callBackInterface, PayTabFragment delegate) {
        this.callBackInterface=callBackInterface;
        this.delegate=delegate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated without attaching it to the container, as fragments require.
        // CallBackFragment and HistoryFragment use the same layout, which is why all three look up
        // my_recycler_view and txt_data_na.
        mView = inflater.inflate(R.layout.assignment_layout, container, false);
        dialog = new ProgressDialog(mActivity);
        dialog.setCancelable(false);

        dialog.setMessage("Loading");
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before setData, because setData calls setAdapter on the RecyclerView
        // that initView looks up; in the other order it would be null.
        initView();
        initListner();
        setData();
    }

    /**
     * Copies the tasks that count as open assignments into a new list, hands it to a fresh adapter
     * and toggles the empty-state text.
     */
    private void setData() {
        ArrayList<AgentTaskResponseObject> newList=new ArrayList<AgentTaskResponseObject>();
         // An empty static list skips the loop and leaves newList empty, so the no-data view
         // becomes visible. The static list itself must be non-null.
         if(PayTabFragment.arrayResponse.size()>0) {
             for (int i = 0; i < PayTabFragment.arrayResponse.size(); i++) {
                 // && binds tighter than ||, so a task is kept when its call status is "0", or
                 // when its status is "3" and its retry count is not "3". For example, status "3"
                 // with retry "2" is kept, status "3" with retry "3" is dropped, and status "1" is
                 // dropped whatever the count. Call status must be non-null for every task; the
                 // retry count is read only when the status is "3".
                 if (PayTabFragment.arrayResponse.get(i).getCallStatus().equalsIgnoreCase("0") || (PayTabFragment.arrayResponse.get(i).getCallStatus().equalsIgnoreCase("3"))&&!(PayTabFragment.arrayResponse.get(i).getCallRetryCount().equalsIgnoreCase("3"))){
                     newList.add(PayTabFragment.arrayResponse.get(i));
                 }
             }
         }
        assignmentAdapter =new AssignmentAdapter(newList,mActivity, callBackInterface);
        // This setData is the adapter's own method, not this fragment's. It passes on the delegate
        // received through setValues.
        assignmentAdapter.setData(delegate);
        myRecyclerView.setAdapter(assignmentAdapter);
        // txt_data_na shows only when no task passed the filter; otherwise GONE hides it so it
        // takes no layout space.
        mView.findViewById(R.id.txt_data_na).setVisibility(newList.size()>0 ? View.GONE :View.VISIBLE);
    }
    private void initListner() {

    }
    private void initView() {
        // A LinearLayoutManager with default settings lays the rows out vertically, from top to
        // bottom.
        myRecyclerView=mView.findViewById(R.id.my_recycler_view);
        mLayoutManager=new LinearLayoutManager(mActivity);
        myRecyclerView.setLayoutManager(mLayoutManager);
    }
    private void showErrorDialog(String title, String message, boolean isCancelable, final boolean isFinish) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(message).setTitle(TextUtils.isEmpty(title) ?"Error" : title);
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if(isFinish){
                            getActivity().finish();
                        }
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(isCancelable);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                if(isFinish){
                    getActivity().finish();
                }

            }
        });

        alertDialog.show();
    }

}
