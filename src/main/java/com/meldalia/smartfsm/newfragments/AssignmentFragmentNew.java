/*
 * Shows the assignment tasks from the static list PayTabFragmentNew.arrayResponseAssignment in a
 * RecyclerView and lets the user narrow them by event name with a spinner. Once the activity is
 * created, setup runs in a fixed order: first the layout manager, then a spinner of distinct event
 * names, then an adapter over the whole list. Each spinner choice builds a fresh filtered list and
 * a new AssignmentAdapterNew, and shows or hides the no-data text to match. Every adapter gets the
 * callBackInterface that setValues stored before that adapter was made. Each resume checks the
 * automatic date/time setting and can close the host activity.
 */
package com.meldalia.smartfsm.newfragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meldalia.smartfsm.R;
import com.meldalia.smartfsm.adapter.HistoryItemsAdapter;
import com.meldalia.smartfsm.adapternew.AssignmentAdapterNew;
import com.meldalia.smartfsm.base.BaseFragment;
import com.meldalia.smartfsm.custominterface.CallBackInterface;
import com.meldalia.smartfsm.pojo.AgentTaskResponseNew;
import com.meldalia.smartfsm.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as its own spinner listener: onItemSelected passes the chosen position straight to
 * showDropDownOfSpinner.
 */
public class AssignmentFragmentNew extends BaseFragment implements AdapterView.OnItemSelectedListener {
    public PayTabFragmentNew delegates;
    private EditText etReferrerName, etReferrerMobNo, etLeadOneName,
            etLeadOneMobNo, etLeadTwoName, etLeadTwoMobNo, etLeadThreeName,
            etLeadThreeMobNo;
    private boolean nameStatus = false, numberStatus = false,
            leadOneDataCaptured = false, leadTwoDataCaptured = false,
            leadThreeDataCaptured = true;
    /**
     * Passed into every AssignmentAdapterNew built here; it holds null until setValues runs.
     */
    private CallBackInterface callBackInterface;
    private RecyclerView myRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private AssignmentAdapterNew assignmentAdapter;
    private ProgressDialog dialog;
    private SwipeRefreshLayout swipeView;
    private Spinner spinnerSearch;
    private ListView historyItemsListView;
    private HistoryItemsAdapter historyAdapter;

    /**
     * Adapters built after this call get the callback, but adapters that already exist keep the
     * value they were built with.
     */
    public void setValues(CallBackInterface callBackInterface, PayTabFragmentNew payTabFragment) {
        this.callBackInterface = callBackInterface;
        delegates = payTabFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // mView is the inherited root view; every later findViewById call here relies on it being
        // set before onActivityCreated.
        mView = inflater.inflate(R.layout.assignment_layout_new, container, false);

        // Built once per view creation against mActivity; setCancelable(false) means the back
        // button cannot dismiss it.
        dialog = new ProgressDialog(mActivity);
        dialog.setCancelable(false);
        dialog.setMessage("Loading");
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initView must set myRecyclerView before setData attaches an adapter to
        // it, and initSearch needs mView for the spinner.
        initView();
        initSearch();
        initListner();
        setData();
    }

