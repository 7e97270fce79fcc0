/*
 * Watches call-state changes through one shared PhoneStateListener and, after a call to the
 * current task's customer ends, finds that call in the device call log and opens a feedback dialog
 * showing its time and duration. A setData overload must run first to hand over the context, the
 * task, which number slot (pos) was dialled and the fragment to notify; it also builds the Loading
 * dialog. The dialog's spinners fill status and sub-status lists from
 * MainActivity.agentAuthResponse, keyed by the task's event name with a "default" lead type as
 * fallback, and submit sends the request as JSON from UpdateCallDetailTask. On a 200 reply the
 * task is written to the local database on another AsyncTask, an alarm for the call-back time is
 * set or cancelled, and the task is cleared. Flags such as started, lastState and dialogOpen, the
 * chosen statuses and the request are fields shared across these steps.
 */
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
 * The single instance is built in the static initializer and returned by getInstance, so every
 * caller shares one set of fields and each setData call replaces the context, task, pos and
 * delegate seen by the next call event.
 */
public class MyPhoneListener extends PhoneStateListener {
    private static MyPhoneListener instance;

    static {
        instance = new MyPhoneListener();
    }

    /**
     * Static and written only on OFFHOOK and RINGING, so once a call has been seen it never goes
     * back to IDLE and carries the last non-idle state into the next call; the IDLE branch reads
     * it to skip the dialog when it is RINGING.
     */
    private static int lastState = TelephonyManager.CALL_STATE_IDLE;
    /**
     * Set on OFFHOOK and cleared only when the IDLE branch goes on to act, so an off-hook whose
     * IDLE was skipped for lack of a task stays counted until a later IDLE acts.
     */
    private boolean started = false;
    private Context context;
    /**
     * 1 means the task's customer MSISDN was dialled and any other value the alternate number;
     * openDialog, submitFeedback and saveDataToDB each branch on it.
     */
    private int pos;
    private AgentTaskResponseNew responseAssignment;
    /**
     * Reused scratch value: the IDLE branch stores the reported number, openDialog replaces it
     * with the task number it looks up in the call log, and submitFeedback ends with the number
     * sent as MobileNumber1.
     */
    private String incomingNumber;
    /**
     * Loading dialog from initView: openDialog shows it while the feedback dialog is built and
     * cancels it afterwards, submitFeedback shows it again and UpdateCallDetailTask.onPostExecute
     * dismisses it.
     */
    private ProgressDialog dialog;
    /**
     * Backs the sub-status spinner's adapter; each status selection clears and refills it, and
     * addSubStatus can replace its contents too.
     */
    private ArrayList<String> arraySubDone;
    private CallBackInterface callBackInterface;
    private InterestedInterface interestedInterface;
    private NotInterestedInterface notInterestedInterface;
    private NotReachableInterface notReachableInterface;
    /**
     * Call length from the call log's DURATION column, in seconds, kept as text; it goes into the
     * request as is and into the dialog and task through Utils.getTimeDisplayString.
     */
    private String callDuration;
    /**
     * Spinner selections copied into the request and the saved task; the sub-status must be
     * non-empty for submit to go ahead.
     */
    private String callBackStatusStr = "";
    private String callBackSubStatusStr = "";
    /**
     * Status code set by the status spinner: "1" for follow up, "3" for customer not reachable,
     * "2" for anything else. It decides whether a call-back time is required and sent, and whether
     * an alarm is set or cancelled after a successful submit.
     */
    private String callStatusStr = "";
    private int callRetryCount = 0;
    /**
     * True from the moment a feedback dialog is being built until UpdateCallDetailTask finishes,
     * the dialog is cancelled or building it fails. While it is set, ending calls open no new dialog.
     */
    private boolean dialogOpen = false ;
    /**
     * Feedback dialog rebuilt by each openDialog; submitFeedback reads its edit fields and
     * SaveToDatabase dismisses it.
     */
    private Dialog dialogFeedback;
    /**
     * Submit button; its label follows the selected sub-status.
     */
    private Button okBtn;
    /**
     * Shows the chosen call-back time as text; validateDateOfPurchase writes it, the submit check
     * reads it for code "1" and submitFeedback parses and sends it.
     */
    private TextView tvSetTime;
    /**
     * Built per alarm in startAlarmService or disableAlarm from the transaction id, so both derive
     * the same request code for one task.
     */
    private PendingIntent pendingIntent;
    private int duration1;
    /**
     * Told about the outcome of a submit: pullToAssign on success and logout on the replies
     * UpdateCallDetailTask treats as ending the session.
     */
    public PayTabFragmentNew delegate;

    /**
     * Created by submitFeedback and read afterwards by startAlarmService, disableAlarm and
     * saveDataToDB, which therefore work only after at least one submit.
     */
    private UpdateTaskCallDetailRequest updateTaskCallDetailRequest;
    /**
     * Call-back moment from the date-time picker and the alarm time. validateDateOfPurchase
     * changes this same object when it pulls the hour into the working window, so the alarm
     * follows that adjustment; its reset to now for a past time only changes the label.
     */
    private Date dateD;
    private AppDatabase dbClient;
    private int number;
    /**
     * Please-wait dialog created afresh for each accepted IDLE event and dismissed both by that
     * branch and by openDialog.
     */
    private ProgressDialog progressDialog;


    /**
     * Needs context set first; each setData call builds a new Loading dialog for the current
     * context.
     */
    private void initView() {
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.setMessage("Loading");
    }

    /**
     * Every overload stores the same context, pos, task and delegate and differs only in which
     * callback field it sets; the other callback fields keep whatever an earlier call left. It has
     * to run before the call ends, since the IDLE branch needs a non-null task and uses context to
     * show dialogs.
     */
    public void setData(Context context, int pos, AgentTaskResponseNew responseAssignment,
                        CallBackInterface callBackInterface, PayTabFragmentNew delegate) {
        this.context = context;
        this.pos = pos;
        this.responseAssignment = responseAssignment;
        this.callBackInterface = callBackInterface;
        this.delegate = delegate;
        initView();

    }



    public void setData(Context context, int pos, AgentTaskResponseNew responseAssignment,
                        InterestedInterface interestedInterface, PayTabFragmentNew delegate) {
        this.context = context;
        this.pos = pos;
        this.responseAssignment = responseAssignment;
        this.interestedInterface = interestedInterface;
        this.delegate = delegate;
        initView();
    }

    public void setData(Context context, int pos, AgentTaskResponseNew responseAssignment,
                        NotInterestedInterface notInterestedInterface, PayTabFragmentNew delegate) {
        this.context = context;
        this.pos = pos;
        this.responseAssignment = responseAssignment;
        this.notInterestedInterface = notInterestedInterface;
        this.delegate = delegate;

        initView();


    }

    public void setData(Context context, int pos, AgentTaskResponseNew responseAssignment,
                        NotReachableInterface notReachableInterface, PayTabFragmentNew delegate) {
        this.context = context;
        this.pos = pos;
        this.responseAssignment = responseAssignment;
        this.notReachableInterface = notReachableInterface;
        this.delegate = delegate;
        initView();


    }

    /**
     * Returns the instance built in the static initializer, so it is never null.
     */
    public static MyPhoneListener getInstance() {
        return instance;
    }


