/*
 * Shows callback tasks from the static list PayTabFragmentNew.arrayResponseCallback in a
 * RecyclerView, filtered by event name through a spinner. When the activity is created, the layout
 * manager is set up first, then a spinner of distinct event names, then a full-list adapter.
 * Unlike the assignment screen, each step here allows the shared list to still be null. In that
 * case the spinner holds only its placeholder and setData attaches no adapter. Each spinner choice
 * builds a new CallBackItemsAdapterNew over a fresh filtered list and toggles the no-data text.
 * Each resume checks the automatic date/time setting and can close the host activity.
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
import android.widget.Spinner;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meldalia.smartfsm.R;
import com.meldalia.smartfsm.adapternew.CallBackItemsAdapterNew;
import com.meldalia.smartfsm.base.BaseFragment;
import com.meldalia.smartfsm.custominterface.CallBackInterface;
import com.meldalia.smartfsm.pojo.AgentTaskResponseNew;
import com.meldalia.smartfsm.utils.Utils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Both mView and mActivity come from BaseFragment. mView is set in onCreateView and read by every
 * view lookup afterwards.
 */
public class CallBackFragmentNew extends BaseFragment {
    ProgressDialog dialog;
    public PayTabFragmentNew delegate;
    private CallBackInterface callBackInterface;
    private RecyclerView myRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private CallBackItemsAdapterNew callBackItemsAdapter;
    private SwipeRefreshLayout swipeView;
    private Spinner spinnerSearch;
    boolean stateCB = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates callback_layout, which must hold the search spinner, my_recycler_view and
        // txt_data_na, since later lookups use those ids.
        mView = inflater.inflate(R.layout.callback_layout, container, false);
        // Built once per view against mActivity and cannot be dismissed with the back button.
        dialog = new ProgressDialog(mActivity);
        dialog.setCancelable(false);
        dialog.setMessage("Loading");
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before setData and before any spinner callback, since both set an
        // adapter on myRecyclerView.
        initView();
        initSearch();
        initListner();
        setData();

    }

    private void initSearch() {
        // Index 0 is the Select Program placeholder, followed by each event name the first time it
        // appears. For example, X, Y, X gives three entries. When the list is null or empty, only
        // the placeholder remains.
        List<String> list = new ArrayList<String>();
        list.add(0, "Select Program");
        spinnerSearch = mView.findViewById(R.id.search);
        if (PayTabFragmentNew.arrayResponseCallback != null) {

            if (PayTabFragmentNew.arrayResponseCallback.size() > 0) {
                for (int i = 0; i < PayTabFragmentNew.arrayResponseCallback.size(); i++) {
                    if (!list.contains(PayTabFragmentNew.arrayResponseCallback.get(i).getEventName()))
                        list.add(PayTabFragmentNew.arrayResponseCallback.get(i).getEventName());
                }
            }
        }
        ArrayAdapter adapter = new ArrayAdapter(mActivity, android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSearch.setAdapter(adapter);
        // This listener is an anonymous class, while the assignment screen uses the fragment
        // itself. Either way, the position goes to showDropDownOfSpinner.
        spinnerSearch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                showDropDownOfSpinner(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void showDropDownOfSpinner(int selected) {
        String type = null;
        final ArrayList<AgentTaskResponseNew> filteredList = new ArrayList<>();
        // This is the spinner's text at the chosen position, and it is compared only when selected
        // is above 0.
        type = spinnerSearch.getSelectedItem().toString();
        if (PayTabFragmentNew.arrayResponseCallback == null) {
            // Not loaded yet: nothing to list, so the no-data text shows.
        } else if (selected == 0) {
            // Position 0 copies every item, so choosing the placeholder brings back the full list.
            for (int i = 0; i < PayTabFragmentNew.arrayResponseCallback.size(); i++) {

                filteredList.add(PayTabFragmentNew.arrayResponseCallback.get(i));
            }
        } else {

            // The event-name match ignores case: with a chosen entry of Sales, an item named SALES
            // is kept.
            for (int i = 0; i < PayTabFragmentNew.arrayResponseCallback.size(); i++) {
                if (PayTabFragmentNew.arrayResponseCallback.get(i).getEventName().equalsIgnoreCase(type))
                    filteredList.add(PayTabFragmentNew.arrayResponseCallback.get(i));

            }
        }
        // A new adapter wraps the filtered copy each time. After a null source this list is empty,
        // so the no-data text becomes visible.
        callBackItemsAdapter = new CallBackItemsAdapterNew(filteredList, mActivity, callBackInterface);
        myRecyclerView.setAdapter(callBackItemsAdapter);
        callBackItemsAdapter.notifyDataSetChanged();
        handleNoDataViewVisibility(filteredList);
    }

    private void addTextListener(EditText search) {
        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Both sides are upper-cased, so abc matches XABCY, and the match is a substring
                // test rather than a full-name test.
                final CharSequence query = s.toString().toUpperCase();

                final ArrayList<AgentTaskResponseNew> filteredList = new ArrayList<>();

                for (int i = 0; i < PayTabFragmentNew.arrayResponseCallback.size(); i++) {

                    final String text = PayTabFragmentNew.arrayResponseCallback.get(i).getEventName().toUpperCase();
                    if (text.contains(query)) {

                        filteredList.add(PayTabFragmentNew.arrayResponseCallback.get(i));
                    }
                }
                // The adapter is replaced for each change of text, and only the new filteredList
                // is handed to it.
                callBackItemsAdapter = new CallBackItemsAdapterNew(filteredList, mActivity, callBackInterface);
                myRecyclerView.setAdapter(callBackItemsAdapter);
                callBackItemsAdapter.notifyDataSetChanged();  // data set changed
                handleNoDataViewVisibility(filteredList);

                // The toast shows only when the query length is exactly 20.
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

    private void handleNoDataViewVisibility(ArrayList<AgentTaskResponseNew> filteredtList) {
        // The no-data text is hidden only when the given list has at least one item.
        mView.findViewById(R.id.txt_data_na).setVisibility(filteredtList.size() > 0 ? View.GONE : View.VISIBLE);
    }


    private void setData() {
        // With a null list, no adapter is attached and the no-data text keeps its layout default
        // until a spinner choice sets it.
        if (PayTabFragmentNew.arrayResponseCallback != null) {

            // This adapter gets the shared static list itself, while the spinner and text filters
            // pass fresh copies.
            callBackItemsAdapter = new CallBackItemsAdapterNew(PayTabFragmentNew.arrayResponseCallback, mActivity, callBackInterface);
            myRecyclerView.setAdapter(callBackItemsAdapter);
            mView.findViewById(R.id.txt_data_na).setVisibility(PayTabFragmentNew.arrayResponseCallback.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    private void initView() {
        myRecyclerView = (RecyclerView) mView.findViewById(R.id.my_recycler_view);
        mLayoutManager = new LinearLayoutManager(mActivity);
        myRecyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * Only adapters created after this call receive the callback; before that they get null.
     */
    public void setValues(CallBackInterface callBackInterface, PayTabFragmentNew payTabFragment) {
        this.callBackInterface = callBackInterface;
        this.delegate = payTabFragment;
    }

    private void initListner() {
    }

    // Sort by callback date-time in ascending order
    class Sortbyroll implements Comparator<AgentTaskResponseNew> {

        /**
         * Both callback date-times are converted with Utils.longTimes and compared with
         * Long.compareTo, which returns the sign without subtracting. For example, 1000 against
         * 2000 gives -1, so a sorts first.
         */
        @Override
        public int compare(AgentTaskResponseNew a, AgentTaskResponseNew b) {
            long millisFirst = Utils.longTimes(a.getCallBackDateTime());

            long millisSecond = Utils.longTimes(b.getCallBackDateTime());
            return Long.valueOf(millisFirst).compareTo(Long.valueOf(millisSecond));
        }
    }

    // Sort by callback date-time in descending order
    class SortbyrollReverse implements Comparator<AgentTaskResponseNew> {

        /**
         * The operands are swapped compared with the ascending version: 1000 against 2000 gives 1
         * here, so the later time sorts first.
         */
        @Override
        public int compare(AgentTaskResponseNew a, AgentTaskResponseNew b) {
            long millisFirst = Utils.longTimes(a.getCallBackDateTime());
            long millisSecond = Utils.longTimes(b.getCallBackDateTime());
            return Long.valueOf(millisSecond).compareTo(Long.valueOf(millisFirst));
        }
    }

    /**
     * A blank or null title becomes Error. state sets whether the back button can cancel, and
     * isfinish sets whether leaving the dialog finishes the host activity.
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
        // Touching outside never cancels the dialog; only the back button can, and only when state
        // is true.
        alertDialogOne.setCancelable(state);
        alertDialogOne.setCanceledOnTouchOutside(false);
        // Cancelling repeats the OK handler, so when isfinish is true the activity finishes
        // whichever way the dialog closes.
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

        // Checked on every resume, so turning automatic date/time off while away raises the dialog
        // again when the user returns.
        boolean isAutoTimeEnabled = Utils.isAutoDateTimeEnabled(getContext());
        if (!isAutoTimeEnabled) {
            showErrorDialog("", getContext().getResources().getString(R.string.time_auto_error), true, true);

        }

        Log.d("assignmnt dragmnt", "Assigmnt Fragment on resume");

    }

}
