/*
 * Lists tasks waiting for a callback, ordered by their scheduled callback time, taken from the
 * static task list that PayTabFragment holds. The host must call setValues before the view is
 * created so that the adapter receives the callback interface and delegate. onActivityCreated
 * finds the RecyclerView. setData then stamps every task in the shared list with a numeric
 * callback time, keeps those with call status "1" and sorts them through Sortbyroll. Each resume
 * checks that the device uses automatic date and time and, if it does not, shows a dialog that
 * closes the host activity.
 */
package com.meldalia.smartfsm.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meldalia.smartfsm.R;
import com.meldalia.smartfsm.adapter.CallBackItemsAdapter;
import com.meldalia.smartfsm.base.BaseFragment;
import com.meldalia.smartfsm.custominterface.CallBackInterface;
import com.meldalia.smartfsm.pojo.AgentTaskResponseObject;
import com.meldalia.smartfsm.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CallBackFragment extends BaseFragment {
    private RecyclerView myRecyclerView;
    private CallBackItemsAdapter callBackItemsAdapter;
    private LinearLayoutManager mLayoutManager;
    private CallBackInterface callBackInterface;
    private SwipeRefreshLayout swipeView;
    public PayTabFragment delegate;

    public CallBackFragment() {

    }

    ProgressDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.assignment_layout, container, false);
        dialog = new ProgressDialog(mActivity);
        dialog.setCancelable(false);

        dialog.setMessage("Loading");
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must come first, because setData ends by setting the adapter on the
        // RecyclerView looked up there.
        initView();
        initListner();
        setData();
    }

    private void setData() {
        ArrayList<AgentTaskResponseObject> list = new ArrayList<>();
        // The loop runs over the whole static list, not only the callback tasks, so every task
        // object gets a date-time long, including the ones the filter drops.
        for (int i = 0; i < PayTabFragment.arrayResponse.size(); i++) {
            // The long is written onto the shared task object itself, so other fragments that read
            // PayTabFragment.arrayResponse see it too. Utils.longTimes converts the
            // getCallBackDateTime value, and the comparator below reads only this stored result.
            PayTabFragment.arrayResponse.get(i).setDateTimeLong(Utils.longTimes(PayTabFragment.arrayResponse.get(i).getCallBackDateTime()));
            if (PayTabFragment.arrayResponse.get(i).getCallStatus().equalsIgnoreCase("1")) {
                list.add(PayTabFragment.arrayResponse.get(i));
            }

        }
        // Sorting runs after filtering, so only callback tasks are ordered. Collections.sort is
        // stable, so tasks with equal times keep their list order.
        Collections.sort(list,new Sortbyroll());
        callBackItemsAdapter = new CallBackItemsAdapter(list, mActivity, callBackInterface);
        callBackItemsAdapter.setData(delegate);
        myRecyclerView.setAdapter(callBackItemsAdapter);
        // The empty-state text shows only when no task has call status "1".
        mView.findViewById(R.id.txt_data_na).setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);

    }

    private void initView() {
        myRecyclerView = mView.findViewById(R.id.my_recycler_view);
        mLayoutManager = new LinearLayoutManager(mActivity);
        myRecyclerView.setLayoutManager(mLayoutManager);
    }

    private void initListner() {

    }


    public void setValues(CallBackInterface callBackInterface, PayTabFragment delegate) {
        this.callBackInterface = callBackInterface;
        this.delegate = delegate;
    }

    /**
     * Builds a modal alert whose title falls back to "Error" when the title is null or empty. When
     * isFinish is true, both the OK button and a cancel finish the host activity. isCancelable
     * decides whether Back can cancel the dialog; a touch outside it never does.
     */
    private void showErrorDialog(String title, String message, boolean isCancelable, final boolean isFinish) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(message).setTitle(TextUtils.isEmpty(title) ? "Error" : title);
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if (isFinish) {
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
                if (isFinish) {
                    getActivity().finish();
                }

            }
        });

        alertDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check runs on every resume, so turning the setting off and coming back to the app
        // brings the dialog up again. This call passes an empty title, which shows as "Error",
        // allows Back, and finishes the activity when the dialog is closed.
        if (!Utils.isAutoDateTimeEnabled(getContext())) {
            showErrorDialog("", getContext().getResources().getString(R.string.time_auto_error), true, true);

        }
        Log.d("assignmnt dragmnt", "Assigmnt Fragment on resume");

    }

    /**
     * Reads only the value stored by setData, so it must be used after each task has been stamped
     * there.
     */
    class Sortbyroll implements Comparator<AgentTaskResponseObject> {
        // Sorts by callback date-time, earliest first
        public int compare(AgentTaskResponseObject a, AgentTaskResponseObject b) {
            // Long.compareTo returns -1, 0 or 1. For 1000 and 2000 it returns -1, which places the
            // 1000 task first.
            return Long.valueOf(a.getDateTimeLong()).compareTo(Long.valueOf(b.getDateTimeLong()));
        }
    }
}