    /**
     * Drives the flow: OFFHOOK arms started, RINGING is remembered in lastState, and IDLE after an
     * armed off-hook checks the task's numbers and may call openDialog. Every state is logged
     * through Utils.appendLog and Utils.printData.
     */
    @Override
    public void onCallStateChanged(int state, String incomingNumbers) {

        Utils.printData("Phone Listerner ", "State " + state + " incomng number " + incomingNumbers);
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:

                Utils.appendLog("3.PhoneListner -" + lastState + "Call Ended-" + incomingNumbers + "-" + started + "- Dialog -" + dialogOpen);
                Utils.printData("3.", "PhoneListner -" + lastState + "Call Ended-" + incomingNumbers + "-" + started + "- Dialog -" + dialogOpen);

                // Acts only after an off-hook, with a task set and a number, which may be empty.
                // Anything else is just logged.
                if (started && this.responseAssignment != null && incomingNumbers != null) {
                    started = false;
                    incomingNumber = incomingNumbers;
                    progressDialog = new ProgressDialog(context);
                    progressDialog.setMessage("Please wait..");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // The pause holds this callback for 800 ms before openDialog reads the call
                    // log; an interrupt is only printed and the flow continues.
                    try {
                        Thread.sleep(800);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // String.replace removes every occurrence of the prefix, so a reported number
                    // carrying the country code compares equal to a task number stored without it.
                    incomingNumber = incomingNumber.replace("+91", "");
                    Utils.printData("Phone Listerner ", "State " + state + " incomng number " + incomingNumbers);

                    // The dialog is skipped while one is already open and whenever lastState is
                    // RINGING at this point.
                    if (responseAssignment != null && !dialogOpen && lastState != TelephonyManager.CALL_STATE_RINGING) {
                        // Matches either the customer MSISDN exactly or the alternate number
                        // ignoring case; openDialog then looks up the number chosen by pos, not
                        // the one that matched here.
                        if (responseAssignment.getCustomerMsisdn().equals(incomingNumber) ||
                                (responseAssignment.getAlternateNumber() != null && responseAssignment.getAlternateNumber().equalsIgnoreCase(incomingNumber))) {
                            Utils.appendLog("3.1 PhoneListner -" + incomingNumbers + "- Dialog -" + incomingNumber);
                            Utils.appendLog("3.2 PhoneListner -" + incomingNumbers + "- Dialog -opened initiated");
                            Utils.printData("3.1", " PhoneListner -" + incomingNumbers + "- Dialog -" + incomingNumber);
                            Utils.printData("3.2", " PhoneListner -" + incomingNumbers + "- Dialog -opened initiated");
                            Utils.printData("Phone Listerner ", "State " + state + " incomng number " + incomingNumbers
                                    + " Custmer msdn " + responseAssignment.getCustomerMsisdn() + " cust alternate " + responseAssignment.getAlternateNumber());
                            openDialog(context, pos, responseAssignment, callBackInterface);
                        }
                        else if (incomingNumbers==null || TextUtils.isEmpty(incomingNumbers) || incomingNumbers.equalsIgnoreCase("")){
                            // With an empty reported number there is nothing to compare, so the
                            // dialog is attempted anyway and openDialog identifies the call purely
                            // from the call-log entry for the task's number.
                            if (this.responseAssignment != null && context != null) {
                                Utils.appendLog("3.3 PhoneListner -Empty number - Dialog -opened initiated");
                                Utils.printData("3.3", " PhoneListner -Empty number - Dialog -opened initiated");
                                Utils.printData("Phone Listerner ", "State " + state + " incomng number " + incomingNumbers
                                        + " Custmer msdn " + responseAssignment.getCustomerMsisdn() + " cust alternate " + responseAssignment.getAlternateNumber());
                                openDialog(context, pos, responseAssignment, callBackInterface);

                            }
                        }
                    }
                    // Dismissed on every accepted event, whether or not a dialog opened;
                    // openDialog may already have dismissed it.
                    progressDialog.dismiss();
                } else {
                    Utils.printData("Phone Listerner ", "State & incomng number null ");
                }


                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // Off-hook is reported for both dialled and answered calls, so both arm the IDLE
                // handling.
                started = true;
                lastState = TelephonyManager.CALL_STATE_OFFHOOK;
                Utils.appendLog("2.PhoneListner -" + lastState + "Call Started-" + incomingNumbers);
                Utils.printData("2", "PhoneListner -" + lastState + "Call Started-" + incomingNumbers);
                Utils.printData("Phone Listerner ", "State " + state + " incomng number " + incomingNumbers);

                break;
            case TelephonyManager.CALL_STATE_RINGING:
                // Only remembered; a RINGING left as the last state blocks the dialog at the next
                // accepted IDLE.
                lastState = TelephonyManager.CALL_STATE_RINGING;
                Utils.appendLog("1.PhoneListner - Call Ringing" + incomingNumbers);
                Utils.printData("1", "PhoneListner - Call Ringing" + incomingNumbers);

                Utils.printData("Phone Listerner ", "State " + state + " incomng number " + incomingNumbers);

                break;
        }
    }

    /**
     * Builds the feedback dialog for the call that just ended. It takes the task number chosen by
     * pos, reads the newest call-log row whose NUMBER equals it exactly, retries once with the
     * prefix added, and opens the dialog only if that row's number, with the prefix stripped,
     * equals the task number.
     */
    private void openDialog(Context activity, int pos, AgentTaskResponseNew responseAssignment,
                                                      CallBackInterface callBackInterface) {
        TelephonyManager telephonyManager = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        // The operator name is only logged.
        String mobileOperator=telephonyManager.getNetworkOperatorName();
        Log.e("My number", mobileOperator);
        try {

            if (pos == 1) {
                incomingNumber = responseAssignment.getCustomerMsisdn();
                Utils.appendLog("3.3 PhoneListner - incomingNumber pos 1" + incomingNumber);
            } else {
                incomingNumber = responseAssignment.getAlternateNumber();
                Utils.appendLog("3.3 PhoneListner - incomingNumber pos 2" + incomingNumber);
            }

            Cursor cursor = null;
            // Only logged; the queries below bind the number as a selection argument instead.
            String whereClause = CallLog.Calls.NUMBER + " = " + incomingNumber;
            Utils.appendLog("3.3 PhoneListner -dialog loop whereclause "+whereClause);

                cursor = null;

                try {
                    // Android Q and later take the limit and sort order as query-argument bundle
                    // entries; older versions get the same newest-first single row by appending
                    // LIMIT 1 to the sort order string.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        final String column = CallLog.Calls.NUMBER;
                        final String where = " = ? ";
                        final String[] selectionArgs = { "" + incomingNumber };
                        final Bundle queryArgs = new Bundle();
                        queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, 1);
                        queryArgs.putStringArray(
                                ContentResolver.QUERY_ARG_SORT_COLUMNS,
                                new String[] { CallLog.Calls.DATE }
                        );
                        queryArgs.putInt(
                                ContentResolver.QUERY_ARG_SORT_DIRECTION,
                                ContentResolver.QUERY_SORT_DIRECTION_DESCENDING
                        );
                        queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION,
                                column + where);
                        queryArgs.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS,
                                selectionArgs);

