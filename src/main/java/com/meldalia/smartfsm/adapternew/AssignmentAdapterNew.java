/*
 * Lists a field agent's assigned tasks as RecyclerView cards and starts phone calls, map lookups
 * and referral submissions from them. onCreateViewHolder records the parent context.
 * onBindViewHolder casts that context to BaseActivity, reads the saved "Auth" JSON for lap
 * thresholds, formats numbers, rebuilds each click listener and reads the row position back from
 * view tags. A call tap hands the task, a SIM id of 1 or 2, the callback and the fragment given to
 * setData to the shared MyPhoneListenerNew, then starts ACTION_CALL. The referral dialog keeps its
 * EditTexts in fields that submitReferral validates and posts as AddRefRequest JSON through
 * AddReferralTask, while UpdateCallDetailTask posts call details and calls logout on that fragment
 * when a response fails.
 */
package com.meldalia.smartfsm.adapternew;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.PhoneNumberUtils;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.meldalia.smartfsm.R;
import com.meldalia.smartfsm.activity.MainActivity;
import com.meldalia.smartfsm.base.BaseActivity;
import com.meldalia.smartfsm.custominterface.CallBackInterface;
import com.meldalia.smartfsm.network.SyncServiceSeco;
import com.meldalia.smartfsm.newfragments.AllTaskFragment;
import com.meldalia.smartfsm.pojo.AddRefRequest;
import com.meldalia.smartfsm.pojo.AgentAuthResponse;
import com.meldalia.smartfsm.pojo.AgentTaskResponseNew;
import com.meldalia.smartfsm.pojo.AgentTaskResponseObject;
import com.meldalia.smartfsm.pojo.ResponseError;
import com.meldalia.smartfsm.pojo.UpdateTaskCallDetailResponse;
import com.meldalia.smartfsm.utils.BMJSharedPrefUtils;
import com.meldalia.smartfsm.utils.MyAppConstants;
import com.meldalia.smartfsm.utils.MyPhoneListenerNew;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AssignmentAdapterNew
        extends RecyclerView.Adapter<AssignmentAdapterNew.ViewHolder> {
    /**
     * The caller's own list, stored without copying. Positions read from view tags index into it,
     * so it must still hold that many items when a button is tapped.
     */
    private final ArrayList<AgentTaskResponseNew> arrayResponseAssigned;
    private final Activity activity;
    private final CallBackInterface callBackInterface;
    /**
     * Null until setData runs. registerListener passes it to MyPhoneListenerNew, and
     * UpdateCallDetailTask calls logout on it.
     */
    private AllTaskFragment delegate;
    private AgentTaskResponseObject responseAssignment;
    public static final String outgoing = "android.intent.action.NEW_OUTGOING_CALL";
    IntentFilter intentFilter = new IntentFilter(outgoing);
    /**
     * callInitiate puts the value 0 under every key here, so a dialer that reads any one of these
     * names is pointed at the first SIM slot.
     */
    private static final String[] simSlotName = {"extra_asus_dial_use_dualsim",
            "com.android.phone.extra.slot",
            "slot",
            "simslot",
            "sim_slot",
            "subscription",
            "Subscription",
            "phone",
            "com.android.phone.DialingMode",
            "simSlot",
            "slot_id",
            "simId",
            "simnum",
            "phone_type",
            "slotId",
            "slotIdx"};
    /**
     * Set from the RecyclerView parent in onCreateViewHolder, so it stays null until the first
     * holder is created. onBindViewHolder casts it to BaseActivity and reaches shared preferences
     * and the TelephonyManager through it.
     */
    private Context mContext;
    /**
     * This field and the other EditText fields below are pointed at the views of the newest
     * referral dialog each time addReferralFunctionality runs, so submitReferral always reads the
     * dialog opened last.
     */
    private EditText etReferrerName;
    private EditText etReferrerMobNo;
    ProgressDialog dialog;
    private Dialog dialogFeedback;

    private EditText etLeadOneName;
    private EditText etLeadOneMobNo;
    private EditText etLeadTwoName;
    private EditText etLeadTwoMobNo;
    private EditText etLeadThreeName;
    private EditText etLeadThreeMobNo;
    /**
     * Position of the last tapped call button, taken from that button's tag.
     */
    private int clickPosition;
    private EditText etLeadTwoPincode;
    /**
     * Results of the latest lead checks. Lead one is set when the lead-two header is tapped and
     * again on submit. Lead two is set only on submit.
     */
    private boolean leadOneDataCaptured = false;
    private boolean leadTwoDataCaptured = false;
    private boolean leadThreeDataCaptured = false;
    private EditText etLeadOnePincode;
    private int pos;

    /**
     * Stores the list reference, the activity used for dialogs, toasts, permission checks and
     * starting calls, and the callback that is later handed to the phone listener.
     */
    public AssignmentAdapterNew(ArrayList<AgentTaskResponseNew> arrayResponseDropDown, Activity activity, CallBackInterface callBackInterface) {
        arrayResponseAssigned = arrayResponseDropDown;
        this.activity = activity;
        this.callBackInterface = callBackInterface;
    }

    /**
     * Supplies the fragment that call handling reports back to. Call it before the first call tap,
     * because registerListener passes whatever value is stored at that moment.
     */
    public void setData(AllTaskFragment delegate) {
        this.delegate = delegate;
    }


    /**
     * The ViewHolder constructor casts the adapter's activity to BaseActivity to apply typefaces,
     * so the adapter must be built with a BaseActivity.
     */
    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        CardView v = (CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_new_assignment, parent, false);
        ViewHolder vh = new ViewHolder(v, activity);
        mContext = parent.getContext();
        return vh;
    }

    /**
     * Sets every view of the card on each bind because holders are recycled. Anything set for one
     * row would otherwise still show on the next row that reuses the holder.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int itemPosotion) {
        // The tags carry the position into the click handlers, which read it back with getTag when
        // tapped.
        holder.callButton1.setTag(itemPosotion);
        holder.callButton2.setTag(itemPosotion);
        holder.imgInfo.setTag(itemPosotion);

        // The saved auth response is parsed again on every bind. Only its lap configuration list
        // is used here.
        BMJSharedPrefUtils bmjSharedPrefUtils = BMJSharedPrefUtils.getInstance(mContext);
        String strAuth = bmjSharedPrefUtils.fetchStringPrefernce("Auth", "");
        Gson gson = new Gson();
        AgentAuthResponse response = gson.fromJson(strAuth, AgentAuthResponse.class);
        // Day of the month of the task's creation date. For example, a task created on the 7th
        // gives 7.
        Date date = ((BaseActivity)mContext).parseDateBase(arrayResponseAssigned.get(itemPosotion).getCreationDate());
        SimpleDateFormat simpleDateFormatDay = new SimpleDateFormat("dd");
        int day_start = Integer.parseInt(simpleDateFormatDay.format(date));
        // The thresholds are the values of the last entry and of the second entry of the lap
        // config, parsed as integers. The list therefore needs at least two entries that hold
        // whole numbers.
        int lapLast = Integer.parseInt(response.getApplicationParamsLapConfig().get(response.getApplicationParamsLapConfig().size() - 1).getParamValue());
        int lapSecond = Integer.parseInt(response.getApplicationParamsLapConfig().get(1).getParamValue());
        // Worked example with lapSecond 10 and lapLast 20: day 5 shows lap 1, days 10 to 19 show
        // lap 2, and day 20 or later shows lap 3, because both checks use strict less-than.
        if(day_start<lapLast){
            if (day_start<lapSecond)
                holder.txtLaps.setText(R.string.lap_1);
            else
                holder.txtLaps.setText(R.string.lap_2);
        }
        else
            holder.txtLaps.setText(R.string.lap_3);
        holder.txtCustomerName.setText(" " + arrayResponseAssigned.get(itemPosotion).getCustomerName());
        if (arrayResponseAssigned.get(itemPosotion).getCallStatus().equalsIgnoreCase("3"))
            holder.txtCustomerName.setText(" " + arrayResponseAssigned.get(itemPosotion).getCustomerName() + " ( ");
        // The task's event name is shown as its reason.
        holder.txtReason.setText(arrayResponseAssigned.get(itemPosotion).getEventName());
        // INVISIBLE rather than GONE keeps the button's space, so the row layout stays the same
        // whether or not a number exists.
        if (arrayResponseAssigned.get(itemPosotion).getCustomerMsisdn() == null ||
                TextUtils.isEmpty(arrayResponseAssigned.get(itemPosotion).getCustomerMsisdn()))
            holder.callButton1.setVisibility(View.INVISIBLE);
        else
            holder.callButton1.setVisibility(View.VISIBLE);
        if (arrayResponseAssigned.get(itemPosotion).getAlternateNumber() == null ||
                TextUtils.isEmpty(arrayResponseAssigned.get(itemPosotion).getAlternateNumber()))
            holder.callButton2.setVisibility(View.INVISIBLE);
        else
            holder.callButton2.setVisibility(View.VISIBLE);
        // Color.parseColor expects forms such as "#RRGGBB" and throws IllegalArgumentException on
        // text it cannot parse.
        if (arrayResponseAssigned.get(itemPosotion).getColorCode() != null)
            holder.layoutItemList.setBackgroundColor(Color.parseColor(arrayResponseAssigned.get(itemPosotion).getColorCode()));
        // Both buttons start with disabled icons and no click listener. Only the checks below swap
        // in the active icon and attach a click listener.
        holder.callButton1.setImageResource(R.drawable.icon_phone_1_disable);
        // Clearing the listener matters for recycled holders. Without it, a row whose checks fail
        // below would still answer taps with the handler attached for an earlier row.
        holder.callButton1.setOnClickListener(null);
        holder.callButton2.setImageResource(R.drawable.icon_phone_2_disable);
        holder.callButton2.setOnClickListener(null);
        // From Lollipop on, the two-argument formatNumber formats by country. The network ISO code
        // is reported in lower case, so it is upper-cased, and "IN" is used when the network
        // reports none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String countryISOCode = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso().toUpperCase();
            if (!countryISOCode.isEmpty()) {
                holder.tvAlternateNumber.setText(PhoneNumberUtils.formatNumber(arrayResponseAssigned.get(itemPosotion).getAlternateNumber(),countryISOCode));
                holder.tvPrimaryNumber.setText(PhoneNumberUtils.formatNumber(arrayResponseAssigned.get(itemPosotion).getCustomerMsisdn(),countryISOCode));

            } else {
                holder.tvAlternateNumber.setText(PhoneNumberUtils.formatNumber(arrayResponseAssigned.get(itemPosotion).getAlternateNumber(),"IN"));
                holder.tvPrimaryNumber.setText(PhoneNumberUtils.formatNumber(arrayResponseAssigned.get(itemPosotion).getCustomerMsisdn(),"IN"));
            }
        } else {
            // Below Lollipop, the one-argument formatNumber is used with no country given.
            holder.tvAlternateNumber.setText(PhoneNumberUtils.formatNumber(arrayResponseAssigned.get(itemPosotion).getAlternateNumber()));
            holder.tvPrimaryNumber.setText(PhoneNumberUtils.formatNumber(arrayResponseAssigned.get(itemPosotion).getCustomerMsisdn()));

        }

        // Button 1 becomes active only when the primary number is non-null and callBySim1 is null,
        // empty or "false" in any letter case. A value of "true", for instance, leaves the
        // disabled icon and no listener.
        if (arrayResponseAssigned.get(itemPosotion).getCustomerMsisdn() != null &&(TextUtils.isEmpty(arrayResponseAssigned.get(itemPosotion).getCallBySim1())||arrayResponseAssigned.get(itemPosotion).getCallBySim1().equalsIgnoreCase("false"))) {
            holder.callButton1.setImageResource(R.drawable.icon_phone_1);
            holder.callButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The tag gives the position at tap time, and that position picks the task
                    // from the list.
                    int pos = (int) v.getTag();
                    AssignmentAdapterNew.this.clickPosition = pos;
                    final AgentTaskResponseNew agentTaskResponseNew = arrayResponseAssigned.get(pos);
                    agentTaskResponseNew.setEmail(arrayResponseAssigned.get(pos).getEmail());
                    agentTaskResponseNew.setAlternateNumber(arrayResponseAssigned.get(pos).getAlternateNumber());
                    agentTaskResponseNew.setCustomerMsisdn(arrayResponseAssigned.get(pos).getCustomerMsisdn());
                    agentTaskResponseNew.setCustomerName(arrayResponseAssigned.get(pos).getCustomerName());
                    // Both call buttons put slot 0 in these extras and, from Marshmallow on, the
                    // first call-capable phone account. The SIM id passed to registerListener is
                    // what separates the two buttons.
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.putExtra("com.android.phone.extra.slot", 0);
                    intent.putExtra("simSlot", 0);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        TelecomManager telecomManager = (TelecomManager) activity.getSystemService(Context.TELECOM_SERVICE);
                        List<PhoneAccountHandle> phoneAccountHandleList = telecomManager.getCallCapablePhoneAccounts();

                        if (phoneAccountHandleList != null && !phoneAccountHandleList.isEmpty()) {

                            intent.putExtra("android.telecom.extra.PHONE_ACCOUNT_HANDLE", phoneAccountHandleList.get(0));
                        }
                    }
                    // The tel: URI is built from the raw primary number in the list, not from the
                    // formatted text shown on the card.
                    intent.setData(Uri.parse("tel:" + arrayResponseAssigned.get(pos).getCustomerMsisdn()));
                    // ACTION_CALL needs CALL_PHONE. Without it only a toast appears: no permission
                    // request is made, nothing is registered and nothing is dialed.
                    if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(activity, "Please give call permission ", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // The listener is registered before the call starts, so the state changes
                        // of this call reach it together with this task and SIM id 1.
                        registerListener(activity, 1, agentTaskResponseNew,callBackInterface);
                        activity.startActivity(intent);
                    }

                }
            });
        }
        // Same rules as button 1, applied to the alternate number and callBySim2.
        if (arrayResponseAssigned.get(itemPosotion).getAlternateNumber() != null &&(TextUtils.isEmpty(arrayResponseAssigned.get(itemPosotion).getCallBySim2())||arrayResponseAssigned.get(itemPosotion).getCallBySim2().equalsIgnoreCase("false"))) {
            holder.callButton2.setImageResource(R.drawable.icon_phone_2);
            holder.callButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    int pos = (int) v.getTag();
                    AssignmentAdapterNew.this.clickPosition = pos;
                    final AgentTaskResponseNew agentTaskResponseNew = arrayResponseAssigned.get(pos);
                    agentTaskResponseNew.setEmail(arrayResponseAssigned.get(pos).getEmail());
                    agentTaskResponseNew.setAlternateNumber(arrayResponseAssigned.get(pos).getAlternateNumber());
                    agentTaskResponseNew.setCustomerMsisdn(arrayResponseAssigned.get(pos).getCustomerMsisdn());
                    agentTaskResponseNew.setCustomerName(arrayResponseAssigned.get(pos).getCustomerName());
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.putExtra("com.android.phone.extra.slot", 0);
                    intent.putExtra("simSlot", 0);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        TelecomManager telecomManager = (TelecomManager) activity.getSystemService(Context.TELECOM_SERVICE);
                        List<PhoneAccountHandle> phoneAccountHandleList = telecomManager.getCallCapablePhoneAccounts();

                        if (phoneAccountHandleList != null && !phoneAccountHandleList.isEmpty()) {

                            intent.putExtra("android.telecom.extra.PHONE_ACCOUNT_HANDLE", phoneAccountHandleList.get(0));
                        }
                    }
                    // Dials the alternate number instead of the primary one.
                    intent.setData(Uri.parse("tel:" + arrayResponseAssigned.get(pos).getAlternateNumber()));
                    if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(activity, "Please give call permission ", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // SIM id 2 marks the call as coming from the second button.
                        registerListener(activity, 2, agentTaskResponseNew,callBackInterface);
                        activity.startActivity(intent);
                    }

                }
            });
        }
        // Opens a customer details dialog for the tapped row. The dialog is shown first and its
        // text views are filled afterwards.
        holder.imgInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Final so the nested address listener can still read it when the address is
                // tapped later.
                final int pos = (int) v.getTag();
                final Dialog dialog = new Dialog(activity, R.style.White_Dialog_custom);
                dialog.setContentView(R.layout.fragment_customer_details);
                dialog.show();
                ((TextView) dialog.findViewById(R.id.tv_customer_name)).setText(" " + arrayResponseAssigned.get(pos).getCustomerName());
                final TextView tv_address = ((TextView) dialog.findViewById(R.id.tv_address));
                tv_address.setText(arrayResponseAssigned.get(pos).getAddress());
                ((TextView) dialog.findViewById(R.id.tv_email)).setText(arrayResponseAssigned.get(pos).getEmail());
                ((TextView) dialog.findViewById(R.id.tv_mobile_alternate)).setText(arrayResponseAssigned.get(pos).getAlternateNumber());
                ((TextView) dialog.findViewById(R.id.tv_mobile_number)).setText(arrayResponseAssigned.get(pos).getCustomerMsisdn());
                ((BaseActivity) activity).setTypeFace(((TextView) dialog.findViewById(R.id.tv_customer_name)), 2);
                ((BaseActivity) activity).setTypeFace(((TextView) dialog.findViewById(R.id.tv_address)), 2);
                ((BaseActivity) activity).setTypeFace(((TextView) dialog.findViewById(R.id.tv_email)), 2);
                ((BaseActivity) activity).setTypeFace(((TextView) dialog.findViewById(R.id.tv_mobile_alternate)), 2);
                ((BaseActivity) activity).setTypeFace(((TextView) dialog.findViewById(R.id.tv_mobile_number)), 2);

                tv_address.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(activity, "Address clicked!", Toast.LENGTH_SHORT).show();
                        // The address is the query of a geo: URI, which map apps open with ACTION_VIEW.
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("geo:0,0?q=" + Uri.encode(arrayResponseAssigned.get(pos).getAddress())));
                        // If no installed app handles the geo: URI, startActivity throws
                        // ActivityNotFoundException.
                        activity.startActivity(intent);
                    }
                });
            }
        });

        // The referral button is made visible and given a listener only when
        // MyAppConstants.isAddRefEnbled is true.
        if(MyAppConstants.isAddRefEnbled){
            holder.addRefButton.setVisibility(View.VISIBLE);
            holder.addRefButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the row's displayed text, so the name keeps the leading space added at
                    // bind time and the number is in its formatted form rather than the raw list
                    // value.
                    String customerName = holder.txtCustomerName.getText().toString();
                    String mobileNumber = holder.tvPrimaryNumber.getText().toString();
                    addReferralFunctionality(customerName,mobileNumber);
                }
            });
        }

    }

    /**
     * Opens a new non-cancelable referral dialog on each tap, points the EditText fields at its
     * views and prefills the referrer from the row. The lead-two header toggles only after lead
     * one passes validateData. Submit goes to submitReferral and Discard only dismisses the
     * dialog. The dialog is shown last, after every listener is attached.
     */
    private void addReferralFunctionality(String custName, String mobNo) {
        dialogFeedback = new Dialog(activity, R.style.White_Dialog);
        dialogFeedback.setContentView(R.layout.fragment_referer);
        dialogFeedback.setCancelable(false);
        dialogFeedback.setTitle("Enter Referral Details");

        etReferrerName = dialogFeedback.findViewById(R.id.etReferrerName);
        etReferrerMobNo = dialogFeedback.findViewById(R.id.etReferrerMobNo);
        ((BaseActivity) activity).setTypeFace(etReferrerName, 2);
        ((BaseActivity) activity).setTypeFace(etReferrerMobNo, 2);

        // set leads details
        etLeadOneName = dialogFeedback.findViewById(R.id.etLeadOneName);
        etLeadOneMobNo = dialogFeedback.findViewById(R.id.etLeadOneMobNo);
        etLeadOnePincode = dialogFeedback.findViewById(R.id.etLeadOnepincode);
        ((BaseActivity) activity).setTypeFace(etLeadOneName, 2);
        ((BaseActivity) activity).setTypeFace(etLeadOneMobNo, 2);
        ((BaseActivity) activity).setTypeFace(etLeadOnePincode, 2);

        etLeadTwoName = dialogFeedback.findViewById(R.id.etLeadTwoName);
        etLeadTwoMobNo = dialogFeedback.findViewById(R.id.etLeadTwoMobNo);
        etLeadTwoPincode = dialogFeedback.findViewById(R.id.etLeadTwoPincode);
        ((BaseActivity) activity).setTypeFace(etLeadTwoName, 2);
        ((BaseActivity) activity).setTypeFace(etLeadTwoMobNo, 2);
        ((BaseActivity) activity).setTypeFace(etLeadTwoPincode, 2);

        etLeadThreeName = dialogFeedback.findViewById(R.id.etLeadThreeName);
        etLeadThreeMobNo = dialogFeedback.findViewById(R.id.etLeadThreeMobNo);

        final ImageView ivLeadOne = dialogFeedback.findViewById(R.id.ivleadOne);
        // A rotation of 180 marks an open section. The header toggles below compare against 180 to
        // choose the next angle.
        ivLeadOne.setRotation(180);
        final ImageView ivLeadTwo = dialogFeedback.findViewById(R.id.ivleadTwo);
        final ImageView ivLeadThree = dialogFeedback.findViewById(R.id.ivleadThree);

        final LinearLayout llLeadOne = dialogFeedback.findViewById(R.id.llLeadOne);
        final LinearLayout llLeadTwo = dialogFeedback.findViewById(R.id.llLeadTwo);
        final LinearLayout llLeadThree = dialogFeedback.findViewById(R.id.llLeadThree);

        RelativeLayout layoutOne = dialogFeedback.findViewById(R.id.layoutOne);
        RelativeLayout layoutTwo = dialogFeedback.findViewById(R.id.layoutTwo);
        RelativeLayout layoutThree = dialogFeedback.findViewById(R.id.layoutThree);



        etReferrerName.setText(custName);
        etReferrerMobNo.setText(mobNo);

        final TextView btnSubmit = dialogFeedback.findViewById(R.id.btnSubmit);
        TextView btnDiscard = dialogFeedback.findViewById(R.id.btnDiscard);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReferral();
            }
        });
        btnDiscard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogFeedback.dismiss();
            }
        });
        layoutOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the arrow between 180 and 0 and toggles the visibility of lead one's
                // fields. For example, the first tap animates from 180 to 0.
                float rotationAngle = ivLeadOne.getRotation() == 180f ? 0f : 180f;
                ivLeadOne.animate().rotation(rotationAngle).setInterpolator(new AccelerateDecelerateInterpolator());
                if(llLeadOne.getVisibility() == View.VISIBLE)
                    llLeadOne.setVisibility(View.GONE);
                else
                    llLeadOne.setVisibility(View.VISIBLE);
            }
        });
        layoutTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lead two opens or closes only while lead one is either complete or fully blank.
                // Otherwise validateData shows a toast and nothing changes.
                leadOneDataCaptured = validateData(etLeadOneName,etLeadOneMobNo,"one");
                if(leadOneDataCaptured) {
                    float rotationAngle = ivLeadTwo.getRotation() == 180f ? 0f : 180f;
                    ivLeadTwo.animate().rotation(rotationAngle).setInterpolator(new AccelerateDecelerateInterpolator());
                    if (llLeadTwo.getVisibility() == View.VISIBLE)
                        llLeadTwo.setVisibility(View.GONE);
                    else
                        llLeadTwo.setVisibility(View.VISIBLE);
                }
            }
        });

        dialogFeedback.show();
    }

    /**
     * Lighter check used to unlock lead two. It returns true when name and number are both blank,
     * or both filled with a number of exactly 10 characters after trimming; a half-filled pair or
     * any other length shows a toast and returns false. The label "one" maps to "-1" and "two" to
     * "-2" in the toast text, and any other label adds nothing. Example: a filled name with number
     * "12345" has length 5, so the not_valid_mobilenum text plus " of lead -1" is shown and the
     * result is false.
     */
    private boolean validateData(EditText etLeadName,EditText etLeadNumber,String validate) {
        String leadValidation="";
        if(validate.equalsIgnoreCase("one")){
            leadValidation = "-1";
        }
        else if(validate.equalsIgnoreCase("two")){
            leadValidation = "-2";
        }
        if(!TextUtils.isEmpty(etLeadName.getText().toString().trim()) &&
                !TextUtils.isEmpty(etLeadNumber.getText().toString().trim())){
            if(etLeadNumber.getText().toString().trim().length() == 10) {
                return true;
            }else{
                Toast.makeText(activity, activity.getResources().getString(R.string.not_valid_mobilenum)+" of lead "+leadValidation, Toast.LENGTH_SHORT).show();
                return false;
            }
        }else if(TextUtils.isEmpty(etLeadName.getText().toString().trim()) &&
                !TextUtils.isEmpty(etLeadNumber.getText().toString().trim())) {
            Toast.makeText(activity, activity.getResources().getString(R.string.enter_valid_lead)+" of lead "+leadValidation, Toast.LENGTH_SHORT).show();
            return false;
        }else if(!TextUtils.isEmpty(etLeadName.getText().toString().trim()) &&
                TextUtils.isEmpty(etLeadNumber.getText().toString().trim())) {
            Toast.makeText(activity, activity.getResources().getString(R.string.enter_valid_lead)+" of lead "+leadValidation, Toast.LENGTH_SHORT).show();
            return false;
        }else if(TextUtils.isEmpty(etLeadName.getText().toString().trim()) &&
                TextUtils.isEmpty(etLeadNumber.getText().toString().trim())) {
            return true;
        }
        return false;
    }


    /**
     * Full check run on submit, stricter than validateData, and each failure shows one toast
     * naming the lead before returning false. When both fields are filled, the name, number and
     * pincode rules below apply. When both are blank, lead "one" fails, lead "two" passes only if
     * its pincode is blank too, and any other label passes.
     */
    private boolean checkValidEntry(EditText etLeadName, EditText etLeadNumnber,EditText etLeadPincode,String validate) {
        String leadValidation="";
        if(validate.equalsIgnoreCase("one")){
            leadValidation = "-1";
        }
        else if(validate.equalsIgnoreCase("two")){
            leadValidation = "-2";
        }
        if (!TextUtils.isEmpty(etLeadName.getText().toString().trim()) && !TextUtils.isEmpty(etLeadNumnber.getText().toString().trim())) {
            // The trimmed name must be at least 3 characters, contain no double space, ".." or
            // ",,", and not start with "." or ",". For example, "Ab" fails with the lead_name text
            // plus " -1", while "A. B" passes.
            if (!etLeadName.getText().toString().trim().contains("  ")
                    && !etLeadName.getText().toString().trim().contains("..")
                    && etLeadName.getText().toString().trim().length() >= 3
                    && !etLeadName.getText().toString().trim().contains(",,")
                    && !etLeadName.getText().toString().trim().startsWith(".")
                    && !etLeadName.getText().toString().trim().startsWith(",")) {
                // The number must be 10 characters after trimming, and the untrimmed text must not
                // start with "0". For example, "9876543210" passes and "0987654321" fails with
                // not_valid_mobilenum.
                if (etLeadNumnber.getText().toString().trim().length() == 10 && !etLeadNumnber.getText().toString().startsWith("0")) {

                    // Only emptiness after trimming is checked here, so any non-blank pincode text
                    // passes.
                    if (etLeadPincode.getText().toString().trim().length() == 0) {
                            Toast.makeText(activity, "Enter valid address /pincode of lead " + leadValidation, Toast.LENGTH_SHORT).show();
                            return false;
                    } else
                        return true;

                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.not_valid_mobilenum)+" of lead "+leadValidation, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            else {
                Toast.makeText(activity, activity.getResources().getString(R.string.lead_name)+" "+leadValidation, Toast.LENGTH_SHORT).show();
                return false;
          }

        } else {
            if (TextUtils.isEmpty(etLeadName.getText().toString().trim()) && !TextUtils.isEmpty(etLeadNumnber.getText().toString().trim())) {
                Toast.makeText(activity, activity.getResources().getString(R.string.lead_name)+" "+leadValidation, Toast.LENGTH_SHORT).show();
                return false;
            } else if (!TextUtils.isEmpty(etLeadName.getText().toString().trim()) && TextUtils.isEmpty(etLeadNumnber.getText().toString().trim())) {
                Toast.makeText(activity, activity.getResources().getString(R.string.lead_number)+" "+leadValidation, Toast.LENGTH_SHORT).show();
                return false;
            } else {
                // Lead one is required, so a blank pair always fails for it.
                if(validate.equalsIgnoreCase("one")){
                    Toast.makeText(activity, activity.getResources().getString(R.string.lead_name_num)+" "+leadValidation, Toast.LENGTH_SHORT).show();
                    return false;
                }
                // A blank lead two is allowed only when its pincode is blank as well. A pincode on
                // its own fails with a toast.
                if(validate.equalsIgnoreCase("two")) {
                    if (!TextUtils.isEmpty(etLeadPincode.getText().toString().trim())){
                        Toast.makeText(activity, "Enter valid details of lead " + leadValidation, Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    else
                        return true;
                }
                return true;
            }

        }
    }

    /**
     * Runs both checks every time, so a failing lead one can be followed by a second toast for
     * lead two. Nothing is sent unless both checks return true.
     */
    private void submitReferral(){
        leadOneDataCaptured = checkValidEntry(etLeadOneName,etLeadOneMobNo,etLeadOnePincode,"one");
        leadTwoDataCaptured = checkValidEntry(etLeadTwoName,etLeadTwoMobNo,etLeadTwoPincode,"two");

        if(leadOneDataCaptured && leadTwoDataCaptured) {
            AddRefRequest addRefRequest = new AddRefRequest();
            // The agent id is read from the text of MainActivity's static navigation TextView, not
            // from the stored auth data.
            addRefRequest.setAgentID("" + MainActivity.txtAgentIdNav.getText().toString().trim());
            addRefRequest.setCustomerName(etReferrerName.getText().toString().trim());
            addRefRequest.setCustomerNo(etReferrerMobNo.getText().toString().trim());

            if(leadOneDataCaptured) {
                addRefRequest.setLead1Name(etLeadOneName.getText().toString().trim());
                addRefRequest.setLead1Number(etLeadOneMobNo.getText().toString().trim());
                addRefRequest.setLead1Pincode(etLeadOnePincode.getText().toString().trim());
            }else {
                addRefRequest.setLead1Name("");
                addRefRequest.setLead1Number("");
                addRefRequest.setLead1Pincode("");
            }
            if(leadTwoDataCaptured) {
                addRefRequest.setLead2Name(etLeadTwoName.getText().toString().trim());
                addRefRequest.setLead2Number(etLeadTwoMobNo.getText().toString().trim());
                addRefRequest.setLead2Pincode(etLeadTwoPincode.getText().toString().trim());
            }else {
                addRefRequest.setLead2Name("");
                addRefRequest.setLead2Number("");
                addRefRequest.setLead2Pincode("");
            }


            // The request is sent as JSON, and the referral dialog stays open until
            // AddReferralTask sees a success response.
            Gson gson = new Gson();
            String addRefJson = gson.toJson(addRefRequest);
            new AddReferralTask(activity, addRefJson).execute();
        }

    }

    /**
     * Shows a one-button alert with the given message, and an empty or null title becomes "Error".
     * OK only dismisses the alert. isCancelable controls the back button, while taps outside the
     * alert never close it.
     */
    public void showDialog(String title, String message, boolean isCancelable, final boolean isFinish) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message)
                .setTitle(TextUtils.isEmpty(title) ? "Error" : title);

        builder.setMessage(message);
        builder.setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Starts the given call intent in a new task. It sets "com.android.phone.force.slot" and
     * "Cdma_Supp" to true and puts 0 under each key in simSlotName.
     */
    private void callInitiate(Intent intent) {
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("com.android.phone.force.slot", true);
        intent.putExtra("Cdma_Supp", true);

        // Put the first SIM slot under every known vendor extra key
        for (String s : simSlotName)
            intent.putExtra(s, 0);

        activity.startActivity(intent);
    }


    /**
     * MyPhoneListenerNew is a single shared instance that receives this call's context, SIM id,
     * task, callback and fragment before listening. TelephonyManager.listen with LISTEN_CALL_STATE
     * then delivers call-state changes to it.
     */
    public void registerListener(Context context, int sim_id, AgentTaskResponseNew agentTaskResponseNew,CallBackInterface callBackInterface) {
        MyPhoneListenerNew mPhoneListener = MyPhoneListenerNew.getInstance();

        mPhoneListener.setData(context,sim_id, agentTaskResponseNew,callBackInterface,delegate);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);

    }

    @Override
    public int getItemCount() {
        // The row count is the list size at the moment RecyclerView asks for it.
        return arrayResponseAssigned.size();
    }

    /**
     * Looks up the card's views once per holder. The context passed in must be a BaseActivity,
     * because the typefaces are applied through it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout layoutItemList;
        TextView txtCustomerName;
        TextView txtReason;
        TextView txtLaps;
        private final LinearLayout imgInfo;
        private final ImageView callButton1;
        private final ImageView callButton2;
        private final TextView listItemColor;
        private final TextView tvPrimaryNumber;
        private final TextView tvAlternateNumber;
        private final TextView addRefButton;

        public ViewHolder(View itemView, Context activity) {
            super(itemView);
            layoutItemList = (RelativeLayout) itemView.findViewById(R.id.layout_item_list);
            txtCustomerName = (TextView) itemView.findViewById(R.id.txt_customer_name);
            tvPrimaryNumber = (TextView) itemView.findViewById(R.id.tv_primary_number);
            tvAlternateNumber = (TextView) itemView.findViewById(R.id.tv_alternate_number);
            txtReason = (TextView) itemView.findViewById(R.id.txt_reason_value);
            txtLaps = (TextView) itemView.findViewById(R.id.txt_laps);
            listItemColor = (TextView) itemView.findViewById(R.id.list_item_color);
            imgInfo = (LinearLayout) itemView.findViewById(R.id.layout_name_holder);
            callButton1 = (ImageView) itemView.findViewById(R.id.call_button1);
            callButton2 = (ImageView) itemView.findViewById(R.id.call_button2);
            addRefButton = (TextView) itemView.findViewById(R.id.btnAddRef);
            ((BaseActivity)activity).setTypeFace(txtCustomerName, 2);
            ((BaseActivity)activity).setTypeFace(tvPrimaryNumber, 2);
            ((BaseActivity)activity).setTypeFace(tvAlternateNumber, 2);
            ((BaseActivity)activity).setTypeFace(txtReason, 2);
            ((BaseActivity)activity).setTypeFace(addRefButton, 2);
            ((BaseActivity)activity).setTypeFace(txtLaps, 2);

        }
    }

    /**
     * Posts the referral JSON through SyncServiceSeco.addReferral off the main thread. A progress
     * dialog is kept in the adapter's dialog field while the post runs, and a toast reports the
     * outcome.
     */
    private class AddReferralTask extends AsyncTask<String, Void, String> {
        private final Context context;
        private ResponseError responseError;
        String request;

        public AddReferralTask(Context context, String request) {
            this.context = context;
            this.request = request;

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(context);
            dialog.setMessage("Loading...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            SyncServiceSeco syncServiceSeco = SyncServiceSeco.getInstance(context);
            return syncServiceSeco.addReferral("" + request);
        }


        @Override
        protected void onPostExecute(final String s) {
            super.onPostExecute(s);
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
            // Stays "Error" when the response is null or has no string "error" key. The
            // JSONException is only printed. Only an empty error counts as success.
            String errorMessage = "Error";
            try {
                if (s != null)
                    errorMessage = String.valueOf(new JSONObject(s).getString("error"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The checks run in order and the first match wins: the exact validation-error body, a
            // body holding the "Fill the required details" response, a null response, any body
            // containing "success":false, a non-empty error message, and only then success. For
            // example, {"error":""} reaches the success branch, while a body with no "error" key
            // keeps "Error" and fails.
            if (s != null && s.equalsIgnoreCase("{\"success\":false,\"errors\":[\t{\t\t\t\"code\":\"0\",\t\t\"reason\":\"invalid_request\",\t\t\"details\":\"Validation error\"\t}]}")) {
                Gson gson = new Gson();
                responseError = gson.fromJson(s, ResponseError.class);
                Toast.makeText(activity, "Unable to submit.", Toast.LENGTH_SHORT).show();
            } else if (s != null && s.contains("{\"agentTaskAllocation\":[],\"error\":\"Fill the required details\",\"statusCode\":400}")) {
                // When the whole body is that object, errorMessage becomes "Fill the required
                // details" and the toast reads "Unable to submit.Fill the required details".
                Toast.makeText(activity, "Unable to submit." + errorMessage, Toast.LENGTH_SHORT).show();
            } else if (s == null) {
                Toast.makeText(activity, "Unable to submit.", Toast.LENGTH_SHORT).show();
            } else if (s != null && s.contains("{\"success\":false")) {
                Toast.makeText(activity, "Unable to submit.", Toast.LENGTH_SHORT).show();

            } else if (!errorMessage.isEmpty()) {
                Toast.makeText(activity, "Unable to submit.", Toast.LENGTH_SHORT).show();
            } else  {
                Toast.makeText(activity, "Submitted successfully", Toast.LENGTH_SHORT).show();
                // Only success closes the referral dialog, so after any failure the entered leads
                // stay in place for another attempt.
                dialogFeedback.dismiss();
            }
            // The raw response is logged whatever the outcome.
            Log.d("LeadGeneration ", "response dropdown " + s);
        }
    }

    /**
     * Posts the call details given as the first execute argument through
     * SyncServiceSeco.updateTaskCallDetail behind a non-cancelable progress dialog. A
     * validation-error body, a null result or any body containing "success":false calls logout on
     * the delegate fragment. Any other body is parsed as UpdateTaskCallDetailResponse, and a
     * success value other than "-1" counts as submitted.
     */
    public class UpdateCallDetailTask extends AsyncTask<String, Void, String> {
        private ProgressDialog dialog;
        private ResponseError responseError;

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(activity);
            dialog.setCancelable(false);
            dialog.setMessage("Loading");
            dialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            SyncServiceSeco syncServiceSeco = SyncServiceSeco.getInstance(activity);
            // execute must be given at least one string, because calling it with no arguments
            // leaves the array empty and indexing it throws.
            return syncServiceSeco.updateTaskCallDetail(strings[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            if (result != null && result.equalsIgnoreCase("{\"success\":false,\"errors\":[\t{\t\t\t\"code\":\"0\",\t\t\"reason\":\"invalid_request\",\t\t\"details\":\"Validation error\"\t}]}")) {
                Gson gson = new Gson();
                responseError = gson.fromJson(result, ResponseError.class);
                delegate.logout();
            } else if (result == null) {
                delegate.logout();
            } else if (result != null && result.contains("{\"success\":false")) {
                delegate.logout();
            } else {
                Gson gson = new Gson();
                UpdateTaskCallDetailResponse updateTaskCallDetailResponse = gson.fromJson(result, UpdateTaskCallDetailResponse.class);
                if (updateTaskCallDetailResponse != null && updateTaskCallDetailResponse.getSuccess() != null && !updateTaskCallDetailResponse.getSuccess().equals("-1")) {
                    // A successful submit clears the "SaveOffline" preference. A null response
                    // object, a null success value or "-1" shows the retry toast instead.
                    BMJSharedPrefUtils.getInstance(activity).saveStringPrefernce("SaveOffline", "");
                    Toast.makeText(activity, "Feedback successfully submitted", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, "Unable to submit your task, Please try again", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

}
