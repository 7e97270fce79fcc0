package com.meldalia.smartfsm.utils;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.meldalia.smartfsm.R;
import com.meldalia.smartfsm.activity.AlarmReceiver;
import com.meldalia.smartfsm.activity.MainActivity;
import com.meldalia.smartfsm.custominterface.CallBackInterface;
import com.meldalia.smartfsm.custominterface.InterestedInterface;
import com.meldalia.smartfsm.custominterface.NotInterestedInterface;
import com.meldalia.smartfsm.custominterface.NotReachableInterface;
import com.meldalia.smartfsm.db.AppDatabase;
import com.meldalia.smartfsm.db.DatabaseClient;
import com.meldalia.smartfsm.network.SyncServiceSeco;
import com.meldalia.smartfsm.newfragments.AllTaskFragment;
import com.meldalia.smartfsm.newfragments.PayTabFragmentNew;
import com.meldalia.smartfsm.pojo.AgentAuthResponse;
import com.meldalia.smartfsm.pojo.AgentTaskResponseNew;
import com.meldalia.smartfsm.pojo.ResponseError;
import com.meldalia.smartfsm.pojo.UpdateTaskCallDetailRequest;
import com.meldalia.smartfsm.pojo.UpdateTaskCallDetailResponse;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Each setData overload replaces context, pos, task and delegate but sets only its own interface
 * field, so interfaces stored by earlier calls keep their values.
 */
public class MyPhoneListenerNew extends PhoneStateListener {

    /**
     * Created when the class loads; getInstance returns this same object to every caller, so all
     * screens share its fields and a later setData replaces the task set by an earlier one.
     */
    private static MyPhoneListenerNew instance = new MyPhoneListenerNew();
    private Context context;
    private UpdateTaskCallDetailRequest updateTaskCallDetailRequest;

    private AppDatabase dbClient;
    /**
     * Static, starts as idle and is never set back to idle: it holds whichever of off-hook or
     * ringing was reported last, across calls and across setData changes.
     */
    private static int lastState = TelephonyManager.CALL_STATE_IDLE;
    /**
     * True from an off-hook report until the first idle report that finds a task set; it marks a
     * call this listener saw go off-hook.
     */
    private boolean started = false;

    private int number;
    private int duration1;
    /**
     * Delegate fields are public; delegates is set by every setData overload, receives logout on
     * the rejection responses, and gets pullToAssign after a successful submit.
     */
    public PayTabFragmentNew delegate;
    public AllTaskFragment delegates;
    private Dialog dialogFeedback;
    private PendingIntent pendingIntent;
    /**
     * Callback time built in showDateTimePicker and possibly moved in place by
     * validateDateOfPurchase; startAlarmService reads it directly as the alarm trigger time.
     */
    private Date dateD;
    /**
     * Non-cancelable "Loading" dialog rebuilt by each setData, so it belongs to the latest
     * context; it is shown while the feedback dialog is built and while the update request runs,
     * and dismissed in onPostExecute.
     */
    private ProgressDialog dialog;
    /**
     * 1 selects the task's customer number, any other value the alternate number; openDialog,
     * submitFeedback and saveDataToDB all branch on it the same way.
     */
    private int pos;
    private AgentTaskResponseNew responseAssignment;
    private CallBackInterface callBackInterface;
    private InterestedInterface interestedInterface;
    private NotInterestedInterface notInterestedInterface;
    private NotReachableInterface notReachableInterface;
    /**
     * Rewritten at several steps: the number from the state callback without "+91", then the
     * task's number chosen by pos, then that number with "+91" for the second call-log lookup, and
     * in submitFeedback the number placed in the request.
     */
    private String incomingNumber;
    private Button okBtn;
    private ProgressDialog progressDialog;
    /**
     * Current selections of the feedback dialog; callStatusStr becomes "1" for follow up, "3" for
     * either not-reachable status and "2" for any other status. These are not reset when a new
     * dialog opens, so they keep the last dialog's values until the status spinner reports a
     * selection.
     */
    private String callBackStatusStr = "";
    private String callBackSubStatusStr = "";
    private String callStatusStr = "";
    private int callRetryCount = 0;
    private String callDuration;
    private TextView tvSetTime;
    /**
     * Set when the feedback dialog is shown and cleared at the end of
     * UpdateCallDetailTask.onPostExecute, on cancel or when building the dialog fails. While it is
     * true, ended calls open no new dialog.
     */
    private boolean dialogOpen = false;
    /**
     * Pattern "dd-MM-yy hh.mm aa" used to parse and rebuild callback date-times; a value in this
     * form splits on spaces into three parts: date, time and the AM/PM marker.
     */
    DateFormat formatter = new SimpleDateFormat("dd-MM-yy hh.mm aa");
    /**
     * date2 holds the callback time parsed last; date4 is fixed when the single instance is
     * created and serves as the reference day in the follow-up date adjustment.
     */
    Date date2 = new Date();
    Date date4 = new Date();

    /**
     * Backing list of the sub-status spinner: created fresh for each dialog and cleared before
     * every refill, so sub-statuses of an earlier status never remain.
     */
    private ArrayList<String> arraySubDone;

    /**
     * Called by every setData overload, so the Loading dialog is always built on the context given
     * last.
     */
    private void initView() {
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.setMessage("Loading");
    }


    /**
     * Must run before a call ends: the idle branch of onCallStateChanged does nothing while
     * responseAssignment is null. This overload is the only one that stores a CallBackInterface.
     */
    public void setData(Context context, int pos, AgentTaskResponseNew responseAssignment, CallBackInterface callBackInterface, AllTaskFragment allTaskFragment) {
        this.context = context;
        this.pos = pos;
        this.responseAssignment = responseAssignment;
        this.callBackInterface = callBackInterface;
        this.delegates = allTaskFragment;
        initView();
    }

    /**
     * Same as the first overload but stores the interested interface; the other interface fields
     * keep what earlier calls set.
     */
    public void setData(Context context, int pos, AgentTaskResponseNew responseAssignment, InterestedInterface interestedInterface, AllTaskFragment allTaskFragment) {
        this.context = context;
        this.pos = pos;
        this.responseAssignment = responseAssignment;
        this.interestedInterface = interestedInterface;
        this.delegates = allTaskFragment;
        initView();
    }

    /**
     * Same setup, storing the not-interested interface.
     */
    public void setData(Context context, int pos, AgentTaskResponseNew responseAssignment, NotInterestedInterface notInterestedInterface, AllTaskFragment allTaskFragment) {
        this.context = context;
        this.pos = pos;
        this.responseAssignment = responseAssignment;
        this.notInterestedInterface = notInterestedInterface;
        this.delegates = allTaskFragment;
        initView();
    }

    /**
     * Same setup, storing the not-reachable interface.
     */
    public void setData(Context context, int pos, AgentTaskResponseNew responseAssignment, NotReachableInterface notReachableInterface, AllTaskFragment allTaskFragment) {
        this.context = context;
        this.pos = pos;
        this.responseAssignment = responseAssignment;
        this.notReachableInterface = notReachableInterface;
        this.delegates = allTaskFragment;
        initView();
    }


    /**
     * Every caller receives the same object, so listener state and the current task are shared
     * app-wide.
     */
    public static MyPhoneListenerNew getInstance() {
        return instance;
    }