    private void initSearch() {
        // Position 0 is a placeholder, and the rest are distinct event names in first-seen order.
        // For example, names A, B, A give Select Program, A, B. A name that equals the placeholder
        // text is dropped by the contains check.
        List<String> list = new ArrayList<String>();
        list.add(0, "Select Program");
        spinnerSearch = mView.findViewById(R.id.search);
        if (PayTabFragmentNew.arrayResponseAssignment != null) {

            if (PayTabFragmentNew.arrayResponseAssignment.size() > 0) {
                for (int i = 0; i < PayTabFragmentNew.arrayResponseAssignment.size(); i++) {
                    if (!list.contains(PayTabFragmentNew.arrayResponseAssignment.get(i).getEventName()))
                        list.add(PayTabFragmentNew.arrayResponseAssignment.get(i).getEventName());
                }
            }
        }
        ArrayAdapter adapter = new ArrayAdapter(mActivity, android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSearch.setAdapter(adapter);
        // Selection events go to onItemSelected on this fragment, so each pick rebuilds the list
        // through showDropDownOfSpinner.
        spinnerSearch.setOnItemSelectedListener(this);
    }


    private void addTextListener(EditText search) {
        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Matching ignores case because both the query and each event name are upper-cased
                // before contains, so typing abc matches an event named XABCY.
                final CharSequence query = s.toString().toUpperCase();

                final ArrayList<AgentTaskResponseNew> filteredList = new ArrayList<>();
                for (int i = 0; i < PayTabFragmentNew.arrayResponseAssignment.size(); i++) {

                    final String text = PayTabFragmentNew.arrayResponseAssignment.get(i).getEventName().toUpperCase();
                    if (text.contains(query)) {

                        filteredList.add(PayTabFragmentNew.arrayResponseAssignment.get(i));
                    }
                }
                // A new adapter is made for each text change instead of updating the old one. Only
                // the fresh filteredList is handed to it, and the shared static list is left as it
                // is.
                assignmentAdapter = new AssignmentAdapterNew(filteredList, mActivity, callBackInterface);
                myRecyclerView.setAdapter(assignmentAdapter);
                assignmentAdapter.notifyDataSetChanged();  // data set changed
                handleNoDataViewVisibility(filteredList);

                // The toast fires only when the upper-cased query is exactly 20 characters long;
                // 19 or 21 characters show nothing.
                if (query.length() == 20)
                    Toast.makeText(getContext(), "Search Triggered", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void handleNoDataViewVisibility(ArrayList<AgentTaskResponseNew> visibilityHandlerList) {
        // The no-data text is shown only when the list is empty and hidden otherwise.
        mView.findViewById(R.id.txt_data_na).setVisibility(visibilityHandlerList.size() > 0 ? View.GONE : View.VISIBLE);
    }


    private void setData() {

        // Unlike the filter paths, this adapter is given the shared static list itself rather than
        // a filtered copy.
        assignmentAdapter = new AssignmentAdapterNew(PayTabFragmentNew.arrayResponseAssignment, mActivity, callBackInterface);
        myRecyclerView.setAdapter(assignmentAdapter);
        mView.findViewById(R.id.txt_data_na).setVisibility(PayTabFragmentNew.arrayResponseAssignment.size() > 0 ? View.GONE : View.VISIBLE);
    }

    private void initView() {
        myRecyclerView = (RecyclerView) mView.findViewById(R.id.my_recycler_view);
        mLayoutManager = new LinearLayoutManager(mActivity);
        myRecyclerView.setLayoutManager(mLayoutManager);
    }


    /**
     * An empty title falls back to Error. state sets whether the back button can cancel, and
     * isfinish sets whether closing the dialog also finishes the host activity.
     */
    private void showErrorDialog(String title, String error, boolean state, final boolean isfinish){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(error).setTitle(TextUtils.isEmpty(title) ? "Error" : title);
        builder.setMessage(error);
        builder.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if (isfinish) {
                            getActivity().finish();
                        }
                    }
                });
        AlertDialog alertDialogOne = builder.create();
        // Touches outside never cancel the dialog; only the back button can, and only when state
        // is true.
        alertDialogOne.setCancelable(state);
        alertDialogOne.setCanceledOnTouchOutside(false);
        // Cancelling follows the same path as the OK button, so both ways out finish the activity
        // when isfinish is true.
        alertDialogOne.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                if (isfinish) {
                    getActivity().finish();
                }
            }
        });
        alertDialogOne.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume. If automatic date/time is off, it shows a cancelable dialog, and
        // both OK and back then close the host activity.
        boolean isAutoTimeEnabled = Utils.isAutoDateTimeEnabled(getContext());
        if (!isAutoTimeEnabled) {
            showErrorDialog("", getContext().getResources().getString(R.string.time_auto_error), true, true);

        }


        Log.d("assignmnt dragmnt", "Assigmnt Fragment on resume");

    }

    private void showDropDownOfSpinner(int selected) {
        String type = null;
        final ArrayList<AgentTaskResponseNew> filteredList = new ArrayList<>();
        // Holds the spinner's current text. It is only used when selected is above 0, to keep
        // items whose event name equals it ignoring case, so program a matches Program A.
        type = spinnerSearch.getSelectedItem().toString();
        Log.e("spinner", type);
        // Position 0 is the Select Program placeholder, which shows every item unfiltered.
        if (selected == 0) {
            for (int i = 0; i < PayTabFragmentNew.arrayResponseAssignment.size(); i++) {

                filteredList.add(PayTabFragmentNew.arrayResponseAssignment.get(i));
            }
        } else {

            for (int i = 0; i < PayTabFragmentNew.arrayResponseAssignment.size(); i++) {
                if (PayTabFragmentNew.arrayResponseAssignment.get(i).getEventName().equalsIgnoreCase(type))
                    filteredList.add(PayTabFragmentNew.arrayResponseAssignment.get(i));

            }
        }

        assignmentAdapter = new AssignmentAdapterNew(filteredList, mActivity, callBackInterface);
        myRecyclerView.setAdapter(assignmentAdapter);
        assignmentAdapter.notifyDataSetChanged();
        handleNoDataViewVisibility(filteredList);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        showDropDownOfSpinner(i);

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    private void initListner() {
    }
}
