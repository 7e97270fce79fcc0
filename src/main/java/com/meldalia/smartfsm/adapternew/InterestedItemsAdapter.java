/*
 * Shows a list of callback tasks as cards and drives every follow-up action a user can take on a
 * card. Binding works out a lap label by comparing the task's creation day-of-month with
 * thresholds from the cached auth config, and a pending-days count from the callback date. Call
 * buttons register a shared phone-state listener before dialing. Other buttons open dialogs for
 * details, feedback, referrals, home delivery and merchant visits. The delivery and visit dialogs
 * share adapter fields with SendOTPAsync, ValidateOtpAsyncTask and the countdown timer, and
 * submitting posts an UpdateTaskCallDetailRequest through UpdateCallDetailTask. The clicked row is
 * remembered in clickPosition, and the shared ProgressDialog exists only once onCreateViewHolder
 * has run initView.
 */
package com.meldalia.smartfsm.adapternew;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.meldalia.smartfsm.R;
import com.meldalia.smartfsm.activity.MainActivity;
import com.meldalia.smartfsm.base.BaseActivity;
import com.meldalia.smartfsm.custominterface.InterestedInterface;
import com.meldalia.smartfsm.db.AppDatabase;
import com.meldalia.smartfsm.db.DatabaseClient;
import com.meldalia.smartfsm.network.SyncServiceSeco;
import com.meldalia.smartfsm.newfragments.AllTaskFragment;
import com.meldalia.smartfsm.newfragments.PayTabFragmentNew;
import com.meldalia.smartfsm.pojo.AddRefRequest;
import com.meldalia.smartfsm.pojo.AgentAuthResponse;
import com.meldalia.smartfsm.pojo.AgentTaskByIdRequest;
import com.meldalia.smartfsm.pojo.AgentTaskByIdResponse;
import com.meldalia.smartfsm.pojo.AgentTaskResponseNew;
import com.meldalia.smartfsm.pojo.ResOTP;
import com.meldalia.smartfsm.pojo.ResponseError;
import com.meldalia.smartfsm.pojo.UpdateTaskCallDetailRequest;
import com.meldalia.smartfsm.pojo.UpdateTaskCallDetailResponse;
import com.meldalia.smartfsm.utils.BMJSharedPrefUtils;
import com.meldalia.smartfsm.utils.MyAppConstants;
import com.meldalia.smartfsm.utils.MyPhoneListenerNew;
import com.meldalia.smartfsm.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class InterestedItemsAdapter extends RecyclerView.Adapter<InterestedItemsAdapter.ViewHolder> {

    private final Activity mActivity;
    private final ArrayList<AgentTaskResponseNew> arrayResponseAssigned;
    /**
     * Index of the row whose button was tapped last. The submit methods, getAgentTaskByIdResponse
     * and the success path of UpdateCallDetailTask read it later, so it must be set by a click
     * before any of those run.
     */
    private int clickPosition;
    private PayTabFragmentNew delegate;
    /**
     * Shared progress dialog. initView creates a new one for each view holder, and
     * AddReferralTask.onPreExecute replaces it again. Every task shows and dismisses whichever
     * instance the field holds at that moment.
     */
    private ProgressDialog dialog;
    /**
     * Referral dialog built by addReferralFunctionality. It is dismissed by its discard button, by
     * a successful AddReferralTask, or by SaveToDatabase.
     */
    private Dialog dialogFeedback;
    /**
     * Holds either the home-delivery or the merchant-visit dialog, whichever was opened last. A
     * successful update dismisses it.
     */
    private Dialog dialogDelivery;
    /**
     * Taken from the RecyclerView parent in onCreateViewHolder, so it stays null until the first
     * holder is created; binding casts it to BaseActivity.
     */
    private Context mContext;
    /**
     * Request built by the most recent submitHomeDeliveryStatus or submitMerchantVisit call.
     * UpdateCallDetailTask hands it to the fragment on success, and saveDataToDB copies its fields
     * into the local row.
     */
    private UpdateTaskCallDetailRequest updateTaskCallDetailRequest;
    private AppDatabase dbClient;
    /**
     * Text of the item chosen in the main delivery or visit spinner; it is sent as the callback
     * status.
     */
    private String strSpinnerDeliver;
    private final InterestedInterface interestedInterface;
    /**
     * Fragment supplied through setData. It is passed to the phone listener and notified after a
     * successful update, and it stays null if setData was never called.
     */
    protected AllTaskFragment delegateNew;
    /**
     * The referral EditTexts below are rebound each time the referral dialog is built, and
     * submitReferral reads them from these fields.
     */
    private EditText etReferrerName;
    private EditText etReferrerMobNo;
    private EditText etLeadOneName, etLeadTwoName;
    private EditText etLeadOneMobNo, etLeadTwoMobNo;
    private EditText etLeadOnePincode, etLeadTwoPincode;
    /**
     * Outcome of the last checkValidEntry run for each lead; submitReferral builds a request only
     * when both are true.
     */
    private boolean leadOneDataCaptured = false, leadTwoDataCaptured = false;
    /**
     * Sent as the callback sub-status. The not-delivered spinner, OTP verification ("OTP
     * Verified") and the merchant-visit flow all overwrite it.
     */
    private String strSpinnerNotDeliver = "";
    /**
     * Rebound by whichever delivery or visit dialog opened last, so the OTP tasks and the timer
     * update the views of that dialog.
     */
    private EditText edtNumber, edtOtp;
    private TextView btnSubmit, btnSendOtp;
    /**
     * Number dialed by the first call button, recorded on each tap.
     */
    String primaryNum;

    /**
     * Gate checked by the submit click listeners. The submit button itself stays enabled, so this
     * flag alone decides whether a tap submits anything.
     */
    boolean deliveryAllowed = false;
    /**
     * Reset to false whenever a delivery or visit dialog opens, and set to true only by
     * ValidateOtpAsyncTask on status "200".
     */
    boolean otpVerified = false;
    /**
     * Starts at 60000 ms and fixes the timer's length when the timer is constructed. onTick then
     * overwrites it with the remaining whole seconds, which no longer changes the timer's
     * duration.
     */
    private long timeToEnable = 60000;
    private boolean enableResend = false;

    /**
     * One 60-second countdown ticking once per second, shared by both dialogs. SendOTPAsync starts
     * it after a successful send, and it is cancelled by discard or by a validated OTP; calling
     * start again restarts it from 60 seconds.
     */
    CountDownTimer countDownTimer = new android.os.CountDownTimer(timeToEnable, 1000) {

        public void onTick(long millisUntilFinished) {

            enableResend = true;
            // Integer division drops the milliseconds, e.g. 42500 ms left shows as "42 sec".
            timeToEnable = millisUntilFinished / 1000;
            btnSendOtp.setText(timeToEnable + " sec");
        }

        // Restores the primary colour and the "Resend" label on btnSendOtp, which belongs to
        // whichever dialog bound it last.
        public void onFinish() {
            btnSendOtp.setBackgroundColor(mActivity.getResources()
                    .getColor(R.color.colorPrimary));
            enableResend = false;
            btnSendOtp.setText("Resend");
        }
    };

    /**
     * Keeps a reference to the caller's list itself, so rows reflect the same objects the caller
     * holds.
     */
    public InterestedItemsAdapter(ArrayList<AgentTaskResponseNew> arrayResponseAssigned, Activity mActivity, InterestedInterface interestedInterface) {
        this.arrayResponseAssigned = arrayResponseAssigned;
        this.mActivity = mActivity;
        this.interestedInterface = interestedInterface;
    }

    /**
     * Must be called for the phone listener and the post-update callback to reach the fragment;
     * without it both receive or check a null delegate.
     */
    public void setData(AllTaskFragment fragment) {
        delegateNew = fragment;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored here because binding, the call buttons and the update task all need a context,
        // and none is passed to the constructor.
        mContext = parent.getContext();
        CardView v = (CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.list_callback_item, parent, false);
        ViewHolder vh = new ViewHolder(v, mActivity);
        // Re-creates the shared ProgressDialog for each new holder, so the async tasks can show it
        // once any row has been created.
        initView();
        return vh;
    }

    /**
     * Parses both dates with the given format, subtracts the milliseconds and converts to whole
     * days, truncating toward zero; "01-03-24" to "04-03-24" gives 3. A date earlier than oldDate
     * gives a negative count, and any parse failure returns 0, the same as the same day.
     */
    private long getDateDiff(SimpleDateFormat format, String oldDate, String newDate) {
        try {
            return TimeUnit.DAYS.convert(format.parse(newDate).getTime() - format.parse(oldDate).getTime(), TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final InterestedItemsAdapter.ViewHolder holder, final int position) {
        holder.txtCustomerName.setText(arrayResponseAssigned.get(position).getSalutation() + " " + arrayResponseAssigned.get(position).getCustomerName());


        // Reads the cached auth JSON from preferences under the "Auth" key on every bind; its lap
        // config list supplies the thresholds below.
        AgentAuthResponse agentAuthResponse = new Gson().fromJson(BMJSharedPrefUtils.getInstance(mContext).fetchStringPrefernce("Auth", ""), AgentAuthResponse.class);
        // The creation date is parsed by the hosting BaseActivity, so mContext must be one.
        Date date = ((BaseActivity) mContext).parseDateBase(arrayResponseAssigned.get(position).getCreationDate());
        SimpleDateFormat formatter = new SimpleDateFormat("dd");
        String dateString = formatter.format(date);
        // Day of month of the creation date, 1 to 31.
        int creationDay = Integer.parseInt(dateString);

        // Takes the last config entry as the lap-three threshold and the entry at index 1 as lap
        // two, so the list needs at least two entries whose values parse as integers.
        int lapThreeDate = Integer.parseInt(agentAuthResponse.getApplicationParamsLapConfig().get(agentAuthResponse.getApplicationParamsLapConfig().size() - 1).getParamValue());
        int lapTwoDate = Integer.parseInt(agentAuthResponse.getApplicationParamsLapConfig().get(1).getParamValue());

        // Example with lapTwoDate 10 and lapThreeDate 20: a task created on day 5 shows lap 1, day
        // 15 shows lap 2, and day 20 or later shows lap 3, because each comparison is strictly
        // less than.
        if (creationDay < lapThreeDate) {
            if (creationDay < lapTwoDate) {
                holder.txtLaps.setText(R.string.lap_1);
            } else {
                holder.txtLaps.setText(R.string.lap_2);
            }
        } else {
            holder.txtLaps.setText(R.string.lap_3);
        }
        holder.txtCallDuration.setText(arrayResponseAssigned.get(position).getCallDuration());
        // A non-null callback sub-status marks a row with a scheduled callback; only such rows
        // show a call time and pending days.
        if (arrayResponseAssigned.get(position).getCallBackSubStatus() != null) {
            holder.txtCallBackTime.setText(Utils.showDateFormat(arrayResponseAssigned.get(position).getCallDateTime()));
            String callBackDate = arrayResponseAssigned.get(position).getCallDateTime();
            int differenceDate = 0;
            if (!TextUtils.isEmpty(callBackDate)) {
                String currentDate = Utils.getCurrentDate();
                // Keeps only the part before the first space of each timestamp and parses it as
                // dd-MM-yy. Text that does not parse makes getDateDiff return 0, so the pending
                // label stays blank.
                String callDate = callBackDate.split(" ")[0];
                String currDate = currentDate.split(" ")[0];
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yy");
                differenceDate = (int) getDateDiff(sdf, callDate, currDate);
            }
            // 0 days shows nothing, 1 shows "1 Day", and any other count shows "N Days". A
            // callback date after today gives a negative count, such as "-2 Days".
            if (differenceDate == 0) {
                holder.txtCallbackPending.setText("");
            } else if (differenceDate == 1) {
                holder.txtCallbackPending.setText(differenceDate + " Day");
            } else {
                holder.txtCallbackPending.setText(differenceDate + " Days");
            }

        } else {
            holder.txtCallBackTime.setText("");
            holder.txtCallbackPending.setText("");
        }

        // The position goes into the view tag so these three handlers read it at click time; the
        // deliver, info and referral handlers use the bound position instead.
        holder.callButton1.setTag(position);
        holder.callButton2.setTag(position);
        holder.btnViewFeedback.setTag(position);
        holder.txtReason.setText(arrayResponseAssigned.get(position).getEventName());

        if (arrayResponseAssigned.get(position).getCustomerMsisdn() == null || TextUtils.isEmpty(arrayResponseAssigned.get(position).getCustomerMsisdn())) {
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // when a number is missing.
            holder.callButton1.setVisibility(View.INVISIBLE);
        } else {
            holder.callButton1.setVisibility(View.VISIBLE);
        }
        if (arrayResponseAssigned.get(position).getAlternateNumber() == null || TextUtils.isEmpty(arrayResponseAssigned.get(position).getAlternateNumber())) {
            holder.callButton2.setVisibility(View.INVISIBLE);
        } else {
            holder.callButton2.setVisibility(View.VISIBLE);
        }
        // Feedback is shown from the row's own fields, without a network call.
        holder.btnViewFeedback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                clickPosition = pos;
                showFeedBackDialog(arrayResponseAssigned.get(pos));

            }
        });

        // Delivery handling is skipped entirely unless the global flag is on; the sub-status is
        // matched case-insensitively to pick a home-delivery or merchant-visit button.
        if (MyAppConstants.isHomeDelivEnabled) {
            if ("home delivery".equalsIgnoreCase(arrayResponseAssigned.get(position).getCallBackSubStatus())) {
                holder.btnDeliver.setVisibility(android.view.View.VISIBLE);
                holder.btnDeliver.setText("Home Deliver");
                holder.txtCallBackTimEText.setText(R.string.delivered_at);
            } else if ("Merchant visit".equalsIgnoreCase(arrayResponseAssigned.get(position).getCallBackSubStatus())) {
                holder.btnDeliver.setVisibility(android.view.View.VISIBLE);
                holder.btnDeliver.setText("Merchant Visit");
                holder.txtCallBackTimEText.setText(R.string.delivered_at);
            } else {
                holder.btnDeliver.setVisibility(android.view.View.GONE);
                holder.txtCallBackTimEText.setText(R.string.call_at);
            }
            holder.btnDeliver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The button is visible only for the two matched sub-statuses, so anything
                    // other than home delivery here is a merchant visit.
                    if (arrayResponseAssigned.get(position).getCallBackSubStatus().equalsIgnoreCase("home delivery")) {
                        clickPosition = position;
                        showDeliveryDialog(arrayResponseAssigned.get(position));
                    } else {
                        clickPosition = position;
                        showMerchantVisit(arrayResponseAssigned.get(position));
                    }

                }
            });
        }

        BMJSharedPrefUtils.getInstance(mActivity).fetchStringPrefernce("SaveOffline", "");

        holder.callButton1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap records the row in clickPosition and primaryNum before dialing.
                int pos = (int) v.getTag();
                clickPosition = pos;
                final AgentTaskResponseNew responseNew = arrayResponseAssigned.get(pos);
                primaryNum = arrayResponseAssigned.get(pos).getCustomerMsisdn();

                // ACTION_CALL dials directly instead of opening the dialer, so it needs
                // CALL_PHONE. The extras ask for the first SIM slot.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.putExtra("com.android.phone.extra.slot", 0); //0 or 1
                intent.putExtra("simSlot", 0); //0 or 1


                // From Android M on, the first call-capable phone account is attached so the call
                // goes through that account; an empty or null list leaves the intent unchanged.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    TelecomManager telecomManager = (TelecomManager) mContext.getSystemService(Context.TELECOM_SERVICE);
                    List<PhoneAccountHandle> phoneAccountHandleList = telecomManager.getCallCapablePhoneAccounts();
                    if (phoneAccountHandleList != null && !phoneAccountHandleList.isEmpty()) {
                        intent.putExtra("android.telecom.extra.PHONE_ACCOUNT_HANDLE", phoneAccountHandleList.get(0));
                    }
                }
                String dialNumber = "tel:" + arrayResponseAssigned.get(pos).getCustomerMsisdn();
                intent.setData(Uri.parse(dialNumber));

                // When CALL_PHONE has not been granted, only a toast is shown; no permission
                // request is made from here.
                if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(mActivity, "Please give call permission ", Toast.LENGTH_SHORT).show();
                } else {

                    // The listener is registered before the call starts so it sees the call's
                    // state changes; 1 tells it the primary number was used.
                    registerListener(mActivity, 1, responseNew, interestedInterface);
                    mActivity.startActivity(intent);
                }
            }
        });
        // Same flow as the first button but dials the alternate number and tells the listener
        // button 2.
        holder.callButton2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                clickPosition = pos;
                final AgentTaskResponseNew responseNew = arrayResponseAssigned.get(pos);

                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.putExtra("com.android.phone.extra.slot", 0); //0 or 1
                intent.putExtra("simSlot", 0); //0 or 1


                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    TelecomManager telecomManager = (TelecomManager) mContext.getSystemService(Context.TELECOM_SERVICE);
                    List<PhoneAccountHandle> phoneAccountHandleList = telecomManager.getCallCapablePhoneAccounts();
                    if (phoneAccountHandleList != null && !phoneAccountHandleList.isEmpty()) {
                        intent.putExtra("android.telecom.extra.PHONE_ACCOUNT_HANDLE", phoneAccountHandleList.get(0));
                    }
                }
                String dialNumber = "tel:" + arrayResponseAssigned.get(pos).getAlternateNumber();
                intent.setData(Uri.parse(dialNumber));

                if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(mActivity, "Please give call permission ", Toast.LENGTH_SHORT).show();
                } else {
                    registerListener(mActivity, 2, responseNew, interestedInterface);
                    mActivity.startActivity(intent);
                }

            }
        });


        holder.imgInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancelable details dialog filled from the row at the bound position; one
                // TextView variable is reused for each field.
                final Dialog d = new Dialog(mActivity, R.style.White_Dialog_custom);
                d.setCancelable(true);
                d.setContentView(R.layout.fragment_customer_details);
                d.setTitle("Details");
                d.show();
                TextView tvCustomerName = (TextView) d.findViewById(R.id.tv_customer_name);
                tvCustomerName.setText(arrayResponseAssigned.get(position).getSalutation() + " " + arrayResponseAssigned.get(position).getCustomerName());
                TextView tvAddress = (TextView) d.findViewById(R.id.tv_address);
                tvAddress.setText(arrayResponseAssigned.get(position).getAddress());
                tvAddress = (TextView) d.findViewById(R.id.tv_email);
                tvAddress.setText(arrayResponseAssigned.get(position).getEmail());
                tvAddress = (TextView) d.findViewById(R.id.tv_mobile_alternate);
                tvAddress.setText(arrayResponseAssigned.get(position).getAlternateNumber());
                tvAddress = (TextView) d.findViewById(R.id.tv_mobile_number);
                tvAddress.setText(arrayResponseAssigned.get(position).getCustomerMsisdn());

                ((BaseActivity) mActivity).setTypeFace((TextView) d.findViewById(R.id.tv_customer_name), 2);
                ((BaseActivity) mActivity).setTypeFace((TextView) d.findViewById(R.id.tv_address), 2);
                ((BaseActivity) mActivity).setTypeFace((TextView) d.findViewById(R.id.tv_email), 2);
                ((BaseActivity) mActivity).setTypeFace((TextView) d.findViewById(R.id.tv_mobile_alternate), 2);
                ((BaseActivity) mActivity).setTypeFace((TextView) d.findViewById(R.id.tv_mobile_number), 2);
            }
        });