                        final ContentResolver cr = activity.getContentResolver();
                        Uri uri = CallLog.Calls.CONTENT_URI;
                        cursor = cr.query(uri, null, queryArgs,
                          null);
                        Utils.appendLog("3.3 PhoneListner -dialog loop above R count "+cursor.getCount());
                        Utils.printData("3.3 PhoneListner -","dialog loop above R count "+cursor.getCount());

                    } else {
                        final String column = CallLog.Calls.NUMBER;
                        final String where = " = ? ";
                        final String[] selectionArgs={ "" + incomingNumber };
                        final String orderBy = CallLog.Calls.DATE + " DESC LIMIT 1";
                        final ContentResolver cr = activity.getContentResolver();
                        Uri uri = CallLog.Calls.CONTENT_URI;
                        cursor = cr.query(uri, null, column + where,
                          selectionArgs, orderBy);
                        Utils.appendLog("3.3 PhoneListner -dialog loop below R count "+cursor.getCount());
                        Utils.printData("3.3 PhoneListner -","dialog loop below R count "+cursor.getCount());
                    }
                    Utils.appendLog("3.3 PhoneListner -dialog loop " + cursor.getCount());
                    Utils.printData("3.3 PhoneListner -","dialog loop " + cursor.getCount());

                } catch (Exception e) {
                    // A failed query is logged; cursor then stays null and the getCount call below
                    // throws into the outer catch, so no dialog opens.
                    e.printStackTrace();
                    Utils.appendLog("3.3 PhoneListner -dialog exception"+e.getMessage());
                    Utils.appendLog("3.3 PhoneListner -cursor error "+CallLog.Calls.DATE +
                            " DESC LIMIT 1"+ activity.getContentResolver());
                }
            // Nothing logged under the plain number, retry with the country code prefix
            if (cursor.getCount()==0){
                Utils.appendLog("3.3 PhoneListner -dialog loop count 0");
                Utils.printData("3.3 PhoneListner -","dialog loop count 0");
                // The retry uses the string sort-order form on every API level and keeps the
                // prefixed value in incomingNumber until it is reset below.
                incomingNumber = "+91"+incomingNumber;
                cursor.close();
                cursor = activity.getContentResolver()
                        .query(CallLog.Calls.CONTENT_URI, null, CallLog.Calls.NUMBER + " = ? ",
                                new String[] { incomingNumber },
                                CallLog.Calls.DATE + " DESC LIMIT 1");
                Utils.appendLog("3.3 PhoneListner - incomingNumber"+incomingNumber);

            }

            // With no row under either form the cursor is closed and no dialog opens; dialogOpen
            // is not set in that case.
            if (cursor.getCount()>0) {
                cursor.moveToFirst();
                // Reads the newest row's id, number, date in epoch milliseconds, duration and type
                // before closing the cursor; only the values read here are used afterwards.
                String callID = cursor.getString(cursor.getColumnIndex(CallLog.Calls._ID));

                String phNumber = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                Long callDate = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
                // Formatted by Utils.showDate; this text fills the call time field, is copied to
                // the task and is later turned back by Utils.toSendDateFormat for the request.
                String callDateString = Utils.showDate(new Date(Long.valueOf(callDate))).toString();
                callDuration = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION)) + "";
                int dir = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
                cursor.close();
                String dirType = "";

                // Any other type leaves dirType empty; it only feeds the log lines.
                if (dir == CallLog.Calls.INCOMING_TYPE) {
                    dirType = "incoming call";
                } else if (dir == CallLog.Calls.OUTGOING_TYPE) {
                    dirType = "outgoing call";
                } else if (dir == CallLog.Calls.MISSED_TYPE) {
                    dirType = "missed call";
                }

                Utils.appendLog(phNumber + "--" + dir + "-- " + dirType +
                        "-- " + callDateString + "--" + callDuration + "---" + callID);

                Utils.printData("phnNum", phNumber + "--" + dir + "-- " + dirType +
                        "-- " + callDateString + "--" + callDuration + "---" + callID);
                // Resets the number because the retry above may have prefixed it.
                if (pos == 1) {
                    incomingNumber = responseAssignment.getCustomerMsisdn();
                    Utils.appendLog("3.3 PhoneListner - incomingNumber pos1 " + incomingNumber);
                } else {
                    incomingNumber = responseAssignment.getAlternateNumber();
                    Utils.appendLog("3.3 PhoneListner - incomingNumber pos 2 " + incomingNumber);
                }

                Utils.appendLog("4.PhoneListner - Call type" + dir + "-2Call Ended -" + incomingNumber + "--" + phNumber + "- Dialog -" + dialogOpen);
                Utils.printData("4.PhoneListner ", " Call type" + dir + "-2Call Ended -" + incomingNumber + "--" + phNumber + "- Dialog -" + dialogOpen);
                // Both sides lose the prefix before comparing, so a log entry stored with the
                // country code and a task number without it still match.
                if (phNumber.startsWith("+91")) {

                    phNumber = phNumber.replace("+91", "");
                }

                if (incomingNumber.startsWith("+91")){
                    incomingNumber = incomingNumber.replace("+91","");

                }

                // A mismatch returns before the Loading dialog or dialogOpen are touched; the
                // caller's dismiss still closes the wait dialog.
                if (!phNumber.equalsIgnoreCase(incomingNumber)) {
                    Utils.appendLog("6.Dialog not opened ");
                    Utils.printData("", "6.Dialog not opened ");
                    return;
                }
                Utils.appendLog("5.Dialog Open");
                Utils.printData("", "5.Dialog Open");

                // dialogOpen is set before any view is built, so a call ending while this dialog
                // is up cannot start a second one.
                dialog.show();
                dialogOpen = true;

                dialogFeedback = new Dialog(activity, R.style.White_Dialog);

                dialogFeedback.setContentView(R.layout.dialog_enter_feed_back);

                // Not cancelable, so only the Cancel button or the save after a successful submit
                // closes it.
                dialogFeedback.setCancelable(false);
                dialogFeedback.setTitle("Enter Feedback");

                final Spinner spinnerStatus = dialogFeedback.findViewById(R.id.spinner_status);
                final Spinner spinnerDone = dialogFeedback.findViewById(R.id.spinner_done);
                final RelativeLayout layoutSpinnerCallBack = dialogFeedback.findViewById(R.id.layout_spinner_call_back);
                final LinearLayout layoutSpinnerDone = dialogFeedback.findViewById(R.id.layout_spinner_done);
                tvSetTime = dialogFeedback.findViewById(R.id.tv_set_time);
                Uri NumberUri = CallLog.Calls.CONTENT_URI;
                    if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_CALL_LOG)
                            != PackageManager.PERMISSION_GRANTED) {
                        return ;
                    }


                final EditText edt_name = dialogFeedback.findViewById(R.id.edt_name);
                final EditText edt_reason = dialogFeedback.findViewById(R.id.edt_reason);


                final EditText edt_call_time = dialogFeedback.findViewById(R.id.edt_call_time);
                final EditText edt_call_duration = dialogFeedback.findViewById(R.id.edt_call_duration);
                final EditText edt_comment = dialogFeedback.findViewById(R.id.edt_comment);

                // Name and reason fields come from the task; call time and duration come from the
                // call-log row.
                edt_name.setText(responseAssignment.getSalutation() + " " + responseAssignment.getCustomerName());
                edt_reason.setText(responseAssignment.getEventName());

                edt_call_time.setText(callDateString);
                edt_call_duration.setText(Utils.getTimeDisplayString(callDuration));
                edt_comment.setText("");
                ArrayList<String> arrayStatus = new ArrayList<>();
                arraySubDone = new ArrayList<>();
                layoutSpinnerDone.setVisibility(View.VISIBLE);
                // Status list: every call-data entry whose lead type equals the task's event name,
                // ignoring case, adds all its call-back status labels in order; several matching
                // entries simply append, so a label can appear twice.
                for (int i = 0; i < MainActivity.agentAuthResponse.getCallDataListArrayList().size(); i++) {

                    if (responseAssignment.getEventName().equalsIgnoreCase
                            (MainActivity.agentAuthResponse.getCallDataListArrayList().get(i).getLeadType())) {

                        for (int j = 0; j < MainActivity.agentAuthResponse.getCallDataListArrayList().get(i).getCallBackStatus().size(); j++) {
                            arrayStatus.add(MainActivity.agentAuthResponse.getCallDataListArrayList()
                                    .get(i).getCallBackStatus().get(j).getCallBackStatus());

                        }
                    }
                }

                // Falls back to the entries with lead type default only when no entry matched the
                // event name.
                if (arrayStatus.size() == 0) {
                    for (int i = 0; i < MainActivity.agentAuthResponse.getCallDataListArrayList().size(); i++) {

                        if (MainActivity.agentAuthResponse.getCallDataListArrayList().get(i).getLeadType().equalsIgnoreCase("default")) {

                            for (int j = 0; j < MainActivity.agentAuthResponse.getCallDataListArrayList().get(i).getCallBackStatus().size(); j++) {
                                arrayStatus.add(MainActivity.agentAuthResponse.getCallDataListArrayList()
                                        .get(i).getCallBackStatus().get(j).getCallBackStatus());

                            }
                        }
                    }
                }


                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, arrayStatus);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerStatus.setAdapter(dataAdapter);
                // Reads the first status as the initial value; with an empty list getSelectedItem
                // is null and this throws into the outer catch, so no dialog is shown.
                callBackStatusStr = spinnerStatus.getSelectedItem().toString();

                // Tapping the call-back row opens the date-time picker; only the follow up branch
                // makes that row visible.
                layoutSpinnerCallBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDateTimePicker();
                    }
                });
                okBtn = dialogFeedback.findViewById(R.id.btn_ok);

                // The spinner also reports its initial selection, so callStatusStr and the
                // sub-status list are set without user input. Each branch runs the same two-pass
                // lookup and differs only in whether the call-back row shows and in the status
                // code it stores.
                spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        callBackStatusStr = spinnerStatus.getSelectedItem().toString();
                        callBackSubStatusStr = "";
                        callStatusStr = "";
                        if (callBackStatusStr.equalsIgnoreCase("follow up")) {
                            layoutSpinnerDone.setVisibility(View.VISIBLE);
                            layoutSpinnerCallBack.setVisibility(View.VISIBLE);
                            // Sub-statuses of the chosen label are gathered from entries matching
                            // the event name, then, if none were found, from the default entries;
                            // the same search repeats in the other two branches.
                            arraySubDone.clear();
                            for (int j = 0; j < MainActivity.agentAuthResponse.getCallDataListArrayList().size(); j++) {

                                if (responseAssignment.getEventName().equalsIgnoreCase
                                        (MainActivity.agentAuthResponse.getCallDataListArrayList().get(j).getLeadType())) {

                                    for (int k = 0; k < MainActivity.agentAuthResponse.getCallDataListArrayList().get(j).getCallBackStatus().size(); k++) {
                                        if (callBackStatusStr.equalsIgnoreCase(MainActivity.agentAuthResponse.getCallDataListArrayList().get(j).getCallBackStatus().get(k).getCallBackStatus())) {

                                            arraySubDone.addAll(MainActivity.agentAuthResponse.getCallDataListArrayList().get(j).getCallBackStatus().get(k).getCallBackSubStatus());
                                        }


                                    }

                                }

                            }

                            if (arraySubDone.size()==0){
                                for (int j = 0; j < MainActivity.agentAuthResponse.getCallDataListArrayList().size(); j++) {

                                    if (MainActivity.agentAuthResponse.getCallDataListArrayList().get(j).getLeadType().equalsIgnoreCase("default")) {

                                        for (int k = 0; k < MainActivity.agentAuthResponse.getCallDataListArrayList().get(j).getCallBackStatus().size(); k++) {
                                            if (callBackStatusStr.equalsIgnoreCase(MainActivity.agentAuthResponse.getCallDataListArrayList().get(j).getCallBackStatus().get(k).getCallBackStatus())) {

                                                arraySubDone.addAll(MainActivity.agentAuthResponse.getCallDataListArrayList().get(j).getCallBackStatus().get(k).getCallBackSubStatus());
                                            }


                                        }

                                    }

                                }
                            }
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, arraySubDone);
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerDone.setAdapter(dataAdapter);
                            // Preselects the first sub-status, so a submit without touching this
                            // spinner still sends one. With no sub-status, none can be sent.
                            callBackSubStatusStr = spinnerDone.getSelectedItem() == null ? "" : spinnerDone.getSelectedItem().toString();
                            // Follow up needs a call-back time, which the submit button checks for
                            // this code.
                            callStatusStr = "1";
                        } else if (callBackStatusStr.equalsIgnoreCase("Customer not reachable") ||
                                callBackStatusStr.equalsIgnoreCase("not reachable")) {
                            // Both spellings map to code 3, which hides the call-back row yet
                            // still sends a call-back time in submitFeedback.
                            layoutSpinnerDone.setVisibility(View.VISIBLE);
                            layoutSpinnerCallBack.setVisibility(View.GONE);
                            arraySubDone.clear();
                            for (int j = 0; j < MainActivity.agentAuthResponse.getCallDataListArrayList().size(); j++) {

                                if (responseAssignment.getEventName().equalsIgnoreCase
                                        (MainActivity.agentAuthResponse.getCallDataListArrayList().get(j).getLeadType())) {

                                    for (int k = 0; k < MainActivity.agentAuthResponse.getCallDataListArrayList().get(j).getCallBackStatus().size(); k++) {
                                        if (callBackStatusStr.equalsIgnoreCase(MainActivity.agentAuthResponse.getCallDataListArrayList().get(j).getCallBackStatus().get(k).getCallBackStatus())) {

                                            arraySubDone.addAll(MainActivity.agentAuthResponse.getCallDataListArrayList().get(j).getCallBackStatus().get(k).getCallBackSubStatus());
                                        }


                                    }

                                }

                            }

                            if (arraySubDone.size()==0){
                                for (int j = 0; j < MainActivity.agentAuthResponse.getCallDataListArrayList().size(); j++) {

                                    if (MainActivity.agentAuthResponse.getCallDataListArrayList().get(j).getLeadType().equalsIgnoreCase("default")) {

                                        for (int k = 0; k < MainActivity.agentAuthResponse.getCallDataListArrayList().get(j).getCallBackStatus().size(); k++) {
                                            if (callBackStatusStr.equalsIgnoreCase(MainActivity.agentAuthResponse.getCallDataListArrayList().get(j).getCallBackStatus().get(k).getCallBackStatus())) {

                                                arraySubDone.addAll(MainActivity.agentAuthResponse.getCallDataListArrayList().get(j).getCallBackStatus().get(k).getCallBackSubStatus());
                                            }


                                        }

                                    }

                                }
                            }
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, arraySubDone);
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerDone.setAdapter(dataAdapter);
                            callBackSubStatusStr = spinnerDone.getSelectedItem() == null ? "" : spinnerDone.getSelectedItem().toString();

                            callStatusStr = "3";
                        } else {
                            // Every other status maps to code 2 and hides the call-back row, and
                            // submitFeedback sends no call-back time for it.
                            layoutSpinnerDone.setVisibility(View.VISIBLE);
                            layoutSpinnerCallBack.setVisibility(View.GONE);
                            arraySubDone.clear();
                            for (int j = 0; j < MainActivity.agentAuthResponse.getCallDataListArrayList().size(); j++) {

                                if (responseAssignment.getEventName().equalsIgnoreCase
                                        (MainActivity.agentAuthResponse.getCallDataListArrayList().get(j).getLeadType())) {

                                    for (int k = 0; k < MainActivity.agentAuthResponse.getCallDataListArrayList().get(j).getCallBackStatus().size(); k++) {
                                        if (callBackStatusStr.equalsIgnoreCase(MainActivity.agentAuthResponse.getCallDataListArrayList().get(j).getCallBackStatus().get(k).getCallBackStatus())) {

                                            arraySubDone.addAll(MainActivity.agentAuthResponse.getCallDataListArrayList().get(j).getCallBackStatus().get(k).getCallBackSubStatus());
                                        }


                                    }

                                }

                            }

                            if (arraySubDone.size()==0){
                                for (int j = 0; j < MainActivity.agentAuthResponse.getCallDataListArrayList().size(); j++) {

                                    if (MainActivity.agentAuthResponse.getCallDataListArrayList().get(j).getLeadType().equalsIgnoreCase("default")) {

                                        for (int k = 0; k < MainActivity.agentAuthResponse.getCallDataListArrayList().get(j).getCallBackStatus().size(); k++) {
                                            if (callBackStatusStr.equalsIgnoreCase(MainActivity.agentAuthResponse.getCallDataListArrayList().get(j).getCallBackStatus().get(k).getCallBackStatus())) {

                                                arraySubDone.addAll(MainActivity.agentAuthResponse.getCallDataListArrayList().get(j).getCallBackStatus().get(k).getCallBackSubStatus());
                                            }


                                        }

                                    }

                                }
                            }

                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, arraySubDone);
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerDone.setAdapter(dataAdapter);
                            callBackSubStatusStr = spinnerDone.getSelectedItem() == null ? "" : spinnerDone.getSelectedItem().toString();

                            callStatusStr = "2";
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                // Keeps callBackSubStatusStr in step with the sub-status spinner and switches the
                // button label when it equals getMnpString or getSimExString of the auth response;
                // the click handler is the same either way.
                spinnerDone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        callBackSubStatusStr = spinnerDone.getSelectedItem().toString();
                        if (callBackSubStatusStr.equalsIgnoreCase(MainActivity.agentAuthResponse.getMnpString()) ||
                                callBackSubStatusStr.equalsIgnoreCase(MainActivity.agentAuthResponse.getSimExString())) {
                            okBtn.setText("Home Deliver");
                        } else {
                            okBtn.setText("Submit");
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                // The task gets the call time, the formatted duration and callStatusStr as it
                // stands while the dialog is built, before any status is picked in it.
                responseAssignment.setCallDateTime(callDateString);
                responseAssignment.setCallDuration(Utils.getTimeDisplayString(callDuration));
                responseAssignment.setCallStatus(callStatusStr);
                // Submit needs a non-empty sub-status and, for code 1, a call-back time; otherwise
                // a toast explains and the dialog stays open.
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(callBackSubStatusStr)) {
                            Toast.makeText(context, "Please select any of the choice to submit",
                                    Toast.LENGTH_SHORT).show();
                        } else if (callStatusStr.equalsIgnoreCase("1")
                                && TextUtils.isEmpty(tvSetTime.getText().toString())) {
                            Toast.makeText(context, "Please select date and time", Toast.LENGTH_SHORT).show();
                        } else {
                            submitFeedback();
                        }
                    }
                });
                Button btnCancel = dialogFeedback.findViewById(R.id.btn_cancel);
                // Cancel keeps the task, so the next matching call opens the dialog again.
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogFeedback.dismiss();
                        dialogOpen = false;
                    }
                });

                dialogFeedback.show();

            } else {
                cursor.close();
            }
            // Closes the Loading dialog once the feedback dialog is showing or was not needed.
            dialog.cancel();
        } catch (Exception e) {
            progressDialog.dismiss();
            // A failure while the feedback dialog is built leaves no Loading dialog and lets the
            // next call open one.
            dialog.cancel();
            dialogOpen = false;
            e.printStackTrace();
            Utils.appendLog("7.PhoneListner -" + e.getMessage().toString());
            Utils.printData("Exception", "7.PhoneListner -" + e.getMessage().toString());
        }
        progressDialog.dismiss();
    }


    /**
     * Replaces the sub-status list with callBackSubStatus when cnt is non-zero and leaves it empty
     * when cnt is zero; it makes no notifyDataSetChanged call on the spinner's adapter.
     */
    void addSubStatus(ArrayList<String> callBackSubStatus, int cnt) {
        arraySubDone.clear();
        if (cnt != 0) {
            arraySubDone.addAll(callBackSubStatus);
        }
    }

    /**
     * Builds the update request from the dialog fields and shared state, then sends it from
     * UpdateCallDetailTask. It needs a task and a connection; without them it only shows a toast
     * and leaves the dialog open with dialogOpen still set.
     */
    private void submitFeedback() {
        if (responseAssignment != null) {
            if (Utils.hasInternet(context)) {
                dialog.show();

                Utils.printData("MyPhoneListerner","before incoming number "+incomingNumber);
                if (incomingNumber.contains("+91")){
                    incomingNumber = incomingNumber.replace("+91","");
                }
                updateTaskCallDetailRequest = new UpdateTaskCallDetailRequest();
                // Both flags start false and the branch below turns on the one matching pos, so
                // exactly one is true.
                updateTaskCallDetailRequest.setCallButton2("false");
                updateTaskCallDetailRequest.setCallButton1("false");
                // Per pos, the task's customer or alternate number is used when present, otherwise
                // the current value, or empty.
                if (pos == 1) {

                    updateTaskCallDetailRequest.setCallButton1("true");
                       if (!TextUtils.isEmpty(responseAssignment.getCustomerMsisdn())) {
                        incomingNumber = responseAssignment.getCustomerMsisdn();
                    }
                    else {
                           if (!TextUtils.isEmpty(incomingNumber)){
                               incomingNumber = incomingNumber;
                           }
                           else {
                               incomingNumber="";
                           }
                    }

                } else {

                    if (!TextUtils.isEmpty(responseAssignment.getAlternateNumber())){
                        incomingNumber = responseAssignment.getAlternateNumber();

                    }
                    else {

                        if (!TextUtils.isEmpty(incomingNumber)) {
                            incomingNumber = incomingNumber;
                        }
                        else {
                            incomingNumber="";
                        }
                    }

                    updateTaskCallDetailRequest.setCallButton2("true");
                }

                Utils.printData("MyPhoneListerner","after incoming number "+incomingNumber);
                // A non-empty customer MSISDN replaces the number chosen above for either pos, so
                // the alternate number reaches the request only when the MSISDN is empty.
                if (!TextUtils.isEmpty(responseAssignment.getCustomerMsisdn())){
                    incomingNumber = responseAssignment.getCustomerMsisdn();
                }
                Utils.printData("MyPhoneListerner","after  incoming number 2 "+incomingNumber);
                // The task id becomes the transaction id that keys the alarm request code and the
                // local database row.
                updateTaskCallDetailRequest.setTransactionId(responseAssignment.getId() + "");

                // The agent code is taken from the first entry of the auth bean list.
                updateTaskCallDetailRequest.setAgentCode(MainActivity.agentAuthResponse.getAgentAuthBean().get(0).getAgentCode());
                if (((EditText) dialogFeedback.findViewById(R.id.edt_comment)).getText().toString().trim().startsWith("  ")){
                    ((EditText) dialogFeedback.findViewById(R.id.edt_comment)).getText().toString().trim().replace("  ","");
                }
                // The comment is sent trimmed of leading and trailing whitespace.
                updateTaskCallDetailRequest.setCallComments(((EditText) dialogFeedback.findViewById(R.id.edt_comment)).getText().toString().trim());
                updateTaskCallDetailRequest.setCallBackStatus(callBackStatusStr);
                updateTaskCallDetailRequest.setCallBackSubStatus(callBackSubStatusStr);
                updateTaskCallDetailRequest.setMobileNumber1(incomingNumber+"");
                // The task's current status is sent as the previous one, alongside the new code.
                updateTaskCallDetailRequest.setPreviousCallStatus(responseAssignment.getCallStatusNew());
                updateTaskCallDetailRequest.setEventName(responseAssignment.getEventName());
                updateTaskCallDetailRequest.setCallStatus(callStatusStr);
                updateTaskCallDetailRequest.setCallDuration(callDuration+"");
                // Codes 1 and 3 send a call-back time. The label is parsed with
                // Utils.mobileformattoshow, and if that fails the value stays at now. While the
                // label is visible, a time earlier than now is replaced by now before the text is
                // converted for sending.
                if (callStatusStr.equalsIgnoreCase("1") ||
                        callStatusStr.equalsIgnoreCase("3")
                ) {
                    Calendar c1 = Calendar.getInstance();
                    long todayDate = c1.getTimeInMillis();
                    Date todayDateDate = new Date();
                    todayDateDate.setTime(todayDate);

                    Date setDateCalender = new Date();
                    try {
                        setDateCalender = Utils.mobileformattoshow.parse(tvSetTime.getText().toString().trim());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }


                    if (tvSetTime.getVisibility() == View.VISIBLE) {
                        if (setDateCalender.before(todayDateDate)) { //call back time passed current time
                            tvSetTime.setText("" + Utils.showDate(todayDateDate));
                        } else {
                            tvSetTime.setText("" + Utils.showDate(setDateCalender));


                        }
                    }
                    updateTaskCallDetailRequest.setCallBackDateTime(Utils.toSendDateFormat(tvSetTime.getText().toString().trim()));
                }
                // Call time is read back from the dialog field and converted with
                // Utils.toSendDateFormat, the same way as the call-back time.
                updateTaskCallDetailRequest.setCallDateTime(Utils.toSendDateFormat(((EditText) dialogFeedback.findViewById(R.id.edt_call_time)).getText().toString()));
                Utils.printData("MyPhoneListerner","update fos free call  "+updateTaskCallDetailRequest.getMobileNumber1()+" mob1 num");
                // Sent as a single JSON string; the reply is handled in onPostExecute on the UI
                // thread.
                new UpdateCallDetailTask(context).execute(new Gson().toJson(updateTaskCallDetailRequest));

            } else {
                Utils.showToast(context.getResources().getString(R.string.no_internet),context);
            }
        } else {
            Utils.showToast(context.getResources().getString(R.string.unexpcted_error),context);
        }

    }


    /**
     * Dates run from just before now to getAdvanceTime; the hour is not limited here but pulled
     * into the working window by validateDateOfPurchase when Set is pressed.
     */
    private void showDateTimePicker() {

        final AlertDialog alertDialog;

        View dialogView = View.inflate(context, R.layout.layout_date_time, null);

        alertDialog = new AlertDialog.Builder(context).create();
        final DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.date_picker);
        final TimePicker timePicker = (TimePicker) dialogView.findViewById(R.id.time_picker);

        // The minimum is one second before now, so today stays selectable.
        datePicker.setMinDate(System.currentTimeMillis() - 1000);
        datePicker.setMaxDate(getAdvanceTime());


        dialogView.findViewById(R.id.date_time_set).setOnClickListener(new View.OnClickListener() {
            public Button dateTimeSet;


            @Override
            public void onClick(View view) {
                dateTimeSet = dialogView.findViewById(R.id.date_time_set);
                int day = datePicker.getDayOfMonth();
                int month = datePicker.getMonth();
                int year = datePicker.getYear();
                int hour = timePicker.getCurrentHour();
                int minute = timePicker.getCurrentMinute();
                // DatePicker months start at 0, as GregorianCalendar expects, and the moment is
                // built in the device's default time zone.
                long currentTimeMillis = new GregorianCalendar(year, month, day, hour, minute).getTimeInMillis();
                dateD = new Date();

                dateD.setTime(currentTimeMillis);

                // The validation may change dateD in place and writes the label that the submit
                // reads.
                validateDateOfPurchase(dateD);
                Utils.showDate(dateD);

                // Choosing a time marks the follow up code again.
                callStatusStr = "1";
                alertDialog.dismiss();
            }
        });


        alertDialog.setView(dialogView);

        // Show the Alert Dialog box
        alertDialog.show();
    }

    /**
     * Last selectable moment: today at 19:59:59 moved forward by appointmentTargetDate days, or by
     * 45 when the auth response or that value is missing. For example, a value of "30" gives
     * 19:59:59 thirty days ahead. A non-numeric value makes Integer.parseInt throw
     * NumberFormatException out of showDateTimePicker.
     */
    private long getAdvanceTime() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.set(Calendar.HOUR_OF_DAY, 19);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        if (MainActivity.agentAuthResponse != null &&
                MainActivity.agentAuthResponse.appointmentTargetDate != null) {
            c.add(Calendar.DATE, Integer.parseInt(MainActivity.agentAuthResponse.appointmentTargetDate));
        } else {
            c.add(Calendar.DATE, 45);
        }

        return c.getTimeInMillis();
    }

    /**
     * Checks a picked call-back time only while the label is visible. A time before now sets the
     * label to now with a toast and leaves the Date as it was. Otherwise the working window comes
     * from the SMART_FSM_APP_START_TIME and SMART_FSM_APP_END_TIME parameters, 08:00 to 20:00 by
     * default, and the hour is clamped into it on the passed Date itself.
     */
    private void validateDateOfPurchase(Date callBackDate) {
        Calendar c1 = Calendar.getInstance();
        long todayDate = c1.getTimeInMillis();
        Date todayDateDate1 = new Date();
        todayDateDate1.setTime(todayDate);

        String todayDateString = Utils.showDate(todayDateDate1);
        if (tvSetTime.getVisibility() == View.VISIBLE) {
            Gson gson = new Gson();
            // The window is read from the Auth JSON stored in shared preferences, not from
            // MainActivity.agentAuthResponse; a missing preference parses to null and leaves the
            // defaults.
            AgentAuthResponse agentAuthResponseObj = gson.fromJson(BMJSharedPrefUtils.getInstance(this.context)
                    .fetchStringPrefernce("Auth", ""), AgentAuthResponse.class);

            if (callBackDate.before(todayDateDate1)) {
                tvSetTime.setText("" + todayDateString);
                Toast.makeText(context, context.getString(R.string.error_time_current), Toast.LENGTH_SHORT).show();
            } else {
                String hourFollowUP = "20:00";
                String startTime = "08:00";
                if (agentAuthResponseObj != null) {
                    for (int j = 0; j < agentAuthResponseObj.getApplicationParams().size(); j++) {
                        if (agentAuthResponseObj.getApplicationParams().get(j).getParamName().equalsIgnoreCase("SMART_FSM_APP_END_TIME")) {
                            hourFollowUP = agentAuthResponseObj.getApplicationParams().get(j).getParamValue();
                        } else if (agentAuthResponseObj.getApplicationParams().get(j).getParamName().equalsIgnoreCase("SMART_FSM_APP_START_TIME")) {
                            startTime = agentAuthResponseObj.getApplicationParams().get(j).getParamValue();
                        }
                    }
                }

                int changedClosingHour = 20;
                int changedClosingmin = 0;
                int changedStartHour = 8;
                int changedStartMin = 0;
                if (!TextUtils.isEmpty(hourFollowUP) && !TextUtils.isEmpty(startTime)) {

                    // Values must look like H:M; a value without a colon makes the read at index 1
                    // throw ArrayIndexOutOfBoundsException, and non-numeric parts throw
                    // NumberFormatException.
                    String[] closingString = hourFollowUP.split(":");
                    String[] startString = startTime.split(":");

                    changedClosingHour = Integer.parseInt(closingString[0]);
                    changedClosingmin = Integer.parseInt(closingString[1]);
                    changedStartHour = Integer.parseInt(startString[0]);
                    changedStartMin = Integer.parseInt(startString[1]);

                }

                // Anything later than the closing time is pulled back to it: with the 20:00
                // default, 21:15 becomes 20:00 after the toast.
                if (callBackDate.getHours() > changedClosingHour
                        || (callBackDate.getHours() == changedClosingHour
                        && callBackDate.getMinutes() > changedClosingmin)) {
                    Toast.makeText(context, context.getString(R.string.error_time) + " "
                                    + get12Hrs(changedStartHour, changedStartMin) + " and "
                                    + get12Hrs(changedClosingHour, changedClosingmin),
                            Toast.LENGTH_SHORT).show();
                    callBackDate.setHours(changedClosingHour);
                    callBackDate.setMinutes(changedClosingmin);
                }
                // Only the hour is compared with the start; an earlier hour becomes the start hour
                // with minute 0, so 07:40 becomes 08:00 under the default.
                if (callBackDate.getHours() < changedStartHour ) {
                    Toast.makeText(context, context.getString(R.string.error_time) + " "
                                    + get12Hrs(changedStartHour, changedStartMin) + " and "
                                    + get12Hrs(changedClosingHour, changedClosingmin),
                            Toast.LENGTH_SHORT).show();
                    callBackDate.setHours(changedStartHour);
                    callBackDate.setMinutes(0);
                }

                // The label shows the possibly adjusted Date in Utils.showDate format.
                tvSetTime.setText("" + Utils.showDate(callBackDate));
            }
        }

    }

    /**
     * Schedules AlarmReceiver's service at dateD with the request and task as JSON extras. The
     * request code comes from the transaction id: an id longer than 9 characters uses its last 8
     * parsed as an int, so "1234567890" gives 34567890, and a shorter id is parsed whole; a
     * non-numeric id throws NumberFormatException. disableAlarm derives the same code, and since
     * PendingIntent matching ignores extras, its plain Intent finds this one.
     */
    private void startAlarmService() {

        Calendar c = Calendar.getInstance();
        long todayDate = c.getTimeInMillis();
        Intent myIntent = new Intent(context, AlarmReceiver.class);
        myIntent.putExtra("DialogData", "" + new Gson().toJson(updateTaskCallDetailRequest));
        myIntent.putExtra("ResponseAssignment", "" + new Gson().toJson(responseAssignment));
        if (updateTaskCallDetailRequest.getTransactionId().length() > 9) {
            int length = updateTaskCallDetailRequest.getTransactionId().length();

            int startIndex = length - 8;
            String lastDigits = updateTaskCallDetailRequest.getTransactionId().substring(startIndex, length);
            pendingIntent = PendingIntent.getService(context, Integer.parseInt(lastDigits),
                    myIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {

            pendingIntent = PendingIntent.getService(context,
                    Integer.parseInt(updateTaskCallDetailRequest.getTransactionId()), myIntent, PendingIntent.FLAG_IMMUTABLE);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Date todayDateDate = new Date();
        todayDateDate.setTime(todayDate);

        Date setDateCalender = new Date();
        // KitKat and later use setExact, so the alarm fires at the chosen minute rather than in an
        // inexact window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, dateD.getTime(), pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, dateD.getTime(), pendingIntent);
        }

    }

    /**
     * Formats an hour and minute as 12-hour text with an am/pm marker, so 20 and 0 give 08:00 PM
     * in an English locale; any exception returns "--".
     */
    private String get12Hrs(int hours, int minutes) {
        String date = "--";
        try {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, hours);
            cal.set(Calendar.MINUTE, minutes);
            Long timeInMilliseconds = cal.getTimeInMillis();
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
            date = sdf.format(timeInMilliseconds);
        } catch (Exception e) {

        }
        return date;
    }


    /**
     * Cancels the alarm set by startAlarmService for the current request's transaction id,
     * deriving the request code in the same way.
     */
    private void disableAlarm() {
        Intent myIntent = new Intent(context, AlarmReceiver.class);
        if (updateTaskCallDetailRequest.getTransactionId().length() > 9) {
            int length = updateTaskCallDetailRequest.getTransactionId().length();

            int startIndex = length - 8;
            String lastDigits = updateTaskCallDetailRequest.getTransactionId().substring(startIndex, length);
            pendingIntent = PendingIntent.getService(context, Integer.parseInt(lastDigits),
                    myIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {

            pendingIntent = PendingIntent.getService(context,
                    Integer.parseInt(updateTaskCallDetailRequest.getTransactionId()), myIntent, PendingIntent.FLAG_IMMUTABLE);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);

    }

    /**
     * Runs on SaveToDatabase's background thread after a 200 reply. It loads the stored task by
     * transaction id and writes back the call-back time, statuses, sim flags, call time, duration,
     * status code and comments from the request and the current selections.
     */
    private void saveDataToDB() {
        dbClient = DatabaseClient.getInstance(context).getAppDatabase();
        Utils.printData("MyPhoneListerner ","saveDaataToDb dbClient");

        AgentTaskResponseNew taskResponseNew = dbClient.newAgentTaskDao().getCustomerData(updateTaskCallDetailRequest.getTransactionId());
        // For code 1 the stored call-back time may be moved earlier by the follow-up rule for
        // recharge and MNP sub-statuses; other codes store the request value as text, which
        // becomes the string null when none was sent.
        if (updateTaskCallDetailRequest.getCallStatus().equalsIgnoreCase("1")) {
            taskResponseNew.setCallBackDateTime(getCallBackModifiedDateForMNPAndRecharge(updateTaskCallDetailRequest) + "");
        } else {
            taskResponseNew.setCallBackDateTime(updateTaskCallDetailRequest.getCallBackDateTime() + "");
        }
        taskResponseNew.setCallBackStatus(callBackStatusStr + "");
        taskResponseNew.setCallBackSubStatus(callBackSubStatusStr + "");

        // pos 1 marks sim 1, and any other value marks sim 2.
        if (pos==1){
            taskResponseNew.setCallBySim1("true");
            taskResponseNew.setCallBySim2("false");
        }
        else {
            taskResponseNew.setCallBySim1("false");
            taskResponseNew.setCallBySim2("true");
        }
        taskResponseNew.setCallDateTime(updateTaskCallDetailRequest.getCallDateTime() + "");
        taskResponseNew.setCallDuration(updateTaskCallDetailRequest.getCallDuration() + "");
        taskResponseNew.setCallStatusNew(updateTaskCallDetailRequest.getCallStatus() + "");
        taskResponseNew.setComments(updateTaskCallDetailRequest.getCallComments() + "");

        taskResponseNew.setId(updateTaskCallDetailRequest.getTransactionId());
        // The id is set from the transaction id, so the update targets the row that was loaded.
        dbClient.newAgentTaskDao().update(taskResponseNew);
        Utils.printData("MyPhoneListerner ","saveDaataToDb dbClient using reuest params");
    }

    private String dateInString;
    /**
     * Pattern used both to parse the request's call-back time and to format the moved date, so the
     * two must share this form.
     */
    DateFormat formatter = new SimpleDateFormat("dd-MM-yy hh.mm aa");
    /**
     * date2 keeps its last parsed value when a later parse fails; date4 is set once when the
     * single instance is built and is never reassigned, so it holds that moment rather than the
     * time of a submit.
     */
    Date date2 = new Date();
    Date date4 = new Date();

    /**
     * Moves a follow-up call-back earlier for two sub-statuses. Call and call-back times are split
     * on spaces into date, time and am/pm, so the call-back needs at least three parts. The
     * default result is Utils.showDateFormat of the call-back time. When the call-back falls on
     * another date than the call and the sub-status equals the recharge or MNP string, the date
     * moves back by getFollowUpRecharge or getFollowUpMNP days, not onto or before date4's day,
     * and keeps its original time and am/pm.
     */
    private String getCallBackModifiedDateForMNPAndRecharge(UpdateTaskCallDetailRequest updateTaskCallDetailRequest) {
        String[] callDateString = updateTaskCallDetailRequest.getCallDateTime().split(" ");
        String[] callBackDateString = updateTaskCallDetailRequest.getCallBackDateTime().split(" ");
        try {
            date2 = formatter.parse(updateTaskCallDetailRequest.getCallBackDateTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Utils.printData("MyphoneListner ","Call date "+updateTaskCallDetailRequest.getCallDateTime()+" callback "+updateTaskCallDetailRequest.getCallBackDateTime());
        if (callDateString != null && callDateString.length > 0) {
            SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MM-yy");
            String callDate = callDateString[0];
            String callBackDate = callBackDateString[0];
            String callBackTime = callBackDateString[1];
            String callBackTimeAmPm = callBackDateString[2];
            dateInString = Utils.showDateFormat(updateTaskCallDetailRequest.getCallBackDateTime());
            try {
                // Comparing the date parts as text decides whether the call-back is on a different
                // day from the call.
                if (!callDate.equals(callBackDate)) {
                    if (updateTaskCallDetailRequest.getCallBackSubStatus().
                            equalsIgnoreCase(MainActivity.agentAuthResponse.getRechargeString())) {
                        Calendar calender = Calendar.getInstance();
                        calender.setTime(date2);
                        // manipulate date
                        calender.add(Calendar.DATE, -
                                Integer.parseInt(MainActivity.agentAuthResponse.getFollowUpRecharge()));//subtract
                        // A call-back five days out with a follow-up of 3 lands two days out; one
                        // that would land on or before date4's day moves to the day after date4
                        // instead.
                        Date date3 = calender.getTime();
                        String currentDate = sdfDate.format(date3);
                        String callBackDateTwo = sdfDate.format(date4);
                        if (date3.before(date4) || currentDate.equals(callBackDateTwo)) {
                            calender.setTime(date4);
                            // manipulate date
                            calender.add(Calendar.DATE, 1);
                            date3 = calender.getTime();
                        }
                        // The moved date is printed with the formatter, then its time and am/pm
                        // are swapped for the call-back's own, so only the day changes.
                        dateInString = formatter.format(date3);
                        String[] dateReceived = dateInString.split(" ");
                        String timeString = dateReceived[1];
                        String amPmString = dateReceived[2];
                        String replaceTime = dateInString.replace(timeString, callBackTime);
                        dateInString = replaceTime.replace(amPmString, callBackTimeAmPm);
                    } if (updateTaskCallDetailRequest.getCallBackSubStatus().
                            equalsIgnoreCase(MainActivity.agentAuthResponse.getMnpString())) {
                        // Same rule for the MNP sub-status with getFollowUpMNP days; it is a
                        // separate if, so it is checked even after the recharge branch ran.
                        Calendar calender = Calendar.getInstance();
                        calender.setTime(date2);
                        // manipulate date
                        calender.add(Calendar.DATE,
                                -Integer.parseInt(MainActivity.agentAuthResponse.getFollowUpMNP()));//subtract
                        Date date3 = calender.getTime();
                        String currentDate = sdfDate.format(date3);
                        String callBackDateTwo = sdfDate.format(date4);
                        if (date3.before(date4) || currentDate.equals(callBackDateTwo)) {
                            calender.setTime(date4);
                            // manipulate date
                            calender.add(Calendar.DATE, 1);
                            date3 = calender.getTime();
                        }
                        dateInString = formatter.format(date3);
                        String[] dateReceived = dateInString.split(" ");
                        String timeString = dateReceived[1];
                        String amPmString = dateReceived[2];
                        String replaceTime = dateInString.replace(timeString, callBackTime);
                        dateInString = replaceTime.replace(amPmString, callBackTimeAmPm);
                    }
                }
            } catch (Exception e) {
                // Any failure while moving the date is logged, and the value computed so far, at
                // least the default, is returned.
                e.printStackTrace();
                Utils.printData("Exception", "Date Changer logic for FollowUpMNP and FollowUpRechrge " + e.getMessage());
            }

        }
        return dateInString;
    }


    /**
     * Sends the request off the UI thread and routes on the reply text in onPostExecute: exact
     * replies for a validation error or a session end log out, connection failures and HTML show a
     * retry toast, and a parsed statusCode of 200 saves locally, sets or cancels the alarm and
     * hands the result to the delegate.
     */
    private class UpdateCallDetailTask extends AsyncTask<String, Void, String> {
        ResponseError responseError;

        /**
         * The argument is not stored; the task uses the outer instance's context.
         */
        private UpdateCallDetailTask(Context context) {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String upadteTaskCallDetailsResponse = "";
            // The request JSON is logged at error level before sending.
            Log.e("update request",strings[0]);


            // Returns the raw reply text from SyncServiceSeco.
            upadteTaskCallDetailsResponse = SyncServiceSeco.getInstance(context).updateTaskCallDetailNew(strings[0]);
            // Exact whole-string comparisons: for these two replies every stored task is deleted
            // from the local database before onPostExecute logs out. Any difference in spacing or
            // field order misses the match.
            if (upadteTaskCallDetailsResponse.equalsIgnoreCase("{\"updateFosFreebean\":null,\"error\":\"Application is not allow to access at this time!\",\"statusCode\":201,\"updateTaskResponse\":null}")
            || upadteTaskCallDetailsResponse.equalsIgnoreCase("{\"updateFosFreebean\":null,\"error\":\"No Task Updated\",\"statusCode\":200,\"updateTaskResponse\":{\"callUpdateStatus\":-1,\"ackId\":null,\"errdes\":null,\"status\":null,\"timestamp\":null}}")){
                dbClient = DatabaseClient.getInstance(context).getAppDatabase();
                dbClient.newAgentTaskDao().deleteAll();
            }

            return upadteTaskCallDetailsResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The Loading dialog closes on every reply before routing.
            dialog.dismiss();
            // An exact validation-error reply is parsed into ResponseError and ends in logout.
            if (result != null && result.equalsIgnoreCase("{\"success\":false,\"errors\":[\t{\t\t\t\"code\":\"0\",\t\t\"reason\":\"invalid_request\",\t\t\"details\":\"Validation error\"\t}]}")) {
                Gson jsonObj = new Gson();
                responseError = jsonObj.fromJson(result, ResponseError.class);
                delegate.logout();
            }else if (result.equalsIgnoreCase("{\"updateFosFreebean\":null,\"error\":\"Application is not allow to access at this time!\",\"statusCode\":201,\"updateTaskResponse\":null}")
            || result.equalsIgnoreCase("{\"updateFosFreebean\":null,\"error\":\"No Task Updated\",\"statusCode\":200,\"updateTaskResponse\":{\"callUpdateStatus\":-1,\"ackId\":null,\"errdes\":null,\"status\":null,\"timestamp\":null}}")){
                // Same two replies as in doInBackground: the paging preferences are reset to zero
                // and false to match the already cleared task table, then the delegate logs out.
                BMJSharedPrefUtils.getInstance(context).saveStringPrefernce(
                        "Total", "0");
                BMJSharedPrefUtils.getInstance(context).saveIntegerPrefernce(
                        "OFFSET", 0);
                BMJSharedPrefUtils.getInstance(context).saveStringPrefernce(
                        "LIMIT","0");
                BMJSharedPrefUtils.getInstance(context).saveBooleanPrefernce(
                        "lastRecord",false);
                delegate.logout();

            } else if (result.equalsIgnoreCase("{ \"success\": false,  \"errors\": [    {      \"code\": \"7004\",      \"reason\": \"Connection refused\",      \"details\": \"Unable to connect  server\"    }  ]}"))
            {
                // The connection-refused reply returns early, leaving the feedback dialog open so
                // submit can be pressed again.
                Toast.makeText(context, "Unable to submit your task, Please try again", Toast.LENGTH_LONG).show();
                return;

            }else if (result.startsWith("<!DOCTYPE html>") || result.startsWith("<html>")){
                // An HTML page in place of JSON is handled the same way.
                Toast.makeText(context, "Unable to submit your task, Please try again", Toast.LENGTH_LONG).show();
                return;
            }
            else if (result == null){
                Toast.makeText(context, "Unable to submit your task, Please try again", Toast.LENGTH_LONG).show();
            }
            else if (result != null && result.contains("{\"success\":false")) {
                // Any other reply containing a false success flag shows the retry toast without
                // returning early.
                Toast.makeText(context, "Unable to submit your task, Please try again", Toast.LENGTH_LONG).show();

            } else {
                UpdateTaskCallDetailResponse resultResponse = null;
                try {
                    Gson jsonObj = new Gson();
                    // Anything else is parsed as UpdateTaskCallDetailResponse; only a statusCode
                    // of 200 counts as success, and a parse failure lands in the catch with the
                    // retry toast.
                    resultResponse = jsonObj.fromJson(result, UpdateTaskCallDetailResponse.class);
                    if (resultResponse != null && resultResponse.statusCode.equalsIgnoreCase("200")) {
                        // The database write runs on its own task, and its onPostExecute closes
                        // the feedback dialog, so the dialog stays up until the row is saved.
                        new SaveToDatabase().execute();
                        Toast.makeText(context, "Feedback successfully submitted", Toast.LENGTH_LONG).show();

                        // Code 1 schedules an alarm at dateD; any other code cancels one set
                        // earlier for this transaction.
                        if (callStatusStr.equalsIgnoreCase("1")) {
                            Long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
                            Date setdateCalendar = new Date();
                            setdateCalendar.setTime(currentTimeMillis);
                            startAlarmService();
                        } else {
                            disableAlarm();
                        }
                        if (delegate != null) {
                            // Reads the task id before the task is cleared below.
                            delegate.pullToAssign(result, responseAssignment.getId());
                        }
                        // Clearing the task means no dialog opens on later calls until setData
                        // is called again. A failed submit keeps it for another try.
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
            // Reached on every path except the early returns.
            dialogOpen = false;
        }
    }


    /**
     * Runs saveDataToDB off the UI thread and closes the feedback dialog when it finishes.
     */
    private class  SaveToDatabase extends AsyncTask<Void, String, String>{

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
}
