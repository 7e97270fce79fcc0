/*
 * Lists the shared static PayTabFragmentNew.arrayResponseNotInterested in a RecyclerView and lets
 * the user narrow it by program (event) name through a spinner. After the activity is created,
 * setup runs in a fixed order: the recycler gets its layout manager, the spinner is filled with
 * distinct event names, and setData binds the full list. Each filter builds a new list and a new
 * NotInterestedItemsAdapter around it, passing the callback that setValues stored, then shows or
 * hides txt_data_na depending on whether that list is empty. On every resume it checks automatic
 * date and time and, if that is off, shows a dialog that finishes the activity.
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
import com.meldalia.smartfsm.adapternew.NotInterestedItemsAdapter;
import com.meldalia.smartfsm.base.BaseFragment;
import com.meldalia.smartfsm.custominterface.NotInterestedInterface;
import com.meldalia.smartfsm.pojo.AgentTaskResponseNew;
import com.meldalia.smartfsm.utils.Utils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class NotInterestedFragment extends BaseFragment {
    private RecyclerView myRecyclerView;
    private NotInterestedItemsAdapter notInterestedItemsAdapter;
    boolean stateNI = true;

    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout swipeView;
    /**
     * Handed to every adapter this fragment builds, so setValues has to run before
     * onActivityCreated; otherwise the adapters get the field's default of null.
     */
    private NotInterestedInterface notInterestedInterface;
    /**
     * Parent tab fragment, stored by setValues together with the item callback.
     */
    public PayTabFragmentNew delegate;
    private Spinner spinnerSearch;
    ProgressDialog dialog;

    public NotInterestedFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.assignment_layout, container, false);
        // Built once per inflated view; setCancelable(false) keeps the back key from dismissing it
        // while it is showing.
        dialog = new ProgressDialog(mActivity);
        dialog.setCancelable(false);
        dialog.setMessage("Loading");
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initView must come first, because initSearch's listener and setData both use
        // myRecyclerView; a Spinner also reports its first selection (position 0) after layout,
        // which rebinds the full list through showDropDownOfSpinner.
        super.onActivityCreated(savedInstanceState);
        initView();
        initSearch();
        initListner();
        setData();
    }

    /**
     * Index 0 is a placeholder meaning "no filter", and event names follow in first-seen order
     * with duplicates skipped; for rows with events A, B, A the spinner holds [Select Program, A,
     * B]. When the list is null or empty, only the placeholder is offered.
     */
    private void initSearch() {
        List<String> categoriesS = new ArrayList<String>();
        categoriesS.add(0, "Select Program");
        spinnerSearch = (Spinner) mView.findViewById(R.id.search);
        // Distinct program names for the drop-down
        if (PayTabFragmentNew.arrayResponseNotInterested != null && PayTabFragmentNew.arrayResponseNotInterested.size() > 0) {
            for (int i = 0; i < PayTabFragmentNew.arrayResponseNotInterested.size(); i++) {
                if (!categoriesS.contains(PayTabFragmentNew.arrayResponseNotInterested.get(i).getEventName())) {
                    categoriesS.add(PayTabFragmentNew.arrayResponseNotInterested.get(i).getEventName());
                }
            }
        }
        ArrayAdapter<String> dataAdapterS = new ArrayAdapter<>(mActivity, android.R.layout.simple_spinner_item, categoriesS);
        dataAdapterS.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSearch.setAdapter(dataAdapterS);
        spinnerSearch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            showDropDownOfSpinner(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Position 0 copies every row; any other position keeps rows whose event name equals the
     * selected label ignoring case, so picking "B" keeps rows named "b" or "B". A null shared list
     * leaves the filter empty, which shows the no-data text.
     */
    private void showDropDownOfSpinner(int position) {
        ArrayList<AgentTaskResponseNew> arrayResponseFilter = new ArrayList<>();
        // The label is read from the spinner itself because the name comparison below needs text,
        // not the position.
        String selectedItem = spinnerSearch.getSelectedItem().toString();
        if (PayTabFragmentNew.arrayResponseNotInterested == null) {
            // Not loaded yet: nothing to list, so the no-data text shows.
        } else if (position == 0) {
            for (int i = 0; i < PayTabFragmentNew.arrayResponseNotInterested.size(); i++) {
                arrayResponseFilter.add(PayTabFragmentNew.arrayResponseNotInterested.get(i));
            }
        } else {
            for (int i = 0; i < PayTabFragmentNew.arrayResponseNotInterested.size(); i++) {
                if (PayTabFragmentNew.arrayResponseNotInterested.get(i).getEventName().equalsIgnoreCase(selectedItem)) {
                    arrayResponseFilter.add(PayTabFragmentNew.arrayResponseNotInterested.get(i));
                }
            }
        }
        // A fresh adapter replaces the old one on every selection instead of the existing one
        // being updated in place.
        notInterestedItemsAdapter = new NotInterestedItemsAdapter(arrayResponseFilter, mActivity, notInterestedInterface);
        myRecyclerView.setAdapter(notInterestedItemsAdapter);
        notInterestedItemsAdapter.notifyDataSetChanged();
        handleNoDataViewVisibility(arrayResponseFilter);
    }


    /**
     * The typed text and each event name are both upper-cased, so the match is a case-insensitive
     * substring test. Empty text matches every row, because contains("") is true.
     */
    private void addTextListener(EditText editTextSearch) {
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String text = charSequence.toString().toUpperCase();
                ArrayList<AgentTaskResponseNew> arrayResponseFilter = new ArrayList<>();
                for (int i = 0; i < PayTabFragmentNew.arrayResponseNotInterested.size(); i++) {
                    if (PayTabFragmentNew.arrayResponseNotInterested.get(i).getEventName().toUpperCase().contains(text)) {
                        arrayResponseFilter.add(PayTabFragmentNew.arrayResponseNotInterested.get(i));
                    }
                }
                notInterestedItemsAdapter = new NotInterestedItemsAdapter(arrayResponseFilter, mActivity, notInterestedInterface);
                myRecyclerView.setAdapter(notInterestedItemsAdapter);
                notInterestedItemsAdapter.notifyDataSetChanged();
                handleNoDataViewVisibility(arrayResponseFilter);
                // The toast appears only when the text is exactly 20 characters long, so it shows
                // once as typing passes that length.
                if (text.length() == 20) {
                    Toast.makeText(getContext(), "Search Triggered", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shown when the list is empty and hidden otherwise, so zero rows always give the user a
     * message.
     */
    private void handleNoDataViewVisibility(ArrayList<AgentTaskResponseNew> arrayResponse) {
        mView.findViewById(R.id.txt_data_na).setVisibility(arrayResponse.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Binds the shared list object itself, with no copy, so the adapter reads the same list that
     * PayTabFragmentNew holds. When it is null, nothing is bound and the no-data view keeps the
     * visibility set in the layout.
     */
    private void setData() {
        if (PayTabFragmentNew.arrayResponseNotInterested != null) {
            notInterestedItemsAdapter = new NotInterestedItemsAdapter(PayTabFragmentNew.arrayResponseNotInterested, mActivity, notInterestedInterface);
            myRecyclerView.setAdapter(notInterestedItemsAdapter);
            mView.findViewById(R.id.txt_data_na).setVisibility(PayTabFragmentNew.arrayResponseNotInterested.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }



    private void initView() {
        myRecyclerView = (RecyclerView) mView.findViewById(R.id.my_recycler_view);
        mLayoutManager = new LinearLayoutManager(mActivity);
        myRecyclerView.setLayoutManager(mLayoutManager);
    }

    public void setValues(NotInterestedInterface notInterestedInterface, PayTabFragmentNew delegate){
        this.notInterestedInterface=notInterestedInterface;
        this.delegate=delegate;
    }

    private void initListner() {
    }

    /**
     * A null or empty title falls back to "Error". The OK button and a cancel (back key, allowed
     * only when cancelable is true) do the same thing: dismiss, then finish the host activity if
     * finish is true. Touching outside the dialog never closes it.
     */
    private void showErrorDialog(String title, String msg, boolean cancelable, final boolean finish) {
        AlertDialog.Builder dialog;
        dialog = new AlertDialog.Builder(getContext());
        dialog.setMessage(msg).setTitle(TextUtils.isEmpty(title) ? "Error" : title);
        dialog.setMessage(msg);
        dialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (finish) {
                    getActivity().finish();
                }
            }
        });

        AlertDialog alert = dialog.create();
        alert.setCancelable(cancelable);
        alert.setCanceledOnTouchOutside(false);
        alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
                if (finish) {
                    getActivity().finish();
                }
            }
        });
        alert.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check runs on every resume, so returning from system settings tests the setting
        // again; cancelable and finish are both true, so any way of closing the dialog ends the
        // activity.
        if (!Utils.isAutoDateTimeEnabled(getContext())) {
            showErrorDialog("", getContext().getResources().getString(R.string.time_auto_error), true, true);
        }

        Log.d("assignmnt dragmnt", "Assigmnt Fragment on resume");
    }




    // Sort by call date/time

    class Sortbyroll implements Comparator<AgentTaskResponseNew> {
        // Ascending order of call time
        @Override
        public int compare(AgentTaskResponseNew a, AgentTaskResponseNew b) {
            // Both call date-times are turned into longs by Utils.longTimes and compared with
            // Long.compareTo, which avoids the overflow that subtracting them could cause; 1000
            // against 2000 gives a negative result, so a sorts first.
            long d1 = Utils.longTimes(a.getCallDateTime());
            long d2 = Utils.longTimes(b.getCallDateTime());

            return ((Long) d1).compareTo(d2);
        }
    }

    // Reverse
    class SortbyrollReverse implements Comparator<AgentTaskResponseNew> {
        // Descending order of call time
        @Override
        public int compare(AgentTaskResponseNew a, AgentTaskResponseNew b) {
            long d1 = Utils.longTimes(a.getCallDateTime());
            long d2 = Utils.longTimes(b.getCallDateTime());

            // Swapping the operands reverses the order, so 1000 against 2000 gives a positive
            // result and the later call sorts first.
            return ((Long) d2).compareTo(d1);
        }
    }

}
