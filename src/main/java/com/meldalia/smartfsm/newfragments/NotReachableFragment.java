/*
 * Lists the shared static PayTabFragmentNew.arrayResponseNotReachable from the notreachable_layout
 * view and filters it by program name chosen in a spinner. Setup happens in onActivityCreated in a
 * fixed order: the recycler view is wired, the spinner is filled with unique event names, and then
 * the full list is bound. Every filter result gets a newly built NotReachableItemsAdapter that
 * carries the callback given through setValues, and txt_data_na is shown exactly when the result
 * is empty. Each resume checks that automatic date and time is on; if not, an error dialog closes
 * the activity when dismissed.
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
import com.meldalia.smartfsm.adapternew.NotReachableItemsAdapter;
import com.meldalia.smartfsm.base.BaseFragment;
import com.meldalia.smartfsm.custominterface.NotReachableInterface;
import com.meldalia.smartfsm.pojo.AgentTaskResponseNew;
import com.meldalia.smartfsm.utils.Utils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class NotReachableFragment extends BaseFragment {
    private RecyclerView myRecyclerView;
    private NotReachableItemsAdapter notReachableItemsAdapter;
    boolean stateNR = true;

    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout swipeView;
    /**
     * Passed into every NotReachableItemsAdapter created here, so setValues should be called
     * before the view is built; until then the field is null.
     */
    private NotReachableInterface notReachableInterface;
    /**
     * Parent tab fragment, kept by setValues next to the item callback.
     */
    public PayTabFragmentNew delegate;
    private Spinner spinnerSearch;
    ProgressDialog dialog;

    public NotReachableFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.notreachable_layout, container, false);
        // Created with each new view; because it cannot be cancelled, the back key cannot close it
        // while it is displayed.
        dialog = new ProgressDialog(mActivity);
        dialog.setCancelable(false);
        dialog.setMessage("Loading");
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // myRecyclerView is assigned in initView, and the spinner listener and setData both depend
        // on it. The initial position-0 selection the Spinner reports after layout shows the whole
        // list again through showDropDownOfSpinner.
        super.onActivityCreated(savedInstanceState);
        initView();
        initSearch();
        initListner();
        setData();
    }

    /**
     * "Select Program" sits at index 0 as the unfiltered choice, and each event name is added only
     * the first time it appears; rows named X, Y, X give [Select Program, X, Y]. A null or empty
     * list yields just the placeholder.
     */
    private void initSearch() {
        List<String> categoriesS = new ArrayList<String>();
        categoriesS.add(0, "Select Program");
        spinnerSearch = (Spinner) mView.findViewById(R.id.search);
        // Distinct program names for the drop-down
        if (PayTabFragmentNew.arrayResponseNotReachable != null && PayTabFragmentNew.arrayResponseNotReachable.size() > 0) {
            for (int i = 0; i < PayTabFragmentNew.arrayResponseNotReachable.size(); i++) {
                if (!categoriesS.contains(PayTabFragmentNew.arrayResponseNotReachable.get(i).getEventName())) {
                    categoriesS.add(PayTabFragmentNew.arrayResponseNotReachable.get(i).getEventName());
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
     * Position 0 keeps all rows; other positions keep rows whose event name matches the selected
     * label ignoring case, so choosing "X" keeps rows named "x" and "X". If the shared list is
     * null, the result stays empty and the no-data text appears.
     */
    private void showDropDownOfSpinner(int position) {
        ArrayList<AgentTaskResponseNew> arrayResponseFilter = new ArrayList<>();
        // The selected label is needed as text for the name comparison, not just its index.
        String selectedItem = spinnerSearch.getSelectedItem().toString();
        if (PayTabFragmentNew.arrayResponseNotReachable == null) {
            // Not loaded yet: nothing to list, so the no-data text shows.
        } else if (position == 0) {
            for (int i = 0; i < PayTabFragmentNew.arrayResponseNotReachable.size(); i++) {
                arrayResponseFilter.add(PayTabFragmentNew.arrayResponseNotReachable.get(i));
            }
        } else {
            for (int i = 0; i < PayTabFragmentNew.arrayResponseNotReachable.size(); i++) {
                if (PayTabFragmentNew.arrayResponseNotReachable.get(i).getEventName().equalsIgnoreCase(selectedItem)) {
                    arrayResponseFilter.add(PayTabFragmentNew.arrayResponseNotReachable.get(i));
                }
            }
        }
        // The adapter is rebuilt from the filtered list on every selection rather than updated in
        // place.
        notReachableItemsAdapter = new NotReachableItemsAdapter(arrayResponseFilter, mActivity, notReachableInterface);
        myRecyclerView.setAdapter(notReachableItemsAdapter);
        notReachableItemsAdapter.notifyDataSetChanged();
        handleNoDataViewVisibility(arrayResponseFilter);
    }


    /**
     * Both sides are upper-cased, which makes this a case-insensitive "contains" match on event
     * names; an empty query keeps all rows, since every string contains "".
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
                for (int i = 0; i < PayTabFragmentNew.arrayResponseNotReachable.size(); i++) {
                    if (PayTabFragmentNew.arrayResponseNotReachable.get(i).getEventName().toUpperCase().contains(text)) {
                        arrayResponseFilter.add(PayTabFragmentNew.arrayResponseNotReachable.get(i));
                    }
                }
                notReachableItemsAdapter = new NotReachableItemsAdapter(arrayResponseFilter, mActivity, notReachableInterface);
                myRecyclerView.setAdapter(notReachableItemsAdapter);
                notReachableItemsAdapter.notifyDataSetChanged();
                handleNoDataViewVisibility(arrayResponseFilter);
                // The toast fires only at exactly 20 characters, so it appears once when typing
                // reaches that length.
                if (text.length() == 20) {
                    Toast.makeText(getContext(), "Search Triggered", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Empty list means the message is visible; any rows hide it.
     */
    private void handleNoDataViewVisibility(ArrayList<AgentTaskResponseNew> arrayResponse) {
        mView.findViewById(R.id.txt_data_na).setVisibility(arrayResponse.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * The adapter wraps the shared list directly rather than a copy. A null list binds nothing and
     * leaves txt_data_na as the layout defines it.
     */
    private void setData() {
        if (PayTabFragmentNew.arrayResponseNotReachable != null) {
            notReachableItemsAdapter = new NotReachableItemsAdapter(PayTabFragmentNew.arrayResponseNotReachable, mActivity, notReachableInterface);
            myRecyclerView.setAdapter(notReachableItemsAdapter);
            mView.findViewById(R.id.txt_data_na).setVisibility(PayTabFragmentNew.arrayResponseNotReachable.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }


    private void initView() {
        myRecyclerView = (RecyclerView) mView.findViewById(R.id.my_recycler_view);
        mLayoutManager = new LinearLayoutManager(mActivity);
        myRecyclerView.setLayoutManager(mLayoutManager);
    }

    public void setValues(NotReachableInterface notReachableInterface, PayTabFragmentNew delegate){
        this.notReachableInterface=notReachableInterface;
        this.delegate=delegate;
    }

    private void initListner() {
    }

    /**
     * Without a title, "Error" is used. Pressing OK or cancelling (the back key, only when
     * cancelable) dismisses the dialog and, when finish is true, finishes the activity. Outside
     * touches are ignored in every case.
     */
    private void showErrorDialog(String title, String msg, boolean cancelable, final boolean finish) {
        AlertDialog.Builder dialog;
        dialog = new AlertDialog.Builder(getContext());
        dialog.setMessage(msg).setTitle(TextUtils.isEmpty(title) ?"Error":title );
        dialog.setMessage(msg);
        dialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (finish){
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
                if (finish){
                    getActivity().finish();
                }
            }
        });
        alert.show();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Checked on each resume, so coming back from settings re-tests the flag; with cancelable
        // and finish both true, every dismissal closes the activity.
        if(!Utils.isAutoDateTimeEnabled(getContext())){
            showErrorDialog("", getContext().getResources().getString(R.string.time_auto_error),true, true);
        }

        Log.d("assignmnt dragmnt", "Assigmnt Fragment on resume");
    }




    // Sort by call date/time

    class Sortbyroll implements Comparator<AgentTaskResponseNew>
    {
        // Ascending order of call time
        @Override
        public int compare(AgentTaskResponseNew a, AgentTaskResponseNew b)
        {
            // Each call date-time becomes a long through Utils.longTimes and is compared with
            // Long.compareTo rather than by subtraction, which could overflow; 500 against 900
            // returns a negative, putting a first.
            long d1= Utils.longTimes(a.getCallDateTime());
            long d2= Utils.longTimes(b.getCallDateTime());

            return ((Long) d1).compareTo(d2);
        }
    }

    // Reverse
    class SortbyrollReverse implements Comparator<AgentTaskResponseNew>
    {
        // Descending order of call time
        @Override
        public int compare(AgentTaskResponseNew a, AgentTaskResponseNew b)
        {
            long d1= Utils.longTimes(a.getCallDateTime());
            long d2= Utils.longTimes(b.getCallDateTime());

            // The operands are swapped, so 500 against 900 returns a positive and the later call
            // comes first.
            return ((Long) d2).compareTo(d1);
        }
    }

}