    /**
     * RINGING and OFFHOOK only record state. IDLE after an off-hook, with a task and a non-null
     * number, shows a wait dialog, pauses, strips "+91" and opens the feedback dialog when the
     * number equals the task's customer or alternate number, or when the number is empty.
     */
    @Override
    public void onCallStateChanged(int state, String incomingNumbers) {

        Utils.printData("Phone Listerner ", "State " + state + " incomng number " + incomingNumbers);
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                Utils.appendLog("3.PhoneListner -" + lastState + "Call Ended-" + incomingNumbers + "-" + started + "- Dialog -" + dialogOpen);
                Utils.printData("3.", "PhoneListner -" + lastState + "Call Ended-" + incomingNumbers + "-" + started + "- Dialog -" + dialogOpen);

                // started is cleared at once, so a repeated IDLE for the same call does nothing. An
                // empty number goes on to the empty-number branch below.
                if (started && responseAssignment != null && incomingNumbers != null) {
                    started = false;
                    incomingNumber = incomingNumbers;
                    // Built on the setData context; it is dismissed after the match checks below
                    // and also at the end of openDialog and in its catch.
                    progressDialog = new ProgressDialog(context);
                    progressDialog.setMessage("Please wait..");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    try {
                        // Blocks the thread running this callback for 800 ms before the call log
                        // is read; it runs whenever this branch is entered, before the number is
                        // checked.
                        Thread.sleep(800);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // replace removes every "+91" in the string, not just a leading one, leaving
                    // the rest of the digits for the comparison below.
                    incomingNumber = incomingNumber.replace("+91", "");
                    Utils.printData("Phone Listerner ", "State " + state + " incomng number " + incomingNumbers);
                    // lastState is only written on
                    // OFFHOOK and RINGING, so an idle that follows a ring with no later off-hook
                    // opens no dialog. The dialogOpen check keeps a second dialog from stacking on
                    // an open one.
                    if (responseAssignment != null && !dialogOpen && lastState != TelephonyManager.CALL_STATE_RINGING) {
                        // Exact, case-sensitive match on the customer number; the alternate number
                        // may be null and is compared ignoring case. A non-empty number matching
                        // neither opens nothing.
                        if ((responseAssignment.getCustomerMsisdn().equals(incomingNumber)) || (responseAssignment.getAlternateNumber() != null && responseAssignment.getAlternateNumber().equalsIgnoreCase(incomingNumber))) {

                            Utils.appendLog("3.1 PhoneListner -" + incomingNumbers + "- Dialog -" + incomingNumber);
                            Utils.appendLog("3.2 PhoneListner -" + incomingNumbers + "- Dialog -opened initiated");
                            Utils.printData("3.1", " PhoneListner -" + incomingNumbers + "- Dialog -" + incomingNumber);
                            Utils.printData("3.2", " PhoneListner -" + incomingNumbers + "- Dialog -opened initiated");
                            Utils.printData("Phone Listerner ", "State " + state + " incomng number " + incomingNumbers + " Custmer msdn " + responseAssignment.getCustomerMsisdn() + " cust alternate " + responseAssignment.getAlternateNumber());


                            // openDialog does not use which number matched here; it looks up the
                            // number chosen by pos.
                            openDialog(context, pos, responseAssignment, callBackInterface);
                        } else if (incomingNumbers == null || TextUtils.isEmpty(incomingNumbers) || incomingNumbers.equalsIgnoreCase("")) {
                            if (responseAssignment != null && context != null) {
                                Utils.appendLog("3.3 PhoneListner -Empty number - Dialog -opened initiated");
                                Utils.printData("3.3", " PhoneListner -Empty number - Dialog -opened initiated");
                                Utils.printData("Phone Listerner ", "State " + state + " incomng number " + incomingNumbers + " Custmer msdn " + responseAssignment.getCustomerMsisdn() + " cust alternate " + responseAssignment.getAlternateNumber());
                                openDialog(context, pos, responseAssignment, callBackInterface);
                            }
                        }
                    }
                    // Dismissed whether or not a dialog opened; openDialog has usually dismissed
                    // it already, and dismissing a dialog that is not showing does nothing more.
                    progressDialog.dismiss();
                } else
                    Utils.printData("Phone Listerner ", "State & incomng number null ");
                break;
            // An outgoing call reaches off-hook directly and an answered incoming call goes
            // ringing then off-hook; both leave lastState as off-hook, so the idle branch may open
            // the dialog.
            case TelephonyManager.CALL_STATE_OFFHOOK:
                started = true;
                lastState = TelephonyManager.CALL_STATE_OFFHOOK;
                Utils.appendLog("2.PhoneListner -" + lastState + "Call Started-" + incomingNumbers);
                Utils.printData("2", "PhoneListner -" + lastState + "Call Started-" + incomingNumbers);

                Utils.printData("Phone Listerner ", "State " + state + " incomng number " + incomingNumbers);

                break;
            // started is not touched here, so a ring that is never answered reaches idle with
            // started still false from the last idle and the idle branch is skipped; lastState
            // stays ringing until the next off-hook.
            case TelephonyManager.CALL_STATE_RINGING:

                lastState = TelephonyManager.CALL_STATE_RINGING;
                Utils.appendLog("1.PhoneListner - Call Ringing" + incomingNumbers);
                Utils.printData("1", "PhoneListner - Call Ringing" + incomingNumbers);
                Utils.printData("Phone Listerner ", "State " + state + " incomng number " + incomingNumbers);
                break;

        }
    }