// Referral Functionality
        if (MyAppConstants.isAddRefEnbled) {
            // The referral entry point is shown only when the global referral flag is on.
            holder.tvAddRefCallback.setVisibility(View.VISIBLE);

            holder.tvAddRefCallback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's customer is passed in to prefill the referrer fields.
                    String custName = arrayResponseAssigned.get(position).getCustomerName();
                    String custMobNo = arrayResponseAssigned.get(position).getCustomerMsisdn();
                    addReferralFunctionality(custName, custMobNo);
                }
            });
        }
    }

    /**
     * Builds a non-cancelable referral dialog. It binds the input fields to adapter fields for
     * submitReferral and wires three collapsible lead sections whose arrows rotate on each header
     * tap. Submit validates and sends; discard just dismisses. Only the lead one and lead two
     * inputs are read on submit.
     */
    private void addReferralFunctionality(String custName, String custMobNo) {
        dialogFeedback = new Dialog(mActivity, R.style.White_Dialog);

        dialogFeedback.setContentView(R.layout.fragment_referer);
        dialogFeedback.setCancelable(false);
        dialogFeedback.setTitle("Enter Referral Details");

// Referrer Details
        etReferrerName = (EditText) dialogFeedback.findViewById(R.id.etReferrerName);
        etReferrerMobNo = (EditText) dialogFeedback.findViewById(R.id.etReferrerMobNo);
        ((BaseActivity) mActivity).setTypeFace(etReferrerName, 2);
        ((BaseActivity) mActivity).setTypeFace(etReferrerMobNo, 2);

//Lead Details
        etLeadOneName = (EditText) dialogFeedback.findViewById(R.id.etLeadOneName);
        etLeadOneMobNo = (EditText) dialogFeedback.findViewById(R.id.etLeadOneMobNo);
        etLeadOnePincode = (EditText) dialogFeedback.findViewById(R.id.etLeadOnepincode);
        ((BaseActivity) mActivity).setTypeFace(etLeadOneName, 2);
        ((BaseActivity) mActivity).setTypeFace(etLeadOneMobNo, 2);
        ((BaseActivity) mActivity).setTypeFace(etLeadOnePincode, 2);

        etLeadTwoName = (EditText) dialogFeedback.findViewById(R.id.etLeadTwoName);
        etLeadTwoMobNo = (EditText) dialogFeedback.findViewById(R.id.etLeadTwoMobNo);
        etLeadTwoPincode = (EditText) dialogFeedback.findViewById(R.id.etLeadTwoPincode);
        ((BaseActivity) mActivity).setTypeFace(etLeadTwoName, 2);
        ((BaseActivity) mActivity).setTypeFace(etLeadTwoMobNo, 2);
        ((BaseActivity) mActivity).setTypeFace(etLeadTwoPincode, 2);

        final ImageView ivLeadOne = (ImageView) dialogFeedback.findViewById(R.id.ivleadOne);
        // Arrow one starts at 180 degrees, so its first tap turns it to 0 while the other arrows
        // go to 180.
        ivLeadOne.setRotation(180);
        final ImageView ivLeadTwo = (ImageView) dialogFeedback.findViewById(R.id.ivleadTwo);
        final ImageView ivLeadThree = (ImageView) dialogFeedback.findViewById(R.id.ivleadThree);

        final LinearLayout llLeadOne = (LinearLayout) dialogFeedback.findViewById(R.id.llLeadOne);
        final LinearLayout llLeadTwo = (LinearLayout) dialogFeedback.findViewById(R.id.llLeadTwo);
        final LinearLayout llLeadThree = (LinearLayout) dialogFeedback.findViewById(R.id.llLeadThree);

        RelativeLayout rlLeadOne = (RelativeLayout) dialogFeedback.findViewById(R.id.layoutOne);
        RelativeLayout rlLeadTwo = (RelativeLayout) dialogFeedback.findViewById(R.id.layoutTwo);
        RelativeLayout rlLeadThree = (RelativeLayout) dialogFeedback.findViewById(R.id.layoutThree);

        etReferrerName.setText(custName);
        etReferrerMobNo.setText(custMobNo);


        TextView submitButton = (TextView) dialogFeedback.findViewById(R.id.btnSubmit);
        ((BaseActivity) mActivity).setTypeFace(submitButton, 2);

        TextView discardButton = (TextView) dialogFeedback.findViewById(R.id.btnDiscard);
        ((BaseActivity) mActivity).setTypeFace(discardButton, 2);


        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitReferral();
            }
        });

        discardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogFeedback.dismiss();

            }
        });

        rlLeadOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Flips the arrow between 0 and 180 based on its current rotation and toggles the
                // section between VISIBLE and GONE.
                float deg = ivLeadOne.getRotation() == 180F ? 0F : 180F;
                ivLeadOne.animate().rotation(deg).setInterpolator(new AccelerateDecelerateInterpolator());
                if (llLeadOne.getVisibility() == View.VISIBLE) {
                    llLeadOne.setVisibility(View.GONE);
                } else {
                    llLeadOne.setVisibility(View.VISIBLE);
                }
            }
        });

        rlLeadTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                float deg = ivLeadTwo.getRotation() == 180F ? 0F : 180F;
                ivLeadTwo.animate().rotation(deg).setInterpolator(new AccelerateDecelerateInterpolator());
                if (llLeadTwo.getVisibility() == View.VISIBLE) {
                    llLeadTwo.setVisibility(View.GONE);
                } else {
                    llLeadTwo.setVisibility(View.VISIBLE);
                }
            }
        });

        rlLeadThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                float deg = ivLeadThree.getRotation() == 180F ? 0F : 180F;
                ivLeadThree.animate().rotation(deg).setInterpolator(new AccelerateDecelerateInterpolator());
                if (llLeadThree.getVisibility() == View.VISIBLE) {
                    llLeadThree.setVisibility(View.GONE);
                } else {
                    llLeadThree.setVisibility(View.VISIBLE);
                }
            }
        });

        dialogFeedback.show();
    }

    /**
     * Validates one lead and shows a toast naming it with a "-1" or "-2" suffix on the first
     * failed rule. With both name and number filled, the name, number and pincode are checked.
     * With only one of them filled, the lead is rejected. With both empty, lead one is rejected as
     * required, while lead two passes unless a pincode was typed.
     */
    private boolean checkValidEntry(EditText leadName, EditText leadNumber, EditText leadPincode, String leadId) {

        String leadNum = "";

        if (leadId.equalsIgnoreCase("one")) {
            leadNum = "-1";
        } else if (leadId.equalsIgnoreCase("two")) {
            leadNum = "-2";
        }

        // Every rule below runs on trimmed text, so a name of only spaces counts as empty.
        if (!TextUtils.isEmpty(leadName.getText().toString().trim()) && !TextUtils.isEmpty(leadNumber.getText().toString().trim())) {
            // Rejects names with doubled spaces, dots or commas, names starting with a dot or
            // comma, and names under 3 characters; "Al" fails on length.
            if (leadName.getText().toString().trim().contains("  ")
                    || leadName.getText().toString().trim().contains("..")
                    || (leadName.getText().toString().trim().length()) < 3
                    || leadName.getText().toString().trim().contains(",,")
                    || leadName.getText().toString().trim().startsWith(".")
                    || leadName.getText().toString().trim().startsWith(",")) {

                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.lead_name) + " " + leadNum, Toast.LENGTH_SHORT).show();
                return false;

            } else if (leadNumber.getText().toString().trim().length() != 10 || leadNumber.getText().toString().startsWith("0")) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.not_valid_mobilenum) + " of lead " + leadNum, Toast.LENGTH_SHORT).show();
                return false;

            } else if (leadPincode.getText().toString().trim().length() == 0) {
                Toast.makeText(mActivity, "Enter valid address or pincode of lead " + leadNum, Toast.LENGTH_SHORT).show();
                return false;
            }

        } else if (TextUtils.isEmpty(leadName.getText().toString().trim()) && !TextUtils.isEmpty(leadNumber.getText().toString().trim())) {
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.lead_name) + " " + leadNum, Toast.LENGTH_SHORT).show();
            return false;
        } else if (!TextUtils.isEmpty(leadName.getText().toString().trim()) && TextUtils.isEmpty(leadNumber.getText().toString().trim())) {
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.lead_number) + " " + leadNum, Toast.LENGTH_SHORT).show();
            return false;
        } else if (leadId.equalsIgnoreCase("one")) {
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.lead_name_num) + " " + leadNum, Toast.LENGTH_SHORT).show();
            return false;
        } else if (leadId.equalsIgnoreCase("two")) {
            if (!TextUtils.isEmpty(leadPincode.getText().toString().trim())) {
                Toast.makeText(mActivity, "Enter valid details of lead " + leadNum, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;
    }

    /**
     * Both leads are validated before anything is checked, so failures for both leads can each
     * toast. A request is built and sent only if both pass; the dialog stays open on failure.
     */
    private void submitReferral() {

        leadOneDataCaptured = checkValidEntry(etLeadOneName, etLeadOneMobNo, etLeadOnePincode, "one");
        leadTwoDataCaptured = checkValidEntry(etLeadTwoName, etLeadTwoMobNo, etLeadTwoPincode, "two");

        if (leadOneDataCaptured && leadTwoDataCaptured) {
            AddRefRequest beangen = new AddRefRequest();
            // The agent ID comes from the static navigation TextView in MainActivity, which must
            // already hold it.
            beangen.setAgentID("" + MainActivity.txtAgentIdNav.getText().toString().trim());
            beangen.setCustomerName(etReferrerName.getText().toString().trim());
            beangen.setCustomerNo(etReferrerMobNo.getText().toString().trim());
            // Both flags are true in this branch, so the lead fields are copied as entered; for a
            // skipped lead two they are empty strings.
            if (leadOneDataCaptured) {
                beangen.setLead1Name(etLeadOneName.getText().toString().trim());
                beangen.setLead1Number(etLeadOneMobNo.getText().toString().trim());
                beangen.setLead1Pincode(etLeadOnePincode.getText().toString().trim());
            } else {
                beangen.setLead1Name("");
                beangen.setLead1Number("");
                beangen.setLead1Pincode(etLeadOnePincode.getText().toString().trim());
            }
            if (leadTwoDataCaptured) {
                beangen.setLead2Name(etLeadTwoName.getText().toString().trim());
                beangen.setLead2Number(etLeadTwoMobNo.getText().toString().trim());
                beangen.setLead2Pincode(etLeadTwoPincode.getText().toString().trim());
            } else {
                beangen.setLead2Name("");
                beangen.setLead2Number("");
                beangen.setLead2Pincode(etLeadTwoPincode.getText().toString().trim());
            }
            Gson gsonObj = new Gson();
            String jsonStr = gsonObj.toJson(beangen);
            // The request is serialized with Gson and posted on a background thread;
            // AddReferralTask closes the dialog only on success.
            new AddReferralTask(mActivity, jsonStr).execute();
        }
    }

    /**
     * The title falls back to "Error" when empty. OK and cancel both only dismiss; back cancels
     * only when isShowCancel is true, and touching outside never does.
     */
    public void showDialog(String title, String message, boolean isShowCancel, final boolean isFinish) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
        alertDialogBuilder.setMessage(message).setTitle(
                TextUtils.isEmpty(title) ? "Error" : title);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton(mActivity.getString(R.string.ok),
                (dialog, id) -> {
                    dialog.dismiss();
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCancelable(isShowCancel);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnCancelListener(dialog -> {

            dialog.dismiss();
        });

        alertDialog.show();
    }


    /**
     * MyPhoneListenerNew hands out one shared instance, which is reconfigured with the row, the
     * button number and the fragment on each call. It is then registered for call-state changes
     * through TelephonyManager.
     */
    public void registerListener(Context context, int callButton, AgentTaskResponseNew getdata, InterestedInterface interestedInterface) {

        MyPhoneListenerNew phoneListener = MyPhoneListenerNew.getInstance();
        phoneListener.setData(context, callButton, getdata, interestedInterface, delegateNew);
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }


    @Override
    public int getItemCount() {
        return arrayResponseAssigned.size();
    }

    /**
     * Non-cancelable, so the user cannot dismiss it while a task runs; the tasks dismiss it
     * themselves.
     */
    private void initView() {
        dialog = new ProgressDialog(mActivity);
        dialog.setCancelable(false);
        dialog.setMessage("Loading");
    }

    /**
     * Fetches the task for the row in clickPosition by transaction ID when online, showing the
     * shared progress dialog; offline it only shows a toast.
     */
    public void getAgentTaskByIdResponse() {
        if (Utils.hasInternet(mActivity)) {
            dialog.show();
            AgentTaskByIdRequest req = new AgentTaskByIdRequest();
            req.setTransactionId("" + arrayResponseAssigned.get(clickPosition).getId());
            @SuppressLint("StaticFieldLeak") UserFeedbackTask asyncTask = new UserFeedbackTask(mActivity);
            asyncTask.execute(new Gson().toJson(req));
        } else {
            Utils.showToast(mActivity.getResources().getString(R.string.no_internet), mActivity);
        }
    }


    /**
     * The constructor ignores its context; the task works through the adapter's mActivity and
     * shared dialog.
     */
    private class UserFeedbackTask extends AsyncTask<String, Void, String> {
        private ResponseError responseError;

        public UserFeedbackTask(Context context) {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return SyncServiceSeco.getInstance(mActivity).getAgentTaskDetailsByTransactionId(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            // An exact validation-error body, a null result or any body containing
            // "{\"success\":false" all log the user out; any other body is parsed as
            // AgentTaskByIdResponse.
            if (result != null && result.equalsIgnoreCase("{\"success\":false,\"errors\":[\t{\t\t\t\"code\":\"0\",\t\t\"reason\":\"invalid_request\",\t\t\"details\":\"Validation error\"\t}]}")) {
                responseError = new Gson().fromJson(result, ResponseError.class);
                ((BaseActivity) mActivity).appLogout();
            } else if (result == null) {
                ((BaseActivity) mActivity).appLogout();
            } else if (result != null && result.contains("{\"success\":false")) {
                ((BaseActivity) mActivity).appLogout();
            } else {
                AgentTaskByIdResponse agentTaskByIdResponse = new Gson().fromJson(result, AgentTaskByIdResponse.class);
            }

        }

    }

    /**
     * Read-only view of the row's stored fields. Empty comments fall back to the event
     * description, and the call duration is filled in but hidden. A null row shows an "ID not
     * available" error dialog instead.
     */
    private void showFeedBackDialog(AgentTaskResponseNew agentTaskByIdResponse) {
        if (agentTaskByIdResponse != null) {
            final Dialog d = new Dialog(mActivity, R.style.White_Dialog);
            d.setContentView(R.layout.dialog_feed_back);
            d.setTitle("View Feedback");
            ((EditText) d.findViewById(R.id.edt_name)).setText(agentTaskByIdResponse.getSalutation() + " " + agentTaskByIdResponse.getCustomerName());
            ((EditText) d.findViewById(R.id.edt_reason)).setText((agentTaskByIdResponse.getEventName()));
            ((EditText) d.findViewById(R.id.edt_call_time)).setText(Utils.showDateFormat(agentTaskByIdResponse.getCallDateTime()));
            ((EditText) d.findViewById(R.id.edt_call_duration)).setText(Utils.getTimeDisplayString(agentTaskByIdResponse.getCallDuration()));
            d.findViewById(R.id.edt_call_duration).setVisibility(View.GONE);
            if (!TextUtils.isEmpty(agentTaskByIdResponse.getComments())) {
                ((EditText) d.findViewById(R.id.edt_comment)).setText(agentTaskByIdResponse.getComments());
            } else {
                ((EditText) d.findViewById(R.id.edt_comment)).setText(agentTaskByIdResponse.getEventDescription());
            }
            ((EditText) d.findViewById(R.id.edt_call_status)).setText(agentTaskByIdResponse.getCallBackStatus());
            ((EditText) d.findViewById(R.id.edt_call_sub_status)).setText(agentTaskByIdResponse.getCallBackSubStatus());
            Button ok = (Button) d.findViewById(R.id.btn_ok);
            ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    d.dismiss();
                }
            });
            d.show();
        } else {
            showErrorDialog("", "ID not available", true, false);
        }
    }

    /**
     * Home-delivery dialog. It resets otpVerified and rebinds the shared fields so the OTP tasks
     * and the timer update this dialog's views. Choosing Deliver requires a validated OTP before
     * submit works, while Could not deliver asks for a reason and can submit at once.
     */
    private void showDeliveryDialog(AgentTaskResponseNew agentTaskByIdResponse) {
        otpVerified = false;
        dialogDelivery = new Dialog(mActivity, R.style.White_Dialog);
        dialogDelivery.setCancelable(false);
        dialogDelivery.setContentView(R.layout.dialog_deliver);
        dialogDelivery.setTitle("Home Delivery");

        dialogDelivery.show();

        Spinner spinnerNotDeliver = (Spinner) dialogDelivery.findViewById(R.id.spinner_not_delivered);
        Spinner spinnerDeliver = (Spinner) dialogDelivery.findViewById(R.id.spinner_deliver);
        EditText edtName = (EditText) dialogDelivery.findViewById(R.id.edt_name);
        edtNumber = (EditText) dialogDelivery.findViewById(R.id.edt_number);
        edtOtp = (EditText) dialogDelivery.findViewById(R.id.edt_otp);
        // The OTP field stays hidden until SendOTPAsync reports a successful send.
        edtOtp.setVisibility(View.GONE);

        btnSubmit = (TextView) dialogDelivery.findViewById(R.id.btn_submit);
        btnSendOtp = (TextView) dialogDelivery.findViewById(R.id.btn_send_otp);


        TextView btnDiscard = (TextView) dialogDelivery.findViewById(R.id.btn_discard);
        btnDiscard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancelling the timer stops it from relabeling the send button after the dialog
                // is gone.
                countDownTimer.cancel();
                hideKeyBoard(mActivity, edtOtp);
                dialogDelivery.dismiss();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until the spinner choice or OTP validation sets
                // deliveryAllowed.
                if (deliveryAllowed) {
                    submitHomeDeliveryStatus();
                }
            }
        });

        LinearLayout layoutSpinnerNotDelivered = (LinearLayout) dialogDelivery.findViewById(R.id.layout_spinner_not_delivered);

        RelativeLayout layoutOtp = (RelativeLayout) dialogDelivery.findViewById(R.id.layout_otp);

        edtName.setText(agentTaskByIdResponse.getCustomerName());
        edtNumber.setText(agentTaskByIdResponse.getCustomerMsisdn());

        // Position 0 is Deliver and position 1 is Could not deliver; the listener below branches
        // on these positions.
        List<String> listDeliver = new ArrayList<String>();
        listDeliver.add("Deliver");
        listDeliver.add("Could not deliver");

        ArrayAdapter<String> dataAdapterDeliver = new ArrayAdapter<String>(mActivity,
                android.R.layout.simple_spinner_item, listDeliver);

        // Drop down layout style - list view with radio button
        dataAdapterDeliver.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinnerDeliver.setAdapter(dataAdapterDeliver);


        // Reasons for a failed delivery; the chosen text becomes the sub-status.
        List<String> listNotDeliver = new ArrayList<String>();
        listNotDeliver.add("House Locked");
        listNotDeliver.add("Customer Changed Mind");
        listNotDeliver.add("Incorrect Address");

        ArrayAdapter<String> dataAdapterNotDeliver = new ArrayAdapter<String>(mActivity,
                android.R.layout.simple_spinner_item, listNotDeliver);

        // Drop down layout style - list view with radio button
        dataAdapterNotDeliver.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinnerNotDeliver.setAdapter(dataAdapterNotDeliver);

        spinnerNotDeliver.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                strSpinnerNotDeliver = spinnerNotDeliver.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerDeliver.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                strSpinnerDeliver = spinnerDeliver.getSelectedItem().toString();
                // Deliver: submit is allowed only if the OTP was already verified, the button is
                // greyed and the OTP row is shown. If verified, the sub-status is reset to "OTP
                // Verified" in case a reason was picked earlier.
                if (position == 0) {
                    deliveryAllowed = otpVerified;
                    if (otpVerified) {
                        strSpinnerNotDeliver = "OTP Verified";
                    }
                    layoutOtp.setVisibility(View.VISIBLE);
                    btnSubmit.setBackgroundColor(mActivity.getResources().getColor(R.color.app_black_alpha_25_color));
                    btnSubmit.setEnabled(true);
                    layoutSpinnerNotDelivered.setVisibility(View.GONE);
                } else {
                    deliveryAllowed = true;
                    btnSubmit.setBackgroundColor(mActivity.getResources().getColor(R.color.colorPrimary));
                    btnSubmit.setEnabled(true);
                    layoutOtp.setVisibility(View.GONE);
                    layoutSpinnerNotDelivered.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        btnSendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Requests an OTP for the number currently in the field, with OTP type "3" for
                // home delivery.
                new SendOTPAsync(mActivity).execute(edtNumber.getText().toString(), "3");
            }
        });

        edtOtp.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Validation starts automatically on any change that leaves exactly 6 characters;
                // editing one digit in place triggers another request.
                if (edtOtp.getText().length() == 6) {
                    if (Utils.hasInternet(mActivity)) {
                        edtOtp.setImeOptions(EditorInfo.IME_ACTION_DONE);
                        Utils.hideSoftKeyboard(mActivity);
                        new ValidateOtpAsyncTask(mActivity).execute(edtNumber.getText().toString(), edtOtp.getText().toString().trim());
                    } else {
                        Toast.makeText(mActivity, R.string.no_internet, Toast.LENGTH_SHORT).show();
                    }
                }
            }


            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Builds the update from the row in clickPosition and the dialog's choices, marking call
     * status "2" with button 1 used and no callback time, then posts it when online. Offline only
     * a toast appears and the dialog stays open.
     */
    private void submitHomeDeliveryStatus() {
        hideKeyBoard(mActivity, edtOtp);


        long currTime = Calendar.getInstance().getTimeInMillis();
        Date date = new Date();
        date.setTime(currTime);
        String currentDate = Utils.showDate(date);

        updateTaskCallDetailRequest = new UpdateTaskCallDetailRequest();
        updateTaskCallDetailRequest.setCallButton2("false");

        updateTaskCallDetailRequest.setCallButton1("true");
        // The agent code comes from the first auth bean on MainActivity's static auth response,
        // which must be loaded.
        updateTaskCallDetailRequest.setAgentCode(MainActivity.agentAuthResponse.getAgentAuthBean().get(0).getAgentCode());
        updateTaskCallDetailRequest.setTransactionId(arrayResponseAssigned.get(clickPosition).getId() + "");
        updateTaskCallDetailRequest.setCallComments(arrayResponseAssigned.get(clickPosition).getEventDescription() + "");
        updateTaskCallDetailRequest.setCallBackStatus(strSpinnerDeliver + "");
        updateTaskCallDetailRequest.setCallBackSubStatus(strSpinnerNotDeliver + "");
        updateTaskCallDetailRequest.setMobileNumber1(edtNumber.getText().toString() + "");
        updateTaskCallDetailRequest.setPreviousCallStatus(arrayResponseAssigned.get(clickPosition).getCallStatusNew());
        updateTaskCallDetailRequest.setCallStatus("2");
        updateTaskCallDetailRequest.setCallBackDateTime("");
        updateTaskCallDetailRequest.setEventName(arrayResponseAssigned.get(clickPosition).getEventName());
        updateTaskCallDetailRequest.setCallDateTime(Utils.toSendDateFormat(Utils.toSendDateFormat(Utils.showDate(date))));

        android.util.Log.i("Home delivery", "home delivery " + new Gson().toJson(updateTaskCallDetailRequest));

        if (Utils.hasInternet(mContext)) {
            @SuppressLint("StaticFieldLeak") UpdateCallDetailTask callDetailTask = new UpdateCallDetailTask(mContext);
            callDetailTask.execute(new Gson().toJson(updateTaskCallDetailRequest));
        } else {
            Utils.showToast(mContext.getResources().getString(R.string.no_internet), mContext);
        }
    }

    /**
     * A null view is replaced by a fresh view so there is always a view to read a window token
     * from.
     */
    private void hideKeyBoard(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (v == null) {
            v = new View(context);
        }
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

    }


    /**
     * Posts an update request and routes the reply. The context passed in is used for the local
     * database and the final failure toast.
     */
    private class UpdateCallDetailTask extends AsyncTask<String, Void, String> {
        private ResponseError responseError;
        private final Context context;


        private UpdateCallDetailTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The message change persists on the shared dialog for later shows that do not set
            // their own.
            dialog.setMessage("Submitting Task");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = SyncServiceSeco.getInstance(mContext).updateTaskCallDetailNew(params[0]);
            // the server rejected the update, so the locally cached tasks are dropped
            if (result.equalsIgnoreCase("{\"updateFosFreebean\":null,\"error\":\"Application is not allow to access at this time!\",\"statusCode\":201,\"updateTaskResponse\":null}") || result.equalsIgnoreCase("{\"updateFosFreebean\":null,\"error\":\"No Task Updated\",\"statusCode\":200,\"updateTaskResponse\":{\"callUpdateStatus\":-1,\"ackId\":null,\"errdes\":null,\"status\":null,\"timestamp\":null}}")) {
                // The clearing runs on the background thread, which Room-style DAOs require.
                dbClient = DatabaseClient.getInstance(context).getAppDatabase();

                dbClient.newAgentTaskDao().deleteAll();
            }


            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            android.util.Log.i("Home delivery adapter ", "home delivery " + result);
            super.onPostExecute(result);
            dialog.dismiss();
            // Checks run in order: an exact validation-error body logs out; null logs out; any
            // body containing "{\"success\":false" toasts and logs out. Only then is the body
            // parsed.
            if (result != null && result.equalsIgnoreCase("{\"success\":false,\"errors\":[\t{\t\t\t\"code\":\"0\",\t\t\"reason\":\"invalid_request\",\t\t\"details\":\"Validation error\"\t}]}")) {
                responseError = new Gson().fromJson(result, ResponseError.class);
                ((BaseActivity) mActivity).appLogout();
            } else if (result == null) {
                ((BaseActivity) mActivity).appLogout();
            } else if (result != null && result.contains("{\"success\":false")) {
                Toast.makeText(mContext, "Unable to submit your task, Please try again", Toast.LENGTH_LONG).show();
                ((BaseActivity) mActivity).appLogout();
            } else {
                UpdateTaskCallDetailResponse updateTaskCallDetailResponse = new Gson().fromJson(result, UpdateTaskCallDetailResponse.class);
                // This connection-refused body has spaces after its braces and colons, so the
                // "success":false check above does not match it. It returns here with the dialog
                // left open for retry.
                if (result.equalsIgnoreCase("{ \"success\": false,  \"errors\": [    {      \"code\": \"7004\",      \"reason\": \"Connection refused\",      \"details\": \"Unable to connect  server\"    }  ]}")) {
                    Toast.makeText(mContext, "Unable to submit your task, Please try again", Toast.LENGTH_LONG).show();
                    return;
                }
                if (result.equals("{\"agentTaskAllocation\":[],\"success\":\"-1\",\"statusCode\":200,\"updateTaskResponse\":{\"callUpdateStatus\":-1}}")) {
                    Toast.makeText(mContext, "Unable to submit your task, Please try again", Toast.LENGTH_LONG).show();
                    return;
                }
                // A missing or "-1" success value means nothing was updated; returning leaves the
                // delivery dialog open.
                if (updateTaskCallDetailResponse == null || updateTaskCallDetailResponse.getSuccess() == null || updateTaskCallDetailResponse.getSuccess().equals("-1")) {
                    Toast.makeText(mContext, "Unable to submit your task, Please try again", Toast.LENGTH_LONG).show();
                    return;
                }
                if (updateTaskCallDetailResponse.getSuccess().equalsIgnoreCase("-1")) {
                    Toast.makeText(mContext, "Unable to submit your task, Please try again", Toast.LENGTH_LONG).show();
                    return;
                }
                // Only a "200" status code counts as success. The delivery dialog is closed, and
                // the fragment gets the raw result, the transaction ID, the request and the row at
                // clickPosition.
                if (updateTaskCallDetailResponse != null && updateTaskCallDetailResponse.statusCode.equalsIgnoreCase("200")) {
                    if (dialogDelivery != null) {
                        dialogDelivery.dismiss();
                    }
                    Toast.makeText(mContext, "Feedback successfully submitted", Toast.LENGTH_LONG).show();
                    if (delegateNew != null) {
                        delegateNew.pullToAssign(result, updateTaskCallDetailRequest.getTransactionId(), updateTaskCallDetailRequest, arrayResponseAssigned.get(clickPosition));
                    }
                } else {
                    Toast.makeText(context, "Unable to submit your task, Please try again", Toast.LENGTH_LONG).show();
                }

            }

        }

    }

    /**
     * Runs saveDataToDB off the main thread, then closes the referral dialog if one exists.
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
            if (dialogFeedback != null) {
                dialogFeedback.dismiss();
            }
        }
    }

    /**
     * Loads the stored task with the last request's transaction ID and overwrites its callback
     * fields from that request. The "" + prefix turns a null request value into the text "null"
     * rather than null.
     */
    private void saveDataToDB() {
        dbClient = DatabaseClient.getInstance(mContext).getAppDatabase();
        Utils.printData("MyPhoneListerner ", "saveDaataToDb dbClient");

        AgentTaskResponseNew responseNew = dbClient.newAgentTaskDao().getCustomerData(updateTaskCallDetailRequest.getTransactionId());
        responseNew.setCallBackDateTime("" + updateTaskCallDetailRequest.getCallBackDateTime());
        responseNew.setCallBackStatus("" + updateTaskCallDetailRequest.getCallBackStatus());
        responseNew.setCallBackSubStatus("" + updateTaskCallDetailRequest.getCallBackSubStatus());
        responseNew.setCallDateTime("" + updateTaskCallDetailRequest.getCallDateTime());
        responseNew.setCallDuration("" + updateTaskCallDetailRequest.getCallDuration());
        responseNew.setComments("" + updateTaskCallDetailRequest.getCallComments());
        responseNew.setId(updateTaskCallDetailRequest.getTransactionId());

        dbClient.newAgentTaskDao().update(responseNew);

        Utils.printData("MyPhoneListerner ", "saveDaataToDb dbClient using reuest params");
    }


    /**
     * Merchant-visit dialog on the same layout as home delivery, with four outcomes and the
     * not-delivered spinner hidden. The first three outcomes need a validated OTP, while Not
     * Visited can submit at once.
     */
    private void showMerchantVisit(AgentTaskResponseNew agentTaskByIdResponse) {
        otpVerified = false;
        dialogDelivery = new Dialog(mActivity, R.style.White_Dialog);
        dialogDelivery.setCancelable(false);
        dialogDelivery.setContentView(R.layout.dialog_deliver);
        dialogDelivery.setTitle("Merchant Visit");

        dialogDelivery.show();

        Spinner spinnerNotDeliver = (Spinner) dialogDelivery.findViewById(R.id.spinner_not_delivered);
        Spinner spinnerDeliver = (Spinner) dialogDelivery.findViewById(R.id.spinner_deliver);
        EditText edtName = (EditText) dialogDelivery.findViewById(R.id.edt_name);
        edtNumber = (EditText) dialogDelivery.findViewById(R.id.edt_number);
        edtOtp = (EditText) dialogDelivery.findViewById(R.id.edt_otp);
        edtOtp.setVisibility(View.GONE);

        btnSubmit = (TextView) dialogDelivery.findViewById(R.id.btn_submit);
        btnSendOtp = (TextView) dialogDelivery.findViewById(R.id.btn_send_otp);


        TextView btnDiscard = (TextView) dialogDelivery.findViewById(R.id.btn_discard);
        btnDiscard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                countDownTimer.cancel();
                hideKeyBoard(mActivity, edtOtp);
                dialogDelivery.dismiss();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deliveryAllowed) {
                    submitMerchantVisit();
                }
            }
        });

        LinearLayout layoutSpinnerNotDelivered = (LinearLayout) dialogDelivery.findViewById(R.id.layout_spinner_not_delivered);

        RelativeLayout layoutOtp = (RelativeLayout) dialogDelivery.findViewById(R.id.layout_otp);

        edtName.setText(agentTaskByIdResponse.getCustomerName());
        edtNumber.setText(agentTaskByIdResponse.getCustomerMsisdn());

        List<String> listDeliver = new ArrayList<String>();
        listDeliver.add("POS Sold");
        listDeliver.add("Visited-Demo Given");
        listDeliver.add("Not Interested");
        listDeliver.add("Not Visited");

        ArrayAdapter<String> dataAdapterDeliver = new ArrayAdapter<String>(mActivity,
                android.R.layout.simple_spinner_item, listDeliver);

        // Drop down layout style - list view with radio button
        dataAdapterDeliver.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinnerDeliver.setAdapter(dataAdapterDeliver);


        spinnerNotDeliver.setVisibility(View.GONE);

        spinnerDeliver.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                strSpinnerDeliver = spinnerDeliver.getSelectedItem().toString();
                // Positions 0 to 2 (POS Sold, Visited-Demo Given, Not Interested) require the OTP;
                // e.g. Visited-Demo Given keeps submit blocked until validation succeeds.
                if (position != 3) {
                    deliveryAllowed = otpVerified;
                    layoutOtp.setVisibility(View.VISIBLE);
                    btnSubmit.setBackgroundColor(mActivity.getResources().getColor(R.color.app_black_alpha_25_color));
                    btnSubmit.setEnabled(true);
                    layoutSpinnerNotDelivered.setVisibility(View.GONE);
                } else {

                    // Not Visited (position 3) skips the OTP and sets the sub-status to "Customer
                    // Not Visited".
                    deliveryAllowed = true;
                    btnSubmit.setBackgroundColor(mActivity.getResources().getColor(R.color.colorPrimary));
                    btnSubmit.setEnabled(true);
                    layoutOtp.setVisibility(View.GONE);
                    layoutSpinnerNotDelivered.setVisibility(View.VISIBLE);
                    strSpinnerNotDeliver = "Customer Not Visited";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        btnSendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Requests an OTP with type "2" for merchant visits.
                new SendOTPAsync(mActivity).execute(edtNumber.getText().toString(), "2");
            }
        });

        edtOtp.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edtOtp.getText().length() == 6) {
                    if (Utils.hasInternet(mActivity)) {
                        edtOtp.setImeOptions(EditorInfo.IME_ACTION_DONE);
                        Utils.hideSoftKeyboard(mActivity);
                        new ValidateOtpAsyncTask(mActivity).execute(edtNumber.getText().toString(), edtOtp.getText().toString().trim());
                    } else {
                        Toast.makeText(mActivity, R.string.no_internet, Toast.LENGTH_SHORT).show();
                    }
                }
            }


            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Builds the merchant-visit update like submitHomeDeliveryStatus but without the previous call
     * status or event name. The sub-status is forced to "Merchant Visit", replacing "OTP Verified"
     * or "Customer Not Visited" set earlier.
     */
    private void submitMerchantVisit() {
        hideKeyBoard(mActivity, edtOtp);


        long currTime = Calendar.getInstance().getTimeInMillis();
        Date date = new Date();
        date.setTime(currTime);
        String currentDate = Utils.showDate(date);
        strSpinnerNotDeliver = "Merchant Visit";
        updateTaskCallDetailRequest = new UpdateTaskCallDetailRequest();
        updateTaskCallDetailRequest.setCallButton2("false");
        updateTaskCallDetailRequest.setCallButton1("true");
        updateTaskCallDetailRequest.setAgentCode(MainActivity.agentAuthResponse.getAgentAuthBean().get(0).getAgentCode());
        updateTaskCallDetailRequest.setTransactionId(arrayResponseAssigned.get(clickPosition).getId() + "");
        updateTaskCallDetailRequest.setCallComments(arrayResponseAssigned.get(clickPosition).getEventDescription() + "");
        updateTaskCallDetailRequest.setCallBackStatus(strSpinnerDeliver + "");
        updateTaskCallDetailRequest.setCallBackSubStatus(strSpinnerNotDeliver + "");
        updateTaskCallDetailRequest.setMobileNumber1(edtNumber.getText().toString() + "");
        updateTaskCallDetailRequest.setCallStatus("2");
        updateTaskCallDetailRequest.setCallBackDateTime("");
        updateTaskCallDetailRequest.setCallDateTime(Utils.toSendDateFormat(Utils.toSendDateFormat(Utils.showDate(date))));


        if (Utils.hasInternet(mContext)) {
            @SuppressLint("StaticFieldLeak") UpdateCallDetailTask callDetailTask = new UpdateCallDetailTask(mContext);
            callDetailTask.execute(new Gson().toJson(updateTaskCallDetailRequest));
        } else {
            Utils.showToast(mContext.getResources().getString(R.string.no_internet), mContext);
        }

    }

    /**
     * Same behaviour as showDialog; the feedback dialog calls it when the row is null.
     */
    public void showErrorDialog(String title, String message, boolean isShowCancel, final boolean isFinish) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
        alertDialogBuilder.setMessage(message).setTitle(
                TextUtils.isEmpty(title) ? "Error" : title);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton(mActivity.getString(R.string.ok),
                (dialog, id) -> {
                    dialog.dismiss();
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCancelable(isShowCancel);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnCancelListener(dialog -> {

            dialog.dismiss();
        });

        alertDialog.show();
    }


    /**
     * Looks up each card view once and applies the BaseActivity typeface style 2, or style 4 for
     * the pending count. The context must be a BaseActivity.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtCustomerName;
        TextView txtCallBackTime;
        private final TextView txtCallBackTimEText;
        public Button btnViewFeedback;
        private final ImageView callButton1;
        private final ImageView callButton2;
        private final LinearLayout imgInfo;
        TextView txtLaps;
        TextView tvAddRefCallback;
        private final TextView btnDeliver;
        private final TextView txtReason;
        private final TextView txtCallbackPending;
        private final TextView txtCallDuration;
        private final TextView tvcallDurationKey;


        public ViewHolder(View v, Context context) {
            super(v);
            txtCustomerName = (TextView) v.findViewById(R.id.txt_customer_name);
            txtCallBackTime = (TextView) v.findViewById(R.id.txt_call_back_time_value);
            txtCallBackTimEText = (TextView) v.findViewById(R.id.txt_call_back_time_key);
            btnViewFeedback = (Button) v.findViewById(R.id.btn_view_feedback);
            callButton1 = (ImageView) v.findViewById(R.id.call_button1);
            callButton2 = (ImageView) v.findViewById(R.id.call_button2);
            imgInfo = (LinearLayout) v.findViewById(R.id.layout_name_holder);
            txtLaps = (TextView) v.findViewById(R.id.txt_laps);
            tvAddRefCallback = (TextView) v.findViewById(R.id.btncallBackAddRef);
            btnDeliver = (TextView) v.findViewById(R.id.btn_deliver);


            ((BaseActivity) context).setTypeFace(txtCustomerName, 2);
            ((BaseActivity) context).setTypeFace(txtCallBackTime, 2);
            ((BaseActivity) context).setTypeFace(txtCallBackTimEText, 2);
            ((BaseActivity) context).setTypeFace(btnViewFeedback, 2);

            txtReason = (TextView) v.findViewById(R.id.txt_reason_value);
            ((BaseActivity) context).setTypeFace(txtReason, 2);

            txtCallbackPending = (TextView) v.findViewById(R.id.txt_call_back_pending_value);
            ((BaseActivity) context).setTypeFace(txtCallbackPending, 4);
            ((BaseActivity) context).setTypeFace(txtLaps, 2);
            txtCallDuration = (TextView) v.findViewById(R.id.txt_callduration_value);
            tvcallDurationKey = (TextView) v.findViewById(R.id.txt_callduration_key);
            ((BaseActivity) context).setTypeFace(txtCallDuration, 2);
            ((BaseActivity) context).setTypeFace(tvcallDurationKey, 2);
        }
    }

    /**
     * Posts the referral JSON given at construction, ignoring execute parameters, and reports the
     * outcome with toasts.
     */
    private class AddReferralTask extends AsyncTask<String, Void, String> {
        private ResponseError responseError;
        private final Context context;
        String req;

        public AddReferralTask(Context context, String jsonString) {
            this.context = context;
            this.req = jsonString;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the shared progress dialog with a new one on the given context, so later
            // tasks show and dismiss this instance.
            dialog = new ProgressDialog(context);
            dialog.setMessage("Loading...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            return SyncServiceSeco.getInstance(context).addReferral("" + req);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Stays "Error" when the result is null or is not JSON with an "error" key, because
            // JSONException is caught.
            String error = "Error";
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    error = String.valueOf(jsonObject.getString("error"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // An exact validation-error body shows nothing and leaves the dialog open. A
            // missing-details 400 body toasts with the server text, e.g. "Unable to submit.Fill
            // the required details". A null result or any "success":false body shows a plain
            // failure, and anything else counts as success and closes the dialog.
            if (result != null && result.equalsIgnoreCase("{\"success\":false,\"errors\":[\t{\t\t\t\"code\":\"0\",\t\t\"reason\":\"invalid_request\",\t\t\"details\":\"Validation error\"\t}]}")) {
                responseError = new Gson().fromJson(result, ResponseError.class);
            } else if (result != null && result.contains("{\"agentTaskAllocation\":[],\"error\":\"Fill the required details\",\"statusCode\":400}")) {
                Toast.makeText(mActivity, "Unable to submit." + error, Toast.LENGTH_SHORT).show();
            } else if (result == null) {
                Toast.makeText(mActivity, "Unable to submit.", Toast.LENGTH_SHORT).show();
            } else if (result != null && result.contains("{\"success\":false")) {
                Toast.makeText(mActivity, "Unable to submit.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mActivity, "Submitted successfully", Toast.LENGTH_SHORT).show();
                dialogFeedback.dismiss();
            }
            Log.d("LeadGeneration ", "response  " + result);
        }
    }

    /**
     * Checks the typed OTP against the server and, on success, unlocks submission in whichever
     * dialog bound the shared fields.
     */
    private class ValidateOtpAsyncTask extends AsyncTask<String, Void, ResOTP> {
        private final Context context;
        String imeiNumber;


        public ValidateOtpAsyncTask(Context context) {
            this.context = context;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            imeiNumber = Utils.getDeviceIMEINumber(context);
            dialog.setMessage("Validating OTP");
            dialog.show();
        }

        @Override
        protected ResOTP doInBackground(String... params) {
            // JSONObject.quote escapes and quotes each value, so the number 9876543210 becomes
            // "9876543210" inside the hand-built body.
            String req = "{\"mobileNumber\":" + JSONObject.quote(params[0]) + ",\"otpToValidate\":" + JSONObject.quote(params[1]) + "\n" + "}";
            return SyncServiceSeco.getInstance(context).validateOTP(req);
        }

        @Override
        protected void onPostExecute(ResOTP res) {
            super.onPostExecute(res);
            dialog.dismiss();
            if (res != null) {
                // Status "200" stops the countdown, hides the send button, locks the OTP field,
                // and sets deliveryAllowed and otpVerified. It also sets the "OTP Verified"
                // sub-status, which submitMerchantVisit later overwrites.
                if (res.getStatusCode().equals("200")) {


                    countDownTimer.cancel();
                    btnSendOtp.setVisibility(View.GONE);
                    edtOtp.setFocusable(false);
                    hideKeyBoard(mActivity, edtOtp);
                    btnSubmit.setBackgroundColor(mActivity.getResources().getColor(R.color.colorPrimary));
                    btnSubmit.setEnabled(true);
                    deliveryAllowed = true;
                    otpVerified = true;
                    strSpinnerNotDeliver = "OTP Verified";
                } else {
                    String errorMsg = res.getError();
                    // The server's "Failed to validate" text is shown as "Invalid OTP"; other
                    // errors are shown as sent. Either way submission stays blocked.
                    if (res.getError().equalsIgnoreCase("Failed to validate")) {
                        errorMsg = "Invalid OTP";
                    }
                    deliveryAllowed = false;
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                }
            } else {
                deliveryAllowed = false;
                Toast.makeText(context, R.string.unexpcted_error, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Requests an OTP for params[0] with OTP type params[1], then reveals the OTP field and starts
     * the resend countdown.
     */
    private class SendOTPAsync extends AsyncTask<String, Void, ResOTP> {
        private final Context context;
        String imeiNumber;


        public SendOTPAsync(Context context) {
            this.context = context;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("Sending OTP");
            dialog.show();
        }

        @Override
        protected ResOTP doInBackground(String... params) {
            // The body carries the channel constant, the agent code from MainActivity's navigation
            // TextView and checkInDb "false"; the number and OTP type are escaped with
            // JSONObject.quote.
            String req = "{\"ChannelId\":\"" + MyAppConstants.CHANNEL_ID + "\",\n \"mobileNumber\":" + JSONObject.quote(params[0]) + ",\n \"agentCode\":" + JSONObject.quote(MainActivity.txtAgentIdNav.getText().toString()) + ",\n \"checkInDb\":\"" + "false" + "\",\n \"otpType\":" + JSONObject.quote(params[1]) + "\n" + "}";
            return SyncServiceSeco.getInstance(context).resetOTP(req);
        }

        @Override
        protected void onPostExecute(ResOTP res) {
            super.onPostExecute(res);
            dialog.dismiss();
            if (res != null) {
                // On status "200" the countdown starts, the OTP field appears and focus moves to
                // it; any other status or a null reply clears the OTP field and shows the error.
                if (res.getStatusCode().equals("200")) {
                    countDownTimer.start();

                    edtOtp.setVisibility(View.VISIBLE);
                    edtOtp.setFocusable(true);
                    btnSendOtp.setBackgroundColor(mActivity.getResources().getColor(R.color.app_black_alpha_25_color));
                    btnSendOtp.setNextFocusDownId(R.id.edt_otp);
                } else {
                    edtOtp.setText("");
                    Toast.makeText(context, res.getError(), Toast.LENGTH_SHORT).show();
                }
            } else {
                edtOtp.setText("");
                Toast.makeText(context, R.string.unexpcted_error, Toast.LENGTH_SHORT).show();
            }

        }
    }


}
