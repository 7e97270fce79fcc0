/*
 * Shows the agent's completed tasks from the static PayTabFragmentNew.arrayResponseCompleted list.
 * onActivityCreated first gives the recycler view a linear layout manager, then setData builds a
 * HistoryItemsAdapterNew over that shared list. It passes the adapter the delegate set through
 * setValues, so setValues has to be called before the fragment's activity is created.
 */
package com.meldalia.smartfsm.newfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meldalia.smartfsm.R;
import com.meldalia.smartfsm.adapternew.HistoryItemsAdapterNew;
import com.meldalia.smartfsm.base.BaseFragment;
import com.meldalia.smartfsm.fragments.PayTabFragment;
import com.meldalia.smartfsm.pojo.AgentTaskResponseNew;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragmentNew extends BaseFragment {
    private PayTabFragment values;
    private SwipeRefreshLayout swipeView;
    private HistoryItemsAdapterNew historyItemsAdapter;
    private RecyclerView myRecyclerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Set by setValues and handed to each adapter built in setData.
     */
    public PayTabFragmentNew delegate;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The container's layout params are used, but attaching the view is left to the fragment
        // manager.
        mView = inflater.inflate(R.layout.assignment_layout, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before setData, which attaches the adapter to the recycler view found
        // there.
        initView();
        initListner();
        setData();
    }


    private void setData() {
        List<AgentTaskResponseNew> agentTaskResponse = new ArrayList<>();
        // While the shared list is null, no adapter is attached and the no-data text keeps its
        // layout default.
        if (PayTabFragmentNew.arrayResponseCompleted != null) {

            historyItemsAdapter = new HistoryItemsAdapterNew(PayTabFragmentNew.arrayResponseCompleted, mActivity);

            historyItemsAdapter.setData(delegate);
            myRecyclerView.setAdapter(historyItemsAdapter);
            // An empty list shows the no-data text, and a list of 3 hides it.
            mView.findViewById(R.id.txt_data_na).setVisibility(PayTabFragmentNew.arrayResponseCompleted.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }


    private void initView() {
        myRecyclerView = (RecyclerView) mView.findViewById(R.id.my_recycler_view);
        mLayoutManager = new LinearLayoutManager(mActivity);
        myRecyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * Must be called before onActivityCreated, or setData gives the adapter a null delegate.
     */
    public void setValues(PayTabFragmentNew values) {

        this.delegate = values;


    }


    private void initListner() {
    }


}