    /**
     * Looks up the newest call-log entry for the task's number, retries with "+91" prepended when
     * none is found, checks that the entry's number matches the task, and only then fills and
     * shows the feedback dialog. activity is the setData context passed through from
     * onCallStateChanged.
     */
    private void openDialog(final Context activity, final int pos, final AgentTaskResponseNew responseAssignment, CallBackInterface callBackInterface) {


        try {
            // The number from the state callback is replaced: pos 1 uses the customer number, any
            // other pos the alternate number.
            if (pos == 1) {
                incomingNumber = responseAssignment.getCustomerMsisdn();
                Utils.appendLog("3.3 PhoneListner - incomingNumber pos 1" + incomingNumber);
            } else {
                incomingNumber = responseAssignment.getAlternateNumber();
                Utils.appendLog("3.3 PhoneListner - incomingNumber pos 2" + incomingNumber);
            }
            // String concatenation turns a null alternate number into the text "null", so the
            // lookup then searches for that text instead of throwing.
            String number = "" + incomingNumber;
            // Built only for the log line below; both queries bind the number as a selection
            // argument instead.
            String where = "number" + " = " + number;
            Utils.appendLog("3.3 PhoneListner -dialog loop whereclause " + where);
            Cursor cur = null;
            try {
                // From API level Q the selection, newest-first sort on DATE and limit of one go in
                // a query-argument Bundle; older levels append "DESC LIMIT 1" to the sort-order
                // string. Both ask for the single newest entry for the number.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    String[] queryArgs = {number};
                    Bundle queryArgsBundle = new Bundle();
                    // fetch only the latest entry
                    queryArgsBundle.putInt(ContentResolver.QUERY_ARG_LIMIT, 1);
                    queryArgsBundle.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, new String[]{CallLog.Calls.DATE});
                    // sort direction
                    queryArgsBundle.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING);
                    queryArgsBundle.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, CallLog.Calls.NUMBER + " = ? ");
                    queryArgsBundle.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, queryArgs);

                    cur = activity.getContentResolver().query(
                            CallLog.Calls.CONTENT_URI,
                            null,
                            queryArgsBundle,
                            null);
                    Utils.appendLog("3.3 PhoneListner -dialog loop above R count " + cur.getCount());

                    Utils.printData("3.3 PhoneListner -", "dialog loop above R count " + cur.getCount());
                } else {

                    cur = activity.getContentResolver().query(
                            CallLog.Calls.CONTENT_URI,
                            null,
                            CallLog.Calls.NUMBER + " = ? ",
                            new String[]{number},
                            CallLog.Calls.DATE + " DESC" + " LIMIT 1");
                    Utils.appendLog("3.3 PhoneListner -dialog loop below R count " + cur.getCount());
                    Utils.printData("3.3 PhoneListner -", "dialog loop below R count " + cur.getCount());
                }
                Utils.appendLog("3.3 PhoneListner -dialog loop " + cur.getCount());
                Utils.printData("3.3 PhoneListner -", "dialog loop " + cur.getCount());
            } catch (Exception e) {
                e.printStackTrace();
                Utils.appendLog("3.3 PhoneListner -dialog exception" + e.getMessage());
                Utils.appendLog("3.3 PhoneListner -cursor error " + CallLog.Calls.DATE + " DESC" + " LIMIT 1" + activity.getContentResolver());
            }
            // Nothing found under the bare number; incomingNumber keeps the "+91" form after this
            // retry until it is reset from the task further down.
            if (cur.getCount() == 0) {
                Utils.appendLog("3.3 PhoneListner -dialog loop count 0");
                Utils.printData("3.3 PhoneListner -", "dialog loop count 0");
                incomingNumber = "+91" + incomingNumber;

                // retry with the country-code prefixed number
                cur.close();
                // This retry uses the sort-order LIMIT form on every API level, not the Bundle
                // form.
                cur = activity.getContentResolver().query(
                        CallLog.Calls.CONTENT_URI, null,
                        android.provider.CallLog.Calls.NUMBER + " = ? ",
                        new String[]{incomingNumber},
                        CallLog.Calls.DATE + " DESC" + " LIMIT 1");
                Utils.appendLog("3.3 PhoneListner - incomingNumber" + incomingNumber);

            }
            // An entry was found by either query; otherwise the cursor is closed and no dialog
            // opens.
            if (cur.getCount() > 0) {

                // The cursor holds at most one row, the newest by date, so its first row is taken
                // as the call just ended.
                cur.moveToFirst();

                String callId = cur.getString(cur.getColumnIndex(android.provider.CallLog.Calls._ID));
                String phnNum = cur.getString(cur.getColumnIndex(CallLog.Calls.NUMBER));
                long timestamp = cur.getLong(cur.getColumnIndex(CallLog.Calls.DATE));
                // Shown in the call-time field and later read back from that field and converted
                // by Utils.toSendDateFormat for the request.
                String callTime = Utils.showDate(new Date(timestamp)).toString();
                // Call-log duration in seconds, kept as text: sent unchanged in the request and
                // shown through Utils.getTimeDisplayString.
                callDuration = "" + cur.getLong(cur.getColumnIndex(CallLog.Calls.DURATION));
                int callType = cur.getInt(cur.getColumnIndex(CallLog.Calls.TYPE));
                cur.close();
                String callTypeStr = "";
                // callTypeStr feeds only the log lines below; any call type other than these three
                // leaves it empty.
                switch (callType) {
                    case CallLog.Calls.INCOMING_TYPE:
                        callTypeStr = "incoming call";
                        break;
                    case CallLog.Calls.OUTGOING_TYPE:
                        callTypeStr = "outgoing call";
                        break;
                    case CallLog.Calls.MISSED_TYPE:
                        callTypeStr = "missed call";
                        break;
                }
                Utils.appendLog(phnNum + "--" + callType + "-- " + callTypeStr + "-- " + callTime + "--" + callDuration + "---" + callId);
                Utils.printData("phnNum", phnNum + "--" + callType + "-- " + callTypeStr + "-- " + callTime + "--" + callDuration + "---" + callId);

                // Reset from the task because the retry above may have left the "+91" form in
                // incomingNumber.
                if (pos == 1) {
                    incomingNumber = responseAssignment.getCustomerMsisdn();
                    Utils.appendLog("3.3 PhoneListner - incomingNumber pos1 " + incomingNumber);
                } else {
                    incomingNumber = responseAssignment.getAlternateNumber();
                    Utils.appendLog("3.3 PhoneListner - incomingNumber pos 2 " + incomingNumber);
                }

                Utils.appendLog("4.PhoneListner - Call type" + callType + "-2Call Ended -" + incomingNumber + "--" + phnNum + "- Dialog -" + dialogOpen);
                Utils.printData("4.PhoneListner ", " Call type" + callType + "-2Call Ended -" + incomingNumber + "--" + phnNum + "- Dialog -" + dialogOpen);

                // Both sides lose "+91" so a prefixed log entry equals a bare stored number; the
                // comparison then ignores case.
                if (phnNum.startsWith("+91")) {
                    phnNum = phnNum.replace("+91", "");
                }
                if (incomingNumber.startsWith("+91")) {
                    incomingNumber = incomingNumber.replace("+91", "");
                }
                // A mismatch returns before the Loading dialog is shown or dialogOpen is set; the
                // wait dialog is then dismissed by onCallStateChanged.
                if (!phnNum.equalsIgnoreCase(incomingNumber)) {
                    Utils.appendLog("6.Dialog not opened ");
                    Utils.printData("", "6.Dialog not opened ");
                    return;
                }
                Utils.appendLog("5.Dialog Open");
                Utils.printData("", "5.Dialog Open");
                // dialogOpen is set before the dialog is built, so an ended call during the build
                // opens nothing; the Loading dialog is cancelled once the feedback dialog is
                // showing.
                dialog.show();
                dialogOpen = true;
                dialogFeedback = new Dialog(activity, R.style.White_Dialog);
                dialogFeedback.setContentView(R.layout.dialog_enter_feed_back);
                // Back cannot close it; the Cancel button and a successful submit are the paths
                // that dismiss it.
                dialogFeedback.setCancelable(false);
                dialogFeedback.setTitle("Enter Feedback");

                final Spinner spinnerStatus = (Spinner) dialogFeedback.findViewById(R.id.spinner_status);
                final Spinner spinnerDone = (Spinner) dialogFeedback.findViewById(R.id.spinner_done);
                final RelativeLayout layoutSpinnerCallBack = (RelativeLayout) dialogFeedback.findViewById(R.id.layout_spinner_call_back);
                final LinearLayout layoutSpinnerDone = (LinearLayout) dialogFeedback.findViewById(R.id.layout_spinner_done);
                tvSetTime = (TextView) dialogFeedback.findViewById(R.id.tv_set_time);
                Uri contact = CallLog.Calls.CONTENT_URI;
                // This return also skips the Loading dialog cancel and the catch block, so the
                // Loading dialog and dialogOpen stay as set above.
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                    // no call log access: the feedback dialog is not filled or shown
                    return;
                }

                ((EditText) dialogFeedback.findViewById(R.id.edt_name)).setText(responseAssignment.getSalutation() + " " + responseAssignment.getCustomerName());
                ((EditText) dialogFeedback.findViewById(R.id.edt_reason)).setText(responseAssignment.getEventName());
                ((EditText) dialogFeedback.findViewById(R.id.edt_call_time)).setText(callTime);
                ((EditText) dialogFeedback.findViewById(R.id.edt_call_duration)).setText(Utils.getTimeDisplayString(callDuration));
                ((EditText) dialogFeedback.findViewById(R.id.edt_comment)).setText("");
                // The sub-status area starts visible; the status spinner's first reported
                // selection fills it.
                layoutSpinnerDone.setVisibility(View.VISIBLE);
                // Collects the call-back statuses of every call-data entry whose lead type equals
                // the task's event name, ignoring case; entries from several matching lead types
                // are all added, duplicates included.
                ArrayList<String> listStatus = new ArrayList<>();
                arraySubDone = new ArrayList<>();
                for (int i = 0; i < MainActivity.agentAuthResponse.getCallDataListArrayList().size(); i++) {
                    if (responseAssignment.getEventName().equalsIgnoreCase(MainActivity.agentAuthResponse.getCallDataListArrayList().get(i).getLeadType())) {
                        for (int j = 0; j < MainActivity.agentAuthResponse.getCallDataListArrayList().get(i).getCallBackStatus().size(); j++) {
                            listStatus.add(MainActivity.agentAuthResponse.getCallDataListArrayList().get(i).getCallBackStatus().get(j).getCallBackStatus());
                        }
                    }
                }

                // No entry for this event name: statuses of the "default" lead type are used
                // instead.
                if (listStatus.size() == 0) {
                    for (int i = 0; i < MainActivity.agentAuthResponse.getCallDataListArrayList().size(); i++) {
                        if (MainActivity.agentAuthResponse.getCallDataListArrayList().get(i).getLeadType().equalsIgnoreCase("default")) {
                            for (int j = 0; j < MainActivity.agentAuthResponse.getCallDataListArrayList().get(i).getCallBackStatus().size(); j++) {
                                listStatus.add(MainActivity.agentAuthResponse.getCallDataListArrayList().get(i).getCallBackStatus().get(j).getCallBackStatus());
                            }
                        }
                    }
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, listStatus);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerStatus.setAdapter(adapter);
                // Once the adapter is set the first status is selected, so callBackStatusStr is
                // filled before any listener runs; an empty list makes getSelectedItem return
                // null, the toString call throws, and the outer catch resets the dialog state.
                callBackStatusStr = spinnerStatus.getSelectedItem().toString();

                // The call-back row opens the date-time picker; the status listener makes it
                // visible only for "follow up".
                layoutSpinnerCallBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDateTimePicker();
                    }
                });
                okBtn = (Button) dialogFeedback.findViewById(R.id.btn_ok);
                // Runs for the spinner's first selection after layout as well as for each user
                // change; every run clears the sub-status and status code before refilling them.
                // The three branches differ only in the call-back row's visibility and the code
                // they set.
                spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                        callBackStatusStr = spinnerStatus.getSelectedItem().toString();
                        callBackSubStatusStr = "";
                        callStatusStr = "";
                        if (callBackStatusStr.equalsIgnoreCase("follow up")) {
                            layoutSpinnerDone.setVisibility(View.VISIBLE);
                            layoutSpinnerCallBack.setVisibility(View.VISIBLE);

                            // Sub-statuses come from the call-back status with the selected name
                            // under the task's event name, with "default" used when none are
                            // found, the same lookup order as the status list.
                            arraySubDone.clear();

                            for (int i1 = 0; i1 < MainActivity.agentAuthResponse.getCallDataListArrayList().size(); i1++) {
                                if (responseAssignment.getEventName().equalsIgnoreCase(MainActivity.agentAuthResponse.getCallDataListArrayList().get(i1).getLeadType())) {
                                    for (int j = 0; j < MainActivity.agentAuthResponse.getCallDataListArrayList().get(i1).getCallBackStatus().size(); j++) {
                                        if (callBackStatusStr.equalsIgnoreCase(MainActivity.agentAuthResponse.getCallDataListArrayList().get(i1).getCallBackStatus().get(j).getCallBackStatus())) {
                                            arraySubDone.addAll(MainActivity.agentAuthResponse.getCallDataListArrayList().get(i1).getCallBackStatus().get(j).getCallBackSubStatus());
                                        }
                                    }
                                }

                            }
                            if (arraySubDone.size() == 0) {
                                for (int i1 = 0; i1 < MainActivity.agentAuthResponse.getCallDataListArrayList().size(); i1++) {
                                    if (MainActivity.agentAuthResponse.getCallDataListArrayList().get(i1).getLeadType().equalsIgnoreCase("default")) {
                                        for (int j = 0; j < MainActivity.agentAuthResponse.getCallDataListArrayList().get(i1).getCallBackStatus().size(); j++) {
                                            if (callBackStatusStr.equalsIgnoreCase(MainActivity.agentAuthResponse.getCallDataListArrayList().get(i1).getCallBackStatus().get(j).getCallBackStatus())) {
                                                arraySubDone.addAll(MainActivity.agentAuthResponse.getCallDataListArrayList().get(i1).getCallBackStatus().get(j).getCallBackSubStatus());
                                            }
                                        }
                                    }

                                }
                            }

                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, arraySubDone);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerDone.setAdapter(adapter);

                            // The first sub-status is preselected, so callBackSubStatusStr is
                            // non-empty whenever the list has items, and empty when it has none.
                            callBackSubStatusStr = spinnerDone.getSelectedItem() == null ? "" : spinnerDone.getSelectedItem().toString();
                            callStatusStr = "1";
                        } else if (!callBackStatusStr.equalsIgnoreCase("Customer not reachable") && !callBackStatusStr.equalsIgnoreCase("not reachable")) {
                            layoutSpinnerDone.setVisibility(View.VISIBLE);
                            layoutSpinnerCallBack.setVisibility(View.GONE);
                            arraySubDone.clear();

                            for (int i1 = 0; i1 < MainActivity.agentAuthResponse.getCallDataListArrayList().size(); i1++) {
                                if (responseAssignment.getEventName().equalsIgnoreCase(MainActivity.agentAuthResponse.getCallDataListArrayList().get(i1).getLeadType())) {
                                    for (int j = 0; j < MainActivity.agentAuthResponse.getCallDataListArrayList().get(i1).getCallBackStatus().size(); j++) {
                                        if (callBackStatusStr.equalsIgnoreCase(MainActivity.agentAuthResponse.getCallDataListArrayList().get(i1).getCallBackStatus().get(j).getCallBackStatus())) {
                                            arraySubDone.addAll(MainActivity.agentAuthResponse.getCallDataListArrayList().get(i1).getCallBackStatus().get(j).getCallBackSubStatus());
                                        }
                                    }
                                }

                            }


                            if (arraySubDone.size() == 0) {

                                for (int i1 = 0; i1 < MainActivity.agentAuthResponse.getCallDataListArrayList().size(); i1++) {
                                    if (MainActivity.agentAuthResponse.getCallDataListArrayList().get(i1).getLeadType().equalsIgnoreCase("default")) {
                                        for (int j = 0; j < MainActivity.agentAuthResponse.getCallDataListArrayList().get(i1).getCallBackStatus().size(); j++) {
                                            if (callBackStatusStr.equalsIgnoreCase(MainActivity.agentAuthResponse.getCallDataListArrayList().get(i1).getCallBackStatus().get(j).getCallBackStatus())) {
                                                arraySubDone.addAll(MainActivity.agentAuthResponse.getCallDataListArrayList().get(i1).getCallBackStatus().get(j).getCallBackSubStatus());
                                            }
                                        }
                                    }

                                }
                            }


                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, arraySubDone);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerDone.setAdapter(adapter);

                            callBackSubStatusStr = spinnerDone.getSelectedItem() == null ? "" : spinnerDone.getSelectedItem().toString();
                            callStatusStr = "2";
                        } else {
                            layoutSpinnerDone.setVisibility(View.VISIBLE);
                            layoutSpinnerCallBack.setVisibility(View.GONE);
                            arraySubDone.clear();

                            for (int i1 = 0; i1 < MainActivity.agentAuthResponse.getCallDataListArrayList().size(); i1++) {
                                if (responseAssignment.getEventName().equalsIgnoreCase(MainActivity.agentAuthResponse.getCallDataListArrayList().get(i1).getLeadType())) {
                                    for (int j = 0; j < MainActivity.agentAuthResponse.getCallDataListArrayList().get(i1).getCallBackStatus().size(); j++) {
                                        if (callBackStatusStr.equalsIgnoreCase(MainActivity.agentAuthResponse.getCallDataListArrayList().get(i1).getCallBackStatus().get(j).getCallBackStatus())) {
                                            arraySubDone.addAll(MainActivity.agentAuthResponse.getCallDataListArrayList().get(i1).getCallBackStatus().get(j).getCallBackSubStatus());
                                        }
                                    }
                                }

                            }
                            if (arraySubDone.size() == 0) {
                                for (int i1 = 0; i1 < MainActivity.agentAuthResponse.getCallDataListArrayList().size(); i1++) {
                                    if (MainActivity.agentAuthResponse.getCallDataListArrayList().get(i1).getLeadType().equalsIgnoreCase("default")) {
                                        for (int j = 0; j < MainActivity.agentAuthResponse.getCallDataListArrayList().get(i1).getCallBackStatus().size(); j++) {
                                            if (callBackStatusStr.equalsIgnoreCase(MainActivity.agentAuthResponse.getCallDataListArrayList().get(i1).getCallBackStatus().get(j).getCallBackStatus())) {
                                                arraySubDone.addAll(MainActivity.agentAuthResponse.getCallDataListArrayList().get(i1).getCallBackStatus().get(j).getCallBackSubStatus());
                                            }
                                        }
                                    }

                                }
                            }


                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, arraySubDone);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerDone.setAdapter(adapter);

                            callBackSubStatusStr = spinnerDone.getSelectedItem() == null ? "" : spinnerDone.getSelectedItem().toString();
                            callStatusStr = "3";
                        }


                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                // Only changes the submit button's label: "Home Deliver" when the sub-status
                // equals the auth response's getMnpString or getSimExString value, "Submit"
                // otherwise; the click handler is the same either way.
                spinnerDone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        callBackSubStatusStr = spinnerDone.getSelectedItem().toString();
                        if (callBackSubStatusStr.equalsIgnoreCase(MainActivity.agentAuthResponse.getMnpString()) || callBackSubStatusStr.equalsIgnoreCase(MainActivity.agentAuthResponse.getSimExString())) {
                            okBtn.setText("Home Deliver");
                        } else {
                            okBtn.setText("Submit");
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                // Copied onto the task once, as the dialog is built: callStatusStr holds whatever
                // value it had at that moment, and later spinner changes do not reach the task.
                responseAssignment.setCallDateTime(callTime);
                responseAssignment.setCallDuration(Utils.getTimeDisplayString(callDuration));
                responseAssignment.setCallStatus(callStatusStr);
                // Submitting needs a non-empty sub-status, and for status "1" a non-empty callback
                // time; a status with no sub-statuses therefore cannot be submitted.
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (TextUtils.isEmpty(callBackSubStatusStr)) {
                            Toast.makeText(context, "Please select any of the choice to submit", Toast.LENGTH_SHORT).show();
                        } else if (callStatusStr.equalsIgnoreCase("1") && TextUtils.isEmpty(tvSetTime.getText().toString())) {
                            Toast.makeText(context, "Please select date and time", Toast.LENGTH_SHORT).show();
                        } else {
                            submitFeedback();

                        }
                    }
                });
                // Cancel sends nothing and clears dialogOpen so the next ended call can open a
                // dialog; the task stays set.
                dialogFeedback.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogFeedback.dismiss();
                        dialogOpen = false;
                    }
                });

                dialogFeedback.show();

            } else {
                cur.close();
            }
            // Reached after the feedback dialog is shown or when no entry was found;
            // submitFeedback shows the Loading dialog again while the request runs.
            dialog.cancel();

        } catch (Exception e) {
            // The wait dialog from onCallStateChanged is closed here as well as the Loading
            // dialog.
            progressDialog.dismiss();
            // A failure while the feedback dialog is built leaves no Loading dialog and lets the
            // next call open one.
            dialog.cancel();
            dialogOpen = false;
            e.printStackTrace();
            Utils.appendLog("7.PhoneListner -" + e.getMessage().toString());
            Utils.printData("Exception", "7.PhoneListner -" + e.getMessage().toString());
        }
        // Runs on every path except the two early returns, which leave the wait dialog for
        // onCallStateChanged to dismiss.
        progressDialog.dismiss();
    }

    /**
     * Replaces the sub-status list with the given entries unless position 0 is selected, which
     * leaves it empty; no adapter is refreshed here.
     */
    void addSubStatus(ArrayList<String> callBackSubStatus, int selectedPosiition) {
        arraySubDone.clear();
        if (selectedPosiition != 0) {
            arraySubDone.addAll(callBackSubStatus);
        }
    }


    /**
     * Builds the update request from the dialog and the task and sends it as JSON on an
     * UpdateCallDetailTask; without a task or an internet connection only a toast is shown and the
     * feedback dialog stays open.
     */
    private void submitFeedback() {
        if (responseAssignment != null) {
            if (Utils.hasInternet(context)) {

                dialog.show();
                Utils.printData("MyPhoneListerner", "before incoming number " + incomingNumber);

                // Strips "+91" for the fallback below; when the task has a number for the chosen
                // pos, that number replaces it.
                if (incomingNumber.contains("+91")) {
                    incomingNumber = incomingNumber.replace("+91", "");
                }
                updateTaskCallDetailRequest = new UpdateTaskCallDetailRequest();
                // Both call-button flags start as "false" and the one for pos becomes "true", so
                // exactly one of them is "true".
                updateTaskCallDetailRequest.setCallButton2("false");
                updateTaskCallDetailRequest.setCallButton1("false");
                if (pos == 1) {
                    updateTaskCallDetailRequest.setCallButton1("true");
                    if (!TextUtils.isEmpty(responseAssignment.getCustomerMsisdn())) {
                        incomingNumber = responseAssignment.getCustomerMsisdn();
                    } else {
                        if (!TextUtils.isEmpty(incomingNumber)) {
                            incomingNumber = incomingNumber;
                        } else {
                            incomingNumber = "";
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(responseAssignment.getAlternateNumber())) {
                        incomingNumber = responseAssignment.getAlternateNumber();
                    } else {
                        if (!TextUtils.isEmpty(incomingNumber)) {
                            incomingNumber = incomingNumber;
                        } else {
                            incomingNumber = "";
                        }
                    }
                    updateTaskCallDetailRequest.setCallButton2("true");
                }
                Utils.printData("MyPhoneListerner", "after incoming number " + incomingNumber);
                // A non-empty customer number overrides whatever pos chose, so mobileNumber1
                // carries the alternate number only when the customer number is empty.
                if (!TextUtils.isEmpty(responseAssignment.getCustomerMsisdn())) {
                    incomingNumber = responseAssignment.getCustomerMsisdn();
                }
                Utils.printData("MyPhoneListerner", "after  incoming number 2 " + incomingNumber);

                // The task id as text; startAlarmService and disableAlarm parse it into the alarm
                // request code.
                updateTaskCallDetailRequest.setTransactionId("" + responseAssignment.getId());
                // Agent code from the first auth bean of the cached auth response.
                updateTaskCallDetailRequest.setAgentCode(MainActivity.agentAuthResponse.getAgentAuthBean().get(0).getAgentCode());
                String callComments = ((EditText) dialogFeedback.findViewById(R.id.edt_comment)).getText().toString().trim();
                if (callComments.startsWith("  ")) {
                    callComments = callComments.replace("  ", "");
                }

                // The request takes the trimmed text of the comment field directly.
                updateTaskCallDetailRequest.setCallComments(((EditText) dialogFeedback.findViewById(R.id.edt_comment)).getText().toString().trim());
                updateTaskCallDetailRequest.setCallBackStatus(callBackStatusStr);
                updateTaskCallDetailRequest.setCallBackSubStatus(callBackSubStatusStr);

                updateTaskCallDetailRequest.setMobileNumber1("" + incomingNumber);

                // The task's current status is sent as the previous one, so the server receives
                // both old and new codes.
                updateTaskCallDetailRequest.setPreviousCallStatus(responseAssignment.getCallStatusNew());

                updateTaskCallDetailRequest.setEventName(responseAssignment.getEventName());

                if (callStatusStr.equalsIgnoreCase("1")) {
                    updateTaskCallDetailRequest.setCallStatus(callStatusStr);

                } else {
                    updateTaskCallDetailRequest.setCallStatus(callStatusStr);

                }
                // Raw seconds from the call log, unlike the display form stored on the task.
                updateTaskCallDetailRequest.setCallDuration(""+callDuration);
                // Statuses "1" and "3" send a callback time: the shown time, or the current time
                // when it is earlier than now. If the text fails to parse, callDate stays a Date
                // created just after date, which is not before it, so the current time is shown.
                if (callStatusStr.equalsIgnoreCase("1") || callStatusStr.equalsIgnoreCase("3")) {
                    long timeInMillis = Calendar.getInstance().getTimeInMillis();
                    Date date = new Date();
                    date.setTime(timeInMillis);
                    Date callDate = new Date();
                    try {
                        callDate = Utils.mobileformattoshow.parse(tvSetTime.getText().toString().trim());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (tvSetTime.getVisibility() == View.VISIBLE) {
                        if (callDate.before(date)) {
                            tvSetTime.setText("" + Utils.showDate(date));
                        } else {
                            tvSetTime.setText("" + Utils.showDate(callDate));
                        }
                    }
                    updateTaskCallDetailRequest.setCallBackDateTime(Utils.toSendDateFormat(tvSetTime.getText().toString().trim()));
                }
                // Call time is read back from the dialog's call-time field rather than from the
                // call-log value.
                updateTaskCallDetailRequest.setCallDateTime(Utils.toSendDateFormat(((EditText) dialogFeedback.findViewById(R.id.edt_call_time)).getText().toString()));

                Utils.printData("MyPhoneListerner", "update fos free call  "+updateTaskCallDetailRequest.getMobileNumber1()+" mob1 num");
                // The task reads the shared fields when its response arrives, so callStatusStr,
                // the request and the task are used as they are then, not as they were when it was
                // started.
                new UpdateCallDetailTask(context).execute(new Gson().toJson(updateTaskCallDetailRequest));
            } else {
                Utils.showToast(context.getResources().getString(R.string.no_internet), context);
            }
        } else {
            Utils.showToast(context.getResources().getString(R.string.unexpcted_error), context);
        }
    }


    /**
     * Sends the request off the main thread and sorts the raw response text in onPostExecute; the
     * constructor argument is not kept, the outer context field is used instead.
     */
    private class UpdateCallDetailTask extends AsyncTask<String, Void, String> {
        private ResponseError responseError;

        private UpdateCallDetailTask(Context context) {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            Log.e("update request", params[0]);
            // Two exact bodies, an access-time refusal and a "No Task Updated" result, clear the
            // local task table here on the worker thread; onPostExecute then resets paging
            // preferences and logs out for the same two bodies.
            String response = SyncServiceSeco.getInstance(context).updateTaskCallDetailNew(params[0]);
            if (response.equalsIgnoreCase("{\"updateFosFreebean\":null,\"error\":\"Application is not allow to access at this time!\",\"statusCode\":201,\"updateTaskResponse\":null}") ||
                    response.equalsIgnoreCase("{\"updateFosFreebean\":null,\"error\":\"No Task Updated\",\"statusCode\":200,\"updateTaskResponse\":{\"callUpdateStatus\":-1,\"ackId\":null,\"errdes\":null,\"status\":null,\"timestamp\":null}}")) {

                dbClient = DatabaseClient.getInstance(context).getAppDatabase();
                dbClient.newAgentTaskDao().deleteAll();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Only the Loading dialog closes here; the feedback dialog stays open unless the
            // update succeeds.
            dialog.dismiss();
            // An exact validation-error body logs the agent out through delegates.
            if (response != null && response.equalsIgnoreCase("{\"success\":false,\"errors\":[" +
                    "\t{" +
                    "\t\t\t\"code\":\"0\"," +
                    "\t\t\"reason\":\"invalid_request\"," +
                    "\t\t\"details\":\"Validation error\"" +
                    "\t}]}")) {
                responseError = new Gson().fromJson(response, ResponseError.class);
                delegates.logout();
            } else if (response.equalsIgnoreCase("{\"updateFosFreebean\":null,\"error\":\"Application is not allow to access at this time!\",\"statusCode\":201,\"updateTaskResponse\":null}") ||
                    response.equalsIgnoreCase("{\"updateFosFreebean\":null,\"error\":\"No Task Updated\",\"statusCode\":200,\"updateTaskResponse\":{\"callUpdateStatus\":-1,\"ackId\":null,\"errdes\":null,\"status\":null,\"timestamp\":null}}")) {
                // Same two bodies that cleared the table in doInBackground: the Total, OFFSET,
                // LIMIT and lastRecord preferences are reset before logout.
                BMJSharedPrefUtils.getInstance(context).saveStringPrefernce("Total", "0");
                BMJSharedPrefUtils.getInstance(context).saveIntegerPrefernce("OFFSET", 0);
                BMJSharedPrefUtils.getInstance(context).saveStringPrefernce("LIMIT", "0");
                BMJSharedPrefUtils.getInstance(context).saveBooleanPrefernce("lastRecord", false);
                delegates.logout();
            }
            else {

                // An exact connection-refused body or an HTML page gives the retry toast and
                // returns at once; these two returns skip the dialogOpen reset at the end, unlike
                // the other failure paths below.
                if (response.equalsIgnoreCase("{ \"success\": false,  \"errors\": [    {      \"code\": \"7004\",      \"reason\": \"Connection refused\",      \"details\": \"Unable to connect  server\"    }  ]}")) {
                    Toast.makeText(context, "Unable to submit your task, Please try again", Toast.LENGTH_LONG).show();
                    return;
                }
                if (response.startsWith("<!DOCTYPE html>") || response.startsWith("<html>")) {
                    Toast.makeText(context, "Unable to submit your task, Please try again", Toast.LENGTH_LONG).show();
                    return;
                }
                if (response == null) {
                    Toast.makeText(context, "Unable to submit your task, Please try again", Toast.LENGTH_LONG).show();
                } else if (response.contains("{\"success\":false")) {
                    Toast.makeText(context, "Unable to submit your task, Please try again", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        UpdateTaskCallDetailResponse updateTaskCallDetailResponse = new Gson().fromJson(response, UpdateTaskCallDetailResponse.class);

                        // Only statusCode "200" counts as success: the feedback dialog closes, the
                        // alarm is set for status "1" and cancelled for any other, the fragment
                        // gets the response, and the task is cleared so later idle events open
                        // nothing until setData runs again.
                        if (updateTaskCallDetailResponse != null && updateTaskCallDetailResponse.statusCode.equalsIgnoreCase("200")) {

                            dialogFeedback.dismiss();
                            Toast.makeText(context, "Feedback successfully submitted", Toast.LENGTH_LONG).show();
                            if (callStatusStr.equalsIgnoreCase("1")) {
                                long timeInMillis = Calendar.getInstance().getTimeInMillis();
                                Date date = new Date();
                                date.setTime(timeInMillis);
                                // The alarm fires at dateD, the time chosen in the picker.
                                startAlarmService();
                            } else disableAlarm();
                            if (delegates != null) {
                                delegates.pullToAssign(response, responseAssignment.getId(), updateTaskCallDetailRequest, responseAssignment);
                            }
                            responseAssignment = null;

                        } else {
                            Toast.makeText(context, "Unable to submit your task, Please try again", Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {
                        Utils.appendLog("Exception:" + e.toString());

                        e.printStackTrace();
                        Utils.printData("Exception", e.getMessage());
                        Toast.makeText(context, "Unable to submit your task, Please try again", Toast.LENGTH_LONG).show();
                    }
                }
            }

            // Reached on success, on the failure toasts after parsing and after both logout
            // branches, but not after the two early returns above.
            dialogOpen = false;
        }
    }

    /**
     * Schedules an AlarmReceiver service PendingIntent carrying the request and task as JSON. The
     * request code is the transaction id, or its last 8 characters when it is longer than 9: for
     * "12345678901", substring(3, 11) gives "45678901". The id must be numeric, and disableAlarm
     * derives the same code to cancel it.
     */
    private void startAlarmService() {
        long timeInMillis = Calendar.getInstance().getTimeInMillis();
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("DialogData", "" + new Gson().toJson(updateTaskCallDetailRequest));
        intent.putExtra("ResponseAssignment", "" + new Gson().toJson(responseAssignment));
        if (updateTaskCallDetailRequest.getTransactionId().length() > 9) {
            int finalLength = updateTaskCallDetailRequest.getTransactionId().length();
            String transactionId = updateTaskCallDetailRequest.getTransactionId().substring((finalLength - 8), finalLength);

            pendingIntent = PendingIntent.getService(context, Integer.parseInt(transactionId), intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getService(context, Integer.parseInt(updateTaskCallDetailRequest.getTransactionId()), intent, PendingIntent.FLAG_IMMUTABLE);
        }
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Date date = new Date();
        date.setTime(timeInMillis);
        Date date2 = new Date();
        // RTC_WAKEUP uses wall-clock time and may wake the device; the local date values above do
        // not affect the trigger, which is dateD alone.
        alarm.set(AlarmManager.RTC_WAKEUP, dateD.getTime(), pendingIntent);
    }

    /**
     * Rebuilds a PendingIntent with the same target class and request code as startAlarmService,
     * so AlarmManager.cancel matches the scheduled one; extras are not part of that match, so none
     * are added.
     */
    private void disableAlarm() {
        Intent intent = new Intent(context, AlarmReceiver.class);
        if (updateTaskCallDetailRequest.getTransactionId().length() > 9) {
            int finalLength = updateTaskCallDetailRequest.getTransactionId().length();
            String transactionId = updateTaskCallDetailRequest.getTransactionId().substring((finalLength - 8), finalLength);
            pendingIntent = PendingIntent.getService(context, Integer.parseInt(transactionId), intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getService(context, Integer.parseInt(updateTaskCallDetailRequest.getTransactionId()), intent, PendingIntent.FLAG_IMMUTABLE);
        }
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(pendingIntent);
    }

    /**
     * Writes the submitted values to the local task row off the main thread and closes the
     * feedback dialog afterwards.
     */
    private class SaveToDatabase extends AsyncTask<Void, String, String> {

        @Override
        protected String doInBackground(Void... voids) {
            saveDataToDB();
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialogFeedback.dismiss();
        }
    }

    /**
     * Loads the stored task by transaction id and overwrites its callback, status, sim-flag, call
     * and comment fields from the request; for status "1" the callback time first goes through
     * getCallBackModifiedDateForMNPAndRecharge. The string concatenations store null request
     * values as the text "null".
     */
    private void saveDataToDB() {
        dbClient = DatabaseClient.getInstance(context).getAppDatabase();
        Utils.printData("MyPhoneListerner ", "saveDaataToDb dbClient");
        AgentTaskResponseNew agentTaskResponseNew = dbClient.newAgentTaskDao().getCustomerData(updateTaskCallDetailRequest.getTransactionId());
        if (updateTaskCallDetailRequest.getCallStatus().equalsIgnoreCase("1")) {

            agentTaskResponseNew.setCallBackDateTime("" + getCallBackModifiedDateForMNPAndRecharge(updateTaskCallDetailRequest));
        } else {
            agentTaskResponseNew.setCallBackDateTime("" + updateTaskCallDetailRequest.getCallBackDateTime());
        }
        agentTaskResponseNew.setCallBackStatus("" + callBackStatusStr);
        agentTaskResponseNew.setCallBackSubStatus("" + callBackSubStatusStr);
        // Sim flags follow pos the same way the request's call-button flags do.
        if (pos == 1) {
            agentTaskResponseNew.setCallBySim1("true");
            agentTaskResponseNew.setCallBySim2("false");
        } else {
            agentTaskResponseNew.setCallBySim1("false");
            agentTaskResponseNew.setCallBySim2("true");
        }
        agentTaskResponseNew.setCallDateTime("" + updateTaskCallDetailRequest.getCallDateTime());
        agentTaskResponseNew.setCallDuration("" + updateTaskCallDetailRequest.getCallDuration());
        agentTaskResponseNew.setCallStatusNew("" + updateTaskCallDetailRequest.getCallStatus());
        agentTaskResponseNew.setComments("" + updateTaskCallDetailRequest.getCallComments());
        agentTaskResponseNew.setId(updateTaskCallDetailRequest.getTransactionId());
        dbClient.newAgentTaskDao().update(agentTaskResponseNew);
        Utils.printData("MyPhoneListerner ", "saveDaataToDb dbClient using reuest params");

    }

    /**
     * Shows date and time pickers with the date bounded from one second before now to
     * getAdvanceTime; the time is not bounded here but checked in validateDateOfPurchase. Set
     * builds dateD from the picked values, lets validateDateOfPurchase write tvSetTime, and sets
     * status "1".
     */
    private void showDateTimePicker() {
        final View dialogView = View.inflate(context, R.layout.layout_date_time, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        final DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.date_picker);
        final TimePicker timePicker = (TimePicker) dialogView.findViewById(R.id.time_picker);
        datePicker.setMinDate(System.currentTimeMillis() - 1000);
        datePicker.setMaxDate(getAdvanceTime());
        dialogView.findViewById(R.id.date_time_set).setOnClickListener(new View.OnClickListener() {

            public Button dateTimeSet;

            @Override
            public void onClick(View view) {
                dateTimeSet = (Button) dialogView.findViewById(R.id.date_time_set);
                long dateMille;
                // DatePicker's month is zero-based, as GregorianCalendar expects; seconds come out
                // as zero, in the device time zone.
                dateMille = new GregorianCalendar(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute()).getTimeInMillis();
                dateD = new Date();
                dateD.setTime(dateMille);
                // May move dateD's hour and minute in place, so the alarm uses the adjusted time;
                // for a past time tvSetTime shows the current time while dateD keeps the past
                // value.
                validateDateOfPurchase(dateD);
                String format = Utils.showDate(dateD);

                // Matches the follow-up code the status listener already set; a later status
                // change overwrites it.
                callStatusStr = "1";
                alertDialog.dismiss();

            }
        });

        alertDialog.setView(dialogView);
        alertDialog.show();
    }

    /**
     * Upper bound for the date picker: today at 19:59:59 plus appointmentTargetDate days, which
     * must parse as an int, or plus 45 days when that field is null. A value of "10" gives ten
     * days from today at 19:59:59.
     */
    private long getAdvanceTime() {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 19);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        if (MainActivity.agentAuthResponse.appointmentTargetDate != null && MainActivity.agentAuthResponse != null)
            calendar.add(Calendar.DATE, Integer.parseInt(MainActivity.agentAuthResponse.appointmentTargetDate));
        else
            calendar.add(Calendar.DATE, 45);
        return calendar.getTimeInMillis();
    }

    /**
     * Acts only while tvSetTime is visible. A past time shows the current time with an error
     * toast; otherwise the allowed window comes from SMART_FSM_APP_START_TIME and
     * SMART_FSM_APP_END_TIME in the cached "Auth" preference, defaulting to 08:00 and 20:00, and
     * the time is pulled into that window before it is shown.
     */
    private void validateDateOfPurchase(Date v) {
        long timeInMillis = Calendar.getInstance().getTimeInMillis();
        Date date = new Date();
        date.setTime(timeInMillis);
        String format = Utils.showDate(date);
        if (tvSetTime.getVisibility() == View.VISIBLE) {
            AgentAuthResponse agentAuthResponseNew;
            Gson gson = new Gson();
            String stringResponse = BMJSharedPrefUtils.getInstance(context).fetchStringPrefernce("Auth", "");
            agentAuthResponseNew = gson.fromJson(stringResponse, AgentAuthResponse.class);
            if (v.before(date)) {
                tvSetTime.setText("" + format);
                Toast.makeText(context, context.getString(R.string.error_time_current), Toast.LENGTH_SHORT).show();
            } else {
                String startTime = "08:00", endTime = "20:00";
                if (agentAuthResponseNew != null) {
                    for (int count = 0; count < agentAuthResponseNew.getApplicationParams().size(); count++) {
                        if (agentAuthResponseNew.getApplicationParams().get(count).getParamName().equalsIgnoreCase("SMART_FSM_APP_END_TIME")) {
                            endTime = agentAuthResponseNew.getApplicationParams().get(count).getParamValue();
                        } else if (agentAuthResponseNew.getApplicationParams().get(count).getParamName().equalsIgnoreCase("SMART_FSM_APP_START_TIME")) {
                            startTime = agentAuthResponseNew.getApplicationParams().get(count).getParamValue();
                        }
                    }
                }
                // Both values must be "HH:mm" text; parsing runs only when both are non-empty,
                // otherwise the numeric defaults of 20:00 and 08:00 stay.
                int hours1 = 20, hours2 = 8, minute1 = 0, minute2 = 0;
                if (!TextUtils.isEmpty(endTime) && !TextUtils.isEmpty(startTime)) {
                    String s1[]=endTime.split(":");
                    String s2[]=startTime.split(":");
                    hours1 = Integer.parseInt(s1[0]);
                    minute1 = Integer.parseInt(s1[1]);
                    hours2 = Integer.parseInt(s2[0]);
                    minute2 = Integer.parseInt(s2[1]);
                }
                // A time after the end is set to the end exactly: 21:15 with end 20:00 becomes
                // 20:00, with seconds left unchanged.
                if ((v.getHours() > hours1 || (v.getHours() == hours1 && v.getMinutes() > minute1))) {
                    Toast.makeText(context, context.getString(R.string.error_time) + " " + get12Hrs(hours2, minute2) + " and " + get12Hrs(hours1, minute1), Toast.LENGTH_SHORT).show();
                    v.setHours(hours1);

                    v.setMinutes(minute1);

                }
                // Only the hour is compared with the start, and the minute is set to 0: 07:40 with
                // start 08:30 becomes 08:00, while 08:10 is left as it is.
                if (v.getHours() < hours2) {
                    Toast.makeText(context, context.getString(R.string.error_time) + " " + get12Hrs(hours2, minute2) + " and " + get12Hrs(hours1, minute1), Toast.LENGTH_SHORT).show();
                    v.setHours(hours2);
                    v.setMinutes(0);

                }

                tvSetTime.setText("" + Utils.showDate(v));
            }
        }
    }

    /**
     * Formats an hour and minute on today's date as "hh:mm a" for the error toast, so 20 and 0
     * give "08:00 PM" in an English locale; "--" is returned when formatting throws.
     */
    private String get12Hrs(int hours, int minutes) {
        String st24 = "--";
        SimpleDateFormat fmt = new SimpleDateFormat("hh:mm a");

        try {


            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, hours);
            c.set(Calendar.MINUTE, minutes);
            Long timeInMillis = c.getTimeInMillis();

            String combinedDate = fmt.format(timeInMillis);

            return combinedDate;
        } catch (Exception e) {
        }

        return st24;
    }

    /**
     * When the call and callback dates differ and the sub-status equals the recharge or MNP string
     * from the auth response, moves the callback date back by that follow-up's day count, but to
     * no earlier than the day after date4, then puts the original time and marker back. Otherwise
     * the value from Utils.showDateFormat is returned.
     */
    private String getCallBackModifiedDateForMNPAndRecharge(UpdateTaskCallDetailRequest updateFosFree) {

        String call[] = updateFosFree.getCallDateTime().split(" ");

        String callBackCallback[] = updateFosFree.getCallBackDateTime().split(" ");

        try {
            // Parsed with "dd-MM-yy hh.mm aa"; on failure date2 keeps its previous value, the last
            // time parsed or the instance's creation time.
            date2 = formatter.parse(updateFosFree.getCallBackDateTime());

        } catch (ParseException e) {
            e.printStackTrace();
        }
        Utils.printData("MyphoneListner ", "Call date " + updateFosFree.getCallDateTime() + " callback " + updateFosFree.getCallBackDateTime());
        if (call != null && call.length > 0) {
            SimpleDateFormat formatterLocal = new SimpleDateFormat("dd-MM-yy");
            String call1 = call[0];

            // The callback value needs at least three space-separated parts; parts 1 and 2 are
            // taken as time and marker, and this runs before the try below.
            String callBack1 = callBackCallback[0];
            String callBackTime = callBackCallback[1];
            String callBackDateTime = callBackCallback[2];

            dateInString = Utils.showDateFormat(updateFosFree.getCallBackDateTime());
            try {

                // Only the text before the first space is compared, so a same-day call and
                // callback keep the default value.
                if (!call1.equals(callBack1)) {

                    if (updateFosFree.getCallBackSubStatus().equalsIgnoreCase(MainActivity.agentAuthResponse.getRechargeString())) {

                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date2);
                        // With a follow-up of 3 days, a callback six days after date4 moves to
                        // three days after it; one two days after date4 would land a day before
                        // it, so it becomes the day after date4 instead.
                        calendar.add(Calendar.DATE, -Integer.parseInt(MainActivity.agentAuthResponse.getFollowUpRecharge()));

                        Date dateCheck = calendar.getTime();
                        String dateNewCheck = formatterLocal.format(dateCheck);
                        String dateNewCheck2 = formatterLocal.format(date4);
                        if (dateCheck.before(date4) || dateNewCheck.equals(dateNewCheck2)) {
                            calendar.setTime(date4);
                            calendar.add(Calendar.DATE, 1);
                            dateCheck = calendar.getTime();
                        }
                        // formatter renders the new date with its own time and marker; the next
                        // lines swap in the original callback time and marker by text replacement.
                        dateInString = formatter.format(dateCheck);

                        String callback[] = dateInString.split(" ");
                        String newTime = callback[1];

                        String newend = callback[2];
                        dateInString = dateInString.replace(newTime, callBackTime);
                        dateInString = dateInString.replace(newend, callBackDateTime);
                    }

                    // Same adjustment using the MNP follow-up days; if a sub-status matched both
                    // strings, this runs second and its result is the one returned.
                    if (updateFosFree.getCallBackSubStatus().equalsIgnoreCase(MainActivity.agentAuthResponse.getMnpString())) {

                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date2);
                        calendar.add(Calendar.DATE, -Integer.parseInt(MainActivity.agentAuthResponse.getFollowUpMNP()));

                        Date dateCheck = calendar.getTime();
                        String dateNewCheck = formatterLocal.format(dateCheck);
                        String dateNewCheck2 = formatterLocal.format(date4);
                        if (dateCheck.before(date4) || dateNewCheck.equals(dateNewCheck2)) {

                            calendar.setTime(date4);
                            calendar.add(Calendar.DATE, 1);

                            dateCheck = calendar.getTime();
                        }
                        dateInString = formatter.format(dateCheck);

                        String callback[] = dateInString.split(" ");
                        String newTime = callback[1];
                        String newend = callback[2];
                        dateInString = dateInString.replace(newTime, callBackTime);
                        dateInString = dateInString.replace(newend, callBackDateTime);
                    }


                }

            } catch (Exception e) {
                e.printStackTrace();
                Utils.printData("Exception", "Date Changer logic for FollowUpMNP and FollowUpRechrge " + e.getMessage());
            }

        }
        return dateInString;
    }

    /**
     * Written by getCallBackModifiedDateForMNPAndRecharge on each call before it returns; no other
     * method reads it.
     */
    private String dateInString;


}
