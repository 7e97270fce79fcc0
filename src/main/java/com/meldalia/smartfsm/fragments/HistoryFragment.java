/*
 * Lists completed tasks, those with call status "2", from the static task list that PayTabFragment
 * holds, using the same layout as the assignment and callback lists. The host passes the
 * PayTabFragment delegate through setValues before the view is created. onActivityCreated then
 * sets up the RecyclerView and fills it through a HistoryItemsAdapter.
 */
package com.meldalia.smartfsm.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meldalia.smartfsm.R;
import com.meldalia.smartfsm.adapter.HistoryItemsAdapter;
import com.meldalia.smartfsm.base.BaseFragment;
import com.meldalia.smartfsm.pojo.AgentTaskResponseObject;

import java.util.ArrayList;

public class HistoryFragment extends BaseFragment {

    private RecyclerView myRecyclerView;
    private HistoryItemsAdapter historyItemsAdapter;
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout swipeView;
    private PayTabFragment values;
    public PayTabFragment delegate;

    public HistoryFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.assignment_layout, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must come before setData, which sets the adapter on the RecyclerView found
        // there.
        initView();
        initListner();
        setData();
    }

    private void setData() {
        ArrayList<AgentTaskResponseObject> list=new ArrayList<>();
        for (int i=0; i<PayTabFragment.arrayResponse.size(); i++){
            // The status is compared ignoring case. Every task must have a non-null call status,
            // or this throws NullPointerException.
            if(PayTabFragment.arrayResponse.get(i).getCallStatus().equalsIgnoreCase("2") ){
                list.add(PayTabFragment.arrayResponse.get(i));
            }
        }
        // Unlike the other two lists, this adapter takes no callback interface; it gets only the
        // delegate, through setData.
        historyItemsAdapter=new HistoryItemsAdapter(list,mActivity);
        historyItemsAdapter.setData(delegate);
        myRecyclerView.setAdapter(historyItemsAdapter);
        // The empty-state text shows only when no task has status "2".
        mView.findViewById(R.id.txt_data_na).setVisibility(list.size()>0 ? View.GONE :View.VISIBLE);
    }

    private void initListner() {

    }

    private void initView() {
        myRecyclerView=mView.findViewById(R.id.my_recycler_view);
        mLayoutManager=new LinearLayoutManager(mActivity);
        myRecyclerView.setLayoutManager(mLayoutManager);
    }

    public void setValues(PayTabFragment delegate) {
        this.delegate=delegate;
    }
}
