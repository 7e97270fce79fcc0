/*
 * Lists the agent's "interested" tasks from the static PayTabFragmentNew.arrayResponseInterested
 * list and filters them by event name through a spinner. onActivityCreated sets up the recycler
 * view, fills the spinner with the distinct event names, and then attaches an adapter over the
 * full shared list. Each spinner selection builds a new filtered list and a new
 * InterestedItemsAdapter, and shows the no-data text when nothing matches. Adapters get the
 * interface and delegate supplied by setValues. Each time the fragment resumes it checks automatic
 * date/time and, if that is off, shows a dialog that closes the host activity.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meldalia.smartfsm.R;
import com.meldalia.smartfsm.adapternew.InterestedItemsAdapter;
import com.meldalia.smartfsm.base.BaseFragment;
import com.meldalia.smartfsm.custominterface.InterestedInterface;
import com.meldalia.smartfsm.pojo.AgentTaskResponseNew;
import com.meldalia.smartfsm.utils.Utils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class InterestedFragment extends BaseFragment {

    /**
     * Set by setValues and passed to every InterestedItemsAdapter this fragment creates.
     */
    private InterestedInterface interestedInterface;
    private SwipeRefreshLayout swipeView;
    private InterestedItemsAdapter interestedItemsAdapter;
    private RecyclerView myRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private Spinner spinnerSearch;
    public PayTabFragmentNew delegate;
    boolean stateI = true;
    ProgressDialog dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.intrested_layout, container, false);
        // Built here, not at click time, so it exists once the view exists; it cannot be dismissed
        // by the user.
        dialog = new ProgressDialog(mActivity);
        dialog.setCancelable(false);
        dialog.setMessage("Loading");
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must come first, because setData and the spinner's selection callback both set
        // an adapter on the recycler view.
        initView();
        initSearch();
        initListner();
        setData();
    }

    private void initSearch() {
        List<String> usersList = new ArrayList<String>();
        // Index 0 is a placeholder that showDropDownOfSpinner treats as "no filter".
        usersList.add(0, "Select Program");
        spinnerSearch = (Spinner) mView.findViewById(R.id.search);

        if (PayTabFragmentNew.arrayResponseInterested != null) {
            if (PayTabFragmentNew.arrayResponseInterested.size() > 0) {

                for (int j = 0; j < PayTabFragmentNew.arrayResponseInterested.size(); j++) {
                    // This keeps first-seen order and drops exact duplicates, so events [Gold,
                    // Silver, Gold] give [Select Program, Gold, Silver]. The duplicate check is
                    // case-sensitive, unlike the later filter.
                    if (!usersList.contains(PayTabFragmentNew.arrayResponseInterested.get(j).getEventName())) {
                        usersList.add(PayTabFragmentNew.arrayResponseInterested.get(j).getEventName());
                    }

                }

            }

        }

        ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item, usersList);
        // Specify the layout to use when the list of choices appears
        arrayAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinnerSearch.setAdapter(arrayAdapter1);
        spinnerSearch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Android also delivers the spinner's initial position 0 through this callback, so
                // the full list can be rebuilt once after setup.
                showDropDownOfSpinner(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Rebuilds the adapter on every selection. A null arrayResponseInterested lists nothing, and
     * every entry must have a non-null event name.
     */
    private void showDropDownOfSpinner(int position) {
        ArrayList<AgentTaskResponseNew> agentComletedTaskResponse = new ArrayList<AgentTaskResponseNew>();
        // Matching below ignores case, so with entries "Gold" and "gold" both in the spinner,
        // picking either lists the tasks of both.
        String selectedEventName = spinnerSearch.getSelectedItem().toString();
        if (PayTabFragmentNew.arrayResponseInterested == null) {
            // Not loaded yet: nothing to list, so the no-data text shows.
        } else if (position == 0) {
            // The placeholder copies every task into a new list, so the adapter never holds the
            // shared static list on this path.
            for (int i = 0; i < PayTabFragmentNew.arrayResponseInterested.size(); i++) {
                agentComletedTaskResponse.add(PayTabFragmentNew.arrayResponseInterested.get(i));

            }
        } else {
            for (int i = 0; i < PayTabFragmentNew.arrayResponseInterested.size(); i++) {
                if (PayTabFragmentNew.arrayResponseInterested.get(i).getEventName().equalsIgnoreCase(selectedEventName)) {
                    agentComletedTaskResponse.add(PayTabFragmentNew.arrayResponseInterested.get(i));

                }

            }
        }

        // A new adapter is built for each selection instead of changing the old one's data.
        interestedItemsAdapter = new InterestedItemsAdapter(agentComletedTaskResponse, mActivity, interestedInterface);
        myRecyclerView.setAdapter(interestedItemsAdapter);
        interestedItemsAdapter.notifyDataSetChanged();
        handleNoDataViewVisibility(agentComletedTaskResponse);
    }

    private void addTextListener(final EditText mEditText) {
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence inputSequence, int start, int before, int count) {
                final CharSequence searchString = inputSequence.toString().toUpperCase();
                ArrayList<AgentTaskResponseNew> agentComletedTaskResponse = new ArrayList<AgentTaskResponseNew>();
                for (int i = 0; i < PayTabFragmentNew.arrayResponseInterested.size(); i++) {
                    if (PayTabFragmentNew.arrayResponseInterested.get(i).getEventName().toUpperCase().contains(searchString)) {
                        agentComletedTaskResponse.add(PayTabFragmentNew.arrayResponseInterested.get(i));
                    }

                }


                interestedItemsAdapter = new InterestedItemsAdapter(agentComletedTaskResponse, mActivity, interestedInterface);
                myRecyclerView.setAdapter(interestedItemsAdapter);
                interestedItemsAdapter.notifyDataSetChanged();
               handleNoDataViewVisibility(agentComletedTaskResponse);
                if(searchString.length()==20){
                    Toast.makeText(getContext(),"Search Triggered", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void handleNoDataViewVisibility(ArrayList<AgentTaskResponseNew> agentComletedTaskResponse) {
        // An empty filtered list shows the no-data text, and one match hides it.
        mView.findViewById(R.id.txt_data_na).setVisibility(agentComletedTaskResponse.size() > 0 ? View.GONE : View.VISIBLE);
    }


    private void setData() {
        if (PayTabFragmentNew.arrayResponseInterested != null) {
            // Unlike the spinner path, this adapter holds the shared static list itself. When the
            // list is null nothing is attached.
            interestedItemsAdapter = new InterestedItemsAdapter(PayTabFragmentNew.arrayResponseInterested, mActivity, interestedInterface);
            myRecyclerView.setAdapter(interestedItemsAdapter);
            mView.findViewById(R.id.txt_data_na).setVisibility(PayTabFragmentNew.arrayResponseInterested.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }


    private void initView() {
        myRecyclerView = (RecyclerView) mView.findViewById(R.id.my_recycler_view);
        mLayoutManager = new LinearLayoutManager(mActivity);
        myRecyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * Must be called before onActivityCreated, because setData and the spinner path read both
     * fields when they build adapters.
     */
    public void setValues(InterestedInterface interestedInterface, PayTabFragmentNew values) {
        this.interestedInterface = interestedInterface;
        this.delegate = values;
    }


    private void initListner() {

    }

    class Sortbyroll implements Comparator<AgentTaskResponseNew> {
        @Override
        public int compare(AgentTaskResponseNew lhs, AgentTaskResponseNew rhs) {
            long result = Utils.longTimes(lhs.getCallDateTime());
            long result1 = Utils.longTimes(rhs.getCallDateTime());
            return Long.valueOf(result).compareTo(result1);
        }
    }


    class SortbyrollReverse implements Comparator<AgentTaskResponseNew> {
        @Override
        public int compare(AgentTaskResponseNew lhs, AgentTaskResponseNew rhs) {
            long result = Utils.longTimes(lhs.getCallDateTime());
            long result1 = Utils.longTimes(rhs.getCallDateTime());
            return Long.valueOf(result1).compareTo(result);
        }
    }

    /**
     * An empty title becomes "Error". The OK button and a cancel both dismiss the dialog and, when
     * isFinish is set, finish the host activity.
     */
    private void showErrorDialog(String title, String message, boolean isCancellable, final boolean isFinish) {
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
        alertDialog.setCancelable(isCancellable);
        // A touch outside the dialog never closes it, so only OK or a back press, when
        // isCancellable allows it, ends it.
        alertDialog.setCanceledOnTouchOutside(false);
        // Without this listener, a back press would close the dialog without finishing the
        // activity, unlike OK.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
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
        // This runs on every resume, so coming back from settings re-checks the setting. onResume
        // passes an empty title, which shows as "Error", and sets isFinish, so the activity closes
        // either way.
        if (!Utils.isAutoDateTimeEnabled(getContext())) {
            showErrorDialog("", getContext().getResources().getString(R.string.time_auto_error), true, true);
        }
        Log.d("assignmnt dragmnt", "Assigmnt Fragment on resume");
    }



}
