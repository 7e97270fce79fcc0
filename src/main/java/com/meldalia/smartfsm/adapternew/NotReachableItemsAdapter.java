/*
 * Shows a RecyclerView list of follow-up tasks, one card per customer, and runs every action a
 * card offers. Each card shows the customer name, a lap label worked out from the creation day,
 * the callback time with a count of days pending, and the event name. From a card the agent can
 * dial the primary or alternate number with a call-state listener attached, view details or
 * feedback, or enter referrals. The agent can also open a home-delivery or merchant-visit dialog
 * whose OTP flow runs send, then six-digit entry, then validation, then submit. Row index, current
 * dialog views, the progress dialog and the OTP flags live in adapter fields shared by all these
 * paths. A successful update is passed to the fragment given through setData.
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
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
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
import com.meldalia.smartfsm.custominterface.NotReachableInterface;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter casts the activity and the parent context to BaseActivity in several places, so it
 * only works inside a BaseActivity.
 */
public class NotReachableItemsAdapter extends RecyclerView.Adapter<NotReachableItemsAdapter.ViewHolder> {
    /**
     * This is the caller's own list object, assigned without copying. Rows index into it by
     * adapter position, and submit code later indexes it by clickPosition, so changing the list
     * while a dialog is open changes which task a submit refers to.
     */
    private final ArrayList<AgentTaskResponseNew> arrayResponseAssigned;
    private final Activity mActivity;
    /**
     * Handed to the phone-state listener each time a call is started from a row.
     */
    private final NotReachableInterface callBackInterface;
    String primaryNum;
    /**
     * Index of the row whose button was tapped last. The delivery and visit submits,
     * getAgentTaskByIdResponse and the success path of UpdateCallDetailTask all read it, so it
     * must still point at the same task when the reply arrives.
     */
    private int clickPosition;
    private PayTabFragmentNew delegate;
    /**
     * Fragment set through setData. It is passed to the phone listener at registration and
     * receives pullToAssign after a successful update. While it is null, updates still succeed but
     * nothing is refreshed.
     */
    private AllTaskFragment delegateNew;
    /**
     * One progress dialog shared by every async task here. Each task sets its own message before
     * showing it. The field is replaced by initView and by AddReferralTask, so tasks act on
     * whichever instance is current when they run.
     */
    private ProgressDialog dialog;
    private AppDatabase dbClient;
    private Context mContext;
    private UpdateTaskCallDetailRequest updateTaskCallDetailRequest;
    /**
     * dialogDelivery holds the most recent delivery or visit dialog, and UpdateCallDetailTask
     * dismisses it on success. dialogFeedback holds the referral dialog, which AddReferralTask
     * dismisses on success.
     */
    private Dialog dialogDelivery, dialogFeedback;
    /**
     * Text of the option chosen in the main spinner of the delivery or visit dialog. It is sent as
     * the callback status.
     */
    private String strSpinnerDeliver;
    /**
     * Rebound to the views of each newly opened delivery or visit dialog. The countdown timer and
     * the OTP tasks write to whichever dialog was opened last.
     */
    private TextView btnSubmit, btnSendOtp;
    private EditText edtNumber;
    private EditText edtOtp;
    /**
     * Rebound each time the referral dialog is built. submitReferral reads them when Submit is
     * pressed.
     */
    private EditText etReferrerName, etReferrerMobNo, etLeadOneName, etLeadOneMobNo, etLeadOnePincode, etLeadTwoName, etLeadTwoMobNo, etLeadTwoPincode;
    /**
     * Results of the last checkValidEntry run for each lead block.
     */
    private boolean leadOneDataCaptured = false, leadTwoDataCaptured = false;
    /**
     * Value sent as the callback sub-status. It is set by the reason spinner, by a successful OTP
     * check ("OTP Verified"), by the "Not Visited" option, and finally by submitMerchantVisit
     * itself.
     */
    private String strSpinnerNotDeliver = "";
    /**
     * Submit in the delivery and visit dialogs does nothing until this is true. A successful OTP
     * check sets it, and so does choosing an option that needs no OTP. Choosing an option that
     * needs one sets it back to otpVerified.
     */
    boolean deliveryAllowed = false;
    /**
     * Whether the OTP of the open delivery or visit dialog has been verified. Each dialog starts
     * unverified.
     */
    boolean otpVerified = false;
    /**
     * The 60000 ms value is read once, when the timer below is constructed, and fixes its length.
     * onTick later reuses the field to hold whole seconds remaining.
     */
    private long timeToEnable = 60000;
    private boolean enableResend = false;

    /**
     * Counts down the resend wait after an OTP is sent. SendOTPAsync starts it on success. It is
     * cancelled by Discard in either dialog or by a successful validation, so it stops writing
     * into a button that is closed or hidden.
     */
    CountDownTimer countDownTimer = new CountDownTimer(timeToEnable, 1000) {
        //
        // Callback function to keep track of counter
        //
        @Override
        public void onTick(long millisUntilFinished) {
            enableResend = true;
            // Integer division drops the fraction. For example, 45300 ms left becomes 45, and the
            // button reads "45 sec".
            timeToEnable = millisUntilFinished / 1000;
            btnSendOtp.setText(timeToEnable + " sec");
        }

        //
        // Callback function for when the time is up!
        //
        @Override
        public void onFinish() {
            // When the wait ends, the send button gets the primary colour back and is labelled
            // Resend. The button has no click guard, so it is the colour change that signals it
            // may be used again.
            btnSendOtp.setBackgroundColor(mActivity.getResources().getColor(R.color.colorPrimary));
            enableResend = false;
            btnSendOtp.setText("Resend");
        }
    };

    /**
     * Keeps references only. No views or dialogs are created until RecyclerView asks for the first
     * holder.
     */
    public NotReachableItemsAdapter(ArrayList<AgentTaskResponseNew> data, Activity mActivity, NotReachableInterface callBackInterface) {
        this.arrayResponseAssigned = data;
        this.mActivity = mActivity;
        this.callBackInterface = callBackInterface;
    }

    /**
     * Call this before any row starts a call. registerListener passes the current value to the
     * phone listener, and a later change does not reach an already registered listener.
     */
    public void setData(AllTaskFragment delegate) {
        delegateNew = delegate;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is what the bind code casts to BaseActivity and what the update
        // task uses. Nothing here that reads mContext can run before the first holder exists.
        mContext = parent.getContext();
        // Inflate the custom layout
        CardView cardView = (CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.list_callback_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(cardView, mActivity);
        // Every new holder makes a fresh ProgressDialog and replaces the shared field. The
        // previous instance is no longer shown by later tasks.
        initView();
        return viewHolder;
    }

    /**
     * Returns the difference between two dates in days
     */
    private long getDateDiff(SimpleDateFormat format, String oldDate, String newDate) {
        try {
            return Long.valueOf((format.parse(newDate).getTime() - format.parse(oldDate).getTime()) / (24 * 60 * 60 * 1000));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Set item views based on your views and data model
        holder.txtCustomerName.setText(arrayResponseAssigned.get(position).getSalutation() + " " + arrayResponseAssigned.get(position).getCustomerName());

        Gson gson = new Gson();
        AgentAuthResponse result = gson.fromJson(BMJSharedPrefUtils.getInstance(mContext).fetchStringPrefernce("Auth", ""), AgentAuthResponse.class);
        String leadCreationDateTime = arrayResponseAssigned.get(position).getCreationDate();
        // Only the day of the month of the creation date is used. It is read through the "dd"
        // pattern and compared as an integer.
        Date date = ((BaseActivity) mContext).parseDateBase(leadCreationDateTime);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
        String dateString = dateFormat.format(date);
        int currentDate = Integer.parseInt(dateString);
        // The first limit comes from the last entry of the lap config list and the second from the
        // entry at index 1. Both are parsed from text, so a value that is not a number stops the
        // bind.
        int lap1EnddateConfig = Integer.parseInt(result.getApplicationParamsLapConfig().get(result.getApplicationParamsLapConfig().size() - 1).getParamValue());
        int lap2EnddateConfig = Integer.parseInt(result.getApplicationParamsLapConfig().get(1).getParamValue());
        // Both comparisons are strict. With last entry 20 and index-1 entry 10: day 5 gives lap_1,
        // day 12 gives lap_2, and days 20 to 31 give lap_3.
        if (currentDate < lap1EnddateConfig) {
            if (currentDate < lap2EnddateConfig) {
                holder.txtLaps.setText(R.string.lap_1);
            } else {
                holder.txtLaps.setText(R.string.lap_2);
            }
        } else {
            holder.txtLaps.setText(R.string.lap_3);
        }

        // The callback time and pending days are only filled in when a sub-status exists;
        // otherwise they are cleared.
        if (arrayResponseAssigned.get(position).getCallBackSubStatus() != null) {
            holder.txtCallBackTime.setText(Utils.showDateFormat(arrayResponseAssigned.get(position).getCallDateTime()));
            String callBackTime = arrayResponseAssigned.get(position).getCallDateTime();
            int callBackCount = 0;
            // With no callback time the count stays 0 and the pending field is left blank.
            if (!TextUtils.isEmpty(callBackTime)) {
                String currentDateTime = Utils.getCurrentDate();
                SimpleDateFormat dateFormatNew = new SimpleDateFormat("dd-MM-yy");
                // Only the text before the first space of each value is kept and parsed as
                // dd-MM-yy, so times of day do not affect the count.
                currentDateTime = currentDateTime.split(" ")[0];
                callBackTime = callBackTime.split(" ")[0];
                callBackCount = (int) getDateDiff(dateFormatNew, callBackTime, currentDateTime);
            }
            // A count of 1 gets the singular "Day". Any other non-zero count, including a negative
            // one when the callback day is later than today, gets "Days".
            if (callBackCount == 0) {
                holder.txtCallbackPending.setText("");
            } else if (callBackCount == 1) {
                holder.txtCallbackPending.setText(callBackCount + " Day");
            } else {
                holder.txtCallbackPending.setText(callBackCount + " Days");
            }
        } else {
            holder.txtCallBackTime.setText("");
            holder.txtCallbackPending.setText("");
        }
        // Tags are rewritten on every bind, so these click handlers read the position the card
        // shows now rather than the one it had when first bound.
        holder.callButton1.setTag(position);
        holder.callButton2.setTag(position);
        holder.btnViewFeedback.setTag(position);
        holder.txtReason.setText(arrayResponseAssigned.get(position).getEventName());

        // A missing number makes the button INVISIBLE rather than GONE, so the card keeps its
        // layout space.
        if (arrayResponseAssigned.get(position).getCustomerMsisdn() == null || TextUtils.isEmpty(arrayResponseAssigned.get(position).getCustomerMsisdn())) {
            holder.callButton1.setVisibility(View.INVISIBLE);
        } else {
            holder.callButton1.setVisibility(View.VISIBLE);
        }

        if (arrayResponseAssigned.get(position).getAlternateNumber() == null || TextUtils.isEmpty(arrayResponseAssigned.get(position).getAlternateNumber())) {
            holder.callButton2.setVisibility(View.INVISIBLE);
        } else {
            holder.callButton2.setVisibility(View.VISIBLE);
        }

        // The feedback dialog is filled from the row already in the list, with no network call.
        holder.btnViewFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                clickPosition = position;
                showFeedBackDialog(arrayResponseAssigned.get(position));
            }
        });

        // The delivery button is only changed while this flag is set. The sub-status is matched
        // case-insensitively to choose both the button label and the label shown beside the
        // callback time.
        if (MyAppConstants.isHomeDelivEnabled) {

            if ("home delivery".equalsIgnoreCase(arrayResponseAssigned.get(position).getCallBackSubStatus())) {
                holder.btnDeliver.setVisibility(View.VISIBLE);
                holder.btnDeliver.setText("Home Deliver");
                holder.txtCallBackTimEText.setText(R.string.delivered_at);
            } else if ("Merchant visit".equalsIgnoreCase(arrayResponseAssigned.get(position).getCallBackSubStatus())) {
                holder.btnDeliver.setVisibility(View.VISIBLE);
                holder.btnDeliver.setText("Merchant Visit");
                holder.txtCallBackTimEText.setText(R.string.delivered_at);
            } else {
                holder.btnDeliver.setVisibility(View.GONE);
                holder.txtCallBackTimEText.setText(R.string.call_at);
            }

            // The listener captures this bind's position and is replaced on every rebind. On click
            // the sub-status is checked again: "home delivery" opens the delivery dialog, and any
            // other value opens the merchant-visit dialog.
            holder.btnDeliver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
            public void onClick(View view) {
                int position = (int) view.getTag();
                clickPosition = position;
                AgentTaskResponseNew responseAssignement = arrayResponseAssigned.get(position);
                primaryNum = arrayResponseAssigned.get(position).getCustomerMsisdn();
                // ACTION_CALL places the call directly and needs the CALL_PHONE permission. The
                // slot extras and, on API 23 and up, the first call-capable phone account ask the
                // dialer to use the first SIM or account.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.putExtra("com.android.phone.extra.slot", 0);
                intent.putExtra("simSlot", 0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    TelecomManager telecomManager = (TelecomManager) mContext.getSystemService(Context.TELECOM_SERVICE);
                    List<PhoneAccountHandle> phoneAccountHandleList = telecomManager.getCallCapablePhoneAccounts();
                    if (phoneAccountHandleList != null && !phoneAccountHandleList.isEmpty()) {
                        intent.putExtra("android.telecom.extra.PHONE_ACCOUNT_HANDLE", phoneAccountHandleList.get(0));
                    }
                }

                intent.setData(Uri.parse("tel:" + arrayResponseAssigned.get(position).getCustomerMsisdn()));


                // The permission is checked before anything else happens. If it is missing, only a
                // toast is shown: no listener is registered and no call is started.
                if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(mActivity, "Please give call permission ", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The listener is registered before the call starts so that the call-state changes
                // it causes are seen. The value 1 marks a call to the primary number.
                registerListener(mActivity, 1, responseAssignement, callBackInterface);
                mActivity.startActivity(intent);
            }
        });

        holder.callButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                clickPosition = position;
                AgentTaskResponseNew responseAssignement = arrayResponseAssigned.get(position);
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.putExtra("com.android.phone.extra.slot", 0);
                intent.putExtra("simSlot", 0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    TelecomManager telecomManager = (TelecomManager) mContext.getSystemService(Context.TELECOM_SERVICE);
                    List<PhoneAccountHandle> phoneAccountHandleList = telecomManager.getCallCapablePhoneAccounts();
                    if (phoneAccountHandleList != null && !phoneAccountHandleList.isEmpty()) {
                        intent.putExtra("android.telecom.extra.PHONE_ACCOUNT_HANDLE", phoneAccountHandleList.get(0));
                    }
                }
                // This button dials the alternate number but otherwise builds the same intent as
                // the primary button.
                intent.setData(Uri.parse("tel:" + arrayResponseAssigned.get(position).getAlternateNumber()));


                if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(mActivity, "Please give call permission ", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The value 2 marks a call to the alternate number.
                registerListener(mActivity, 2, responseAssignement, callBackInterface);
                mActivity.startActivity(intent);
            }
        });

        holder.imgInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new details dialog is built on each tap. Its fields are looked up after
                // setContentView and filled from the row at the position captured at bind time.
                Dialog customerDetailDialog = new Dialog(mActivity, R.style.White_Dialog_custom);
                customerDetailDialog.setCancelable(true);
                customerDetailDialog.setContentView(R.layout.fragment_customer_details);
                customerDetailDialog.setTitle("Details");
                customerDetailDialog.show();
                TextView name = (TextView) customerDetailDialog.findViewById(R.id.tv_customer_name);
                name.setText(arrayResponseAssigned.get(position).getSalutation() + " " + arrayResponseAssigned.get(position).getCustomerName());

                TextView address = (TextView) customerDetailDialog.findViewById(R.id.tv_address);
                address.setText(arrayResponseAssigned.get(position).getAddress());

                TextView email = (TextView) customerDetailDialog.findViewById(R.id.tv_email);
                email.setText(arrayResponseAssigned.get(position).getEmail());

                TextView mobileAlternate = (TextView) customerDetailDialog.findViewById(R.id.tv_mobile_alternate);
                mobileAlternate.setText(arrayResponseAssigned.get(position).getAlternateNumber());

                TextView mobilenumber = (TextView) customerDetailDialog.findViewById(R.id.tv_mobile_number);
                mobilenumber.setText(arrayResponseAssigned.get(position).getCustomerMsisdn());

                ((BaseActivity) mActivity).setTypeFace((TextView) customerDetailDialog.findViewById(R.id.tv_customer_name), 2);
                ((BaseActivity) mActivity).setTypeFace((TextView) customerDetailDialog.findViewById(R.id.tv_address), 2);
                ((BaseActivity) mActivity).setTypeFace((TextView) customerDetailDialog.findViewById(R.id.tv_email), 2);
                ((BaseActivity) mActivity).setTypeFace((TextView) customerDetailDialog.findViewById(R.id.tv_mobile_alternate), 2);
                ((BaseActivity) mActivity).setTypeFace((TextView) customerDetailDialog.findViewById(R.id.tv_mobile_number), 2);
            }
        });
        // The referral button appears only while the flag is set. The referrer's name and number
        // are pre-filled from this row's customer.
        if (MyAppConstants.isAddRefEnbled) {
            holder.tvAddRefCallback.setVisibility(View.VISIBLE);
            holder.tvAddRefCallback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String custName = arrayResponseAssigned.get(position).getCustomerName();
                    String custNum = arrayResponseAssigned.get(position).getCustomerMsisdn();
                    addReferralFunctionality(custName, custNum);
                }
            });
        }
    }

    /**
     * Builds the referral dialog and stores its fields in adapter fields for submitReferral.
     * Because the dialog cannot be cancelled, it closes only through Discard or a successful
     * AddReferralTask.
     */
    private void addReferralFunctionality(String custName, String custNum) {
        dialogFeedback = new Dialog(mActivity, R.style.White_Dialog);
        dialogFeedback.setContentView(R.layout.fragment_referer);
        dialogFeedback.setCancelable(false);
        dialogFeedback.setTitle("Enter Referral Details");

        etReferrerName = (EditText) dialogFeedback.findViewById(R.id.etReferrerName);
        etReferrerMobNo = (EditText) dialogFeedback.findViewById(R.id.etReferrerMobNo);
        ((BaseActivity) mActivity).setTypeFace(etReferrerName, 2);
        ((BaseActivity) mActivity).setTypeFace(etReferrerMobNo, 2);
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


        final ImageView ivleadOne = (ImageView) dialogFeedback.findViewById(R.id.ivleadOne);
        // The first lead section's arrow starts at 180 degrees and the other two at 0. The
        // rotation is the only state the header taps read to decide the next angle.
        ivleadOne.setRotation(180);
        final ImageView ivleadTwo = (ImageView) dialogFeedback.findViewById(R.id.ivleadTwo);
        final ImageView ivleadThree = (ImageView) dialogFeedback.findViewById(R.id.ivleadThree);

        final LinearLayout llLeadOne = (LinearLayout) dialogFeedback.findViewById(R.id.llLeadOne);
        final LinearLayout llLeadTwo = (LinearLayout) dialogFeedback.findViewById(R.id.llLeadTwo);
        final LinearLayout llLeadThree = (LinearLayout) dialogFeedback.findViewById(R.id.llLeadThree);

        RelativeLayout layoutOne = (RelativeLayout) dialogFeedback.findViewById(R.id.layoutOne);
        RelativeLayout layoutTwo = (RelativeLayout) dialogFeedback.findViewById(R.id.layoutTwo);
        RelativeLayout layoutThree = (RelativeLayout) dialogFeedback.findViewById(R.id.layoutThree);

        etReferrerName.setText(custName);
        etReferrerMobNo.setText(custNum);
        final TextView btnSubmit = (TextView) dialogFeedback.findViewById(R.id.btnSubmit);
        ((BaseActivity) mActivity).setTypeFace(btnSubmit, 2);
        TextView btnDiscard = (TextView) dialogFeedback.findViewById(R.id.btnDiscard);
        ((BaseActivity) mActivity).setTypeFace(btnDiscard, 2);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitReferral();
            }
        });
        btnDiscard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogFeedback.dismiss();
            }
        });

        layoutOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each header tap flips its arrow between 0 and 180 degrees and toggles its
                // section between VISIBLE and GONE. Two taps on the first header take the arrow
                // from 180 to 0 and back to 180.
                float deg = ivleadOne.getRotation() == 180F ? 0F : 180F;
                ivleadOne.animate().rotation(deg).setInterpolator(new AccelerateDecelerateInterpolator());
                if (llLeadOne.getVisibility() == View.VISIBLE) {
                    llLeadOne.setVisibility(View.GONE);
                } else {
                    llLeadOne.setVisibility(View.VISIBLE);
                }
            }
        });
        layoutTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                float deg = ivleadTwo.getRotation() == 180F ? 0F : 180F;
                ivleadTwo.animate().rotation(deg).setInterpolator(new AccelerateDecelerateInterpolator());
                if (llLeadTwo.getVisibility() == View.VISIBLE) {
                    llLeadTwo.setVisibility(View.GONE);
                } else {
                    llLeadTwo.setVisibility(View.VISIBLE);
                }
            }
        });
        layoutThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                float deg = ivleadThree.getRotation() == 180F ? 0F : 180F;
                ivleadThree.animate().rotation(deg).setInterpolator(new AccelerateDecelerateInterpolator());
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
     * Checks one lead block and shows a toast for the first problem found. The label "one" or
     * "two" sets the suffix on each message and decides whether a fully blank block is allowed.
     */
    private boolean checkValidEntry(EditText leadName, EditText leadMobile, EditText address, String leadNum) {
        String leadNumber = "";
        if (leadNum.equalsIgnoreCase("one")) {
            leadNumber = "-1";
        } else if (leadNum.equalsIgnoreCase("two")) {
            leadNumber = "-2";
        }
        // Filling only one of name or mobile fails. When both are blank, lead one fails. Lead two
        // fails only if its address field has text; otherwise the method falls through to true, so
        // lead two can be left entirely empty.
        if (TextUtils.isEmpty(leadName.getText().toString().trim()) || TextUtils.isEmpty(leadMobile.getText().toString().trim())) {
            if (TextUtils.isEmpty(leadName.getText().toString().trim()) && !TextUtils.isEmpty(leadMobile.getText().toString().trim())) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.lead_name) + " " + leadNumber, Toast.LENGTH_SHORT).show();
                return false;
            }
            if (!TextUtils.isEmpty(leadName.getText().toString().trim()) && TextUtils.isEmpty(leadMobile.getText().toString().trim())) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.lead_number) + " " + leadNumber, Toast.LENGTH_SHORT).show();
                return false;
            }
            if (leadNum.equalsIgnoreCase("one")) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.lead_name_num) + " " + leadNumber, Toast.LENGTH_SHORT).show();
                return false;
            } else {
                if (leadNum.equalsIgnoreCase("two") && !TextUtils.isEmpty(address.getText().toString().trim())) {
                    Toast.makeText(mActivity, "Enter valid details of lead " + leadNumber, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }


        } else {
            // The trimmed name must be at least 3 characters, must not contain a double space,
            // ".." or ",,", and must not start with "." or ",". For example, "Ab" and ".Abc" are
            // rejected and "Abc" passes.
            if (leadName.getText().toString().trim().contains("  ") || leadName.getText().toString().trim().contains("..") || leadName.getText().toString().trim().length() < 3
                    || leadName.getText().toString().trim().contains(",,") || leadName.getText().toString().trim().startsWith(".") || leadName.getText().toString().trim().startsWith(",")) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.lead_name) + " " + leadNumber, Toast.LENGTH_SHORT).show();
                return false;
            } else {
                // The length test uses trimmed text and must equal 10, while the leading-zero test
                // uses the raw text. The characters are not checked to be digits here.
                if (leadMobile.getText().toString().trim().length() != 10 || leadMobile.getText().toString().startsWith("0")) {
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.not_valid_mobilenum) + " of lead " + leadNumber, Toast.LENGTH_SHORT).show();
                    return false;
                } else {
                    // Once name and mobile pass, the address or pincode must not be blank.
                    if (address.getText().toString().trim().length() == 0) {
                        Toast.makeText(mActivity, "Enter valid address or pincode of lead " + leadNumber, Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }

            }
        }
        return true;
    }

    /**
     * Both blocks are always validated, so two toasts can appear together. The request is built
     * and sent only when both pass. The agent ID is read from the static navigation text view in
     * MainActivity.
     */
    private void submitReferral() {
        leadOneDataCaptured = checkValidEntry(etLeadOneName, etLeadOneMobNo, etLeadOnePincode, "one");
        leadTwoDataCaptured = checkValidEntry(etLeadTwoName, etLeadTwoMobNo, etLeadTwoPincode, "two");
        if (leadOneDataCaptured && leadTwoDataCaptured) {
            AddRefRequest addrefRequest = new AddRefRequest();

            addrefRequest.setAgentID("" + MainActivity.txtAgentIdNav.getText().toString().trim());
            addrefRequest.setCustomerName(etReferrerName.getText().toString().trim());
            addrefRequest.setCustomerNo(etReferrerMobNo.getText().toString().trim());

            if (leadOneDataCaptured) {
                addrefRequest.setLead1Name(etLeadOneName.getText().toString().trim());
                addrefRequest.setLead1Number(etLeadOneMobNo.getText().toString().trim());
                addrefRequest.setLead1Pincode(etLeadOnePincode.getText().toString().trim());
            } else {
                addrefRequest.setLead1Name("");
                addrefRequest.setLead1Number("");
                addrefRequest.setLead1Pincode(etLeadOnePincode.getText().toString().trim());
            }

            if (leadTwoDataCaptured) {
                addrefRequest.setLead2Name(etLeadTwoName.getText().toString().trim());
                addrefRequest.setLead2Number(etLeadTwoMobNo.getText().toString().trim());
                addrefRequest.setLead2Pincode(etLeadTwoPincode.getText().toString().trim());
            } else {
                addrefRequest.setLead2Name("");
                addrefRequest.setLead2Number("");
                addrefRequest.setLead2Pincode(etLeadTwoPincode.getText().toString().trim());
            }
            // The request is serialised with Gson and posted by AddReferralTask. The referral
            // dialog stays open until that task reports success.
            Gson gson = new Gson();
            String reqStr = gson.toJson(addrefRequest);
            AddReferralTask addReferralTask = new AddReferralTask(mActivity, reqStr);
            addReferralTask.execute();
        }
    }

    /**
     * Builds a one-button alert. An empty title becomes "Error". iscancleable controls whether
     * Back closes it, and a touch outside never does. Both OK and cancel just dismiss it.
     */
    public void showDialog(String title, String msg, boolean iscancleable, final boolean isFinish) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
        alertDialogBuilder.setMessage(msg).setTitle(TextUtils.isEmpty(title) ? "Error" : title);
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setPositiveButton(mActivity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCancelable(iscancleable);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * The listener comes from a shared getInstance, so each call hands that same object this row's
     * task, button index, callback and the current fragment before subscribing it to call-state
     * changes.
     */
    public void registerListener(Context mContext, int button, AgentTaskResponseNew arrayResponseAllocation, NotReachableInterface callBackInterface) {
        MyPhoneListenerNew phoneStateListener = MyPhoneListenerNew.getInstance();
        phoneStateListener.setData(mContext, button, arrayResponseAllocation, callBackInterface, delegateNew);
        TelephonyManager mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        mTelephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public int getItemCount() {
        return arrayResponseAssigned.size();
    }

    /**
     * Creates the shared progress dialog as non-cancellable, so a task's dialog stays up until
     * that task dismisses it.
     */
    private void initView() {
        dialog = new ProgressDialog(mActivity);
        dialog.setCancelable(false);
        dialog.setMessage("Loading");
    }

    /**
     * Fetches the task at clickPosition, so a row must have been tapped first. Offline, it only
     * shows a toast. Online, it shows the shared dialog, which UserFeedbackTask dismisses when the
     * reply arrives.
     */
    public void getAgentTaskByIdResponse() {
        if (Utils.hasInternet(mActivity)) {
            dialog.show();
            AgentTaskByIdRequest taskByIdRequest = new AgentTaskByIdRequest();
            taskByIdRequest.setTransactionId(arrayResponseAssigned.get(clickPosition).getId() + "");
            new UserFeedbackTask(mActivity).execute(new Gson().toJson(taskByIdRequest));
        } else {
            Utils.showToast(mActivity.getResources().getString(R.string.no_internet), mActivity);
        }
    }

    /**
     * Fills a read-only feedback dialog from the task. The call duration is formatted but its
     * field is hidden. When comments are empty, the event description is shown instead. A null
     * task opens an error alert in place of the dialog.
     */
    private void showFeedBackDialog(AgentTaskResponseNew agentTaskByIdResponse) {
        if (agentTaskByIdResponse != null) {
            final Dialog dialog = new Dialog(mActivity, R.style.White_Dialog);
            dialog.setContentView(R.layout.dialog_feed_back);
            dialog.setTitle("View Feedback");
            //set up text
            ((EditText) dialog.findViewById(R.id.edt_name)).setText(agentTaskByIdResponse.getSalutation() + " " + agentTaskByIdResponse.getCustomerName());
            ((EditText) dialog.findViewById(R.id.edt_reason)).setText(agentTaskByIdResponse.getEventName());
            ((EditText) dialog.findViewById(R.id.edt_call_time)).setText(Utils.showDateFormat(agentTaskByIdResponse.getCallDateTime()));
            ((EditText) dialog.findViewById(R.id.edt_call_duration)).setText(Utils.getTimeDisplayString(agentTaskByIdResponse.getCallDuration()));
            dialog.findViewById(R.id.edt_call_duration).setVisibility(View.GONE);
            if (!TextUtils.isEmpty(agentTaskByIdResponse.getComments())) {

                ((EditText) dialog.findViewById(R.id.edt_comment)).setText(agentTaskByIdResponse.getComments());
            } else {

                ((EditText) dialog.findViewById(R.id.edt_comment)).setText(agentTaskByIdResponse.getEventDescription());
            }
            ((EditText) dialog.findViewById(R.id.edt_call_status)).setText(agentTaskByIdResponse.getCallBackStatus());
            ((EditText) dialog.findViewById(R.id.edt_call_sub_status)).setText(agentTaskByIdResponse.getCallBackSubStatus());

            final Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            showErrorDialog("", "ID not available", true, false);
        }
    }

    /**
     * Opens the home-delivery dialog. Delivering needs a verified OTP for the number in the
     * dialog, while "Could not deliver" only needs a reason. The dialog cannot be cancelled, so it
     * closes only through Discard or a successful update.
     */
    private void showDeliveryDialog(AgentTaskResponseNew agentTaskByIdResponse) {
        // Reset first so that a verification from an earlier dialog does not carry over.
        // deliveryAllowed is not reset here; the spinner's first selection sets it.
        otpVerified = false;
        dialogDelivery = new Dialog(mActivity, R.style.White_Dialog);
        dialogDelivery.setCancelable(false);
        dialogDelivery.setContentView(R.layout.dialog_deliver);
        dialogDelivery.setTitle("Home Delivery");
        dialogDelivery.show();

        final Spinner spinnerNotDelivered = (Spinner) dialogDelivery.findViewById(R.id.spinner_not_delivered);
        final Spinner spinnerDeliver = (Spinner) dialogDelivery.findViewById(R.id.spinner_deliver);
        final EditText edtName = (EditText) dialogDelivery.findViewById(R.id.edt_name);
        // Rebinding these shared fields makes the timer, the OTP tasks and the submit code act on
        // this dialog.
        edtNumber = (EditText) dialogDelivery.findViewById(R.id.edt_number);
        edtOtp = (EditText) dialogDelivery.findViewById(R.id.edt_otp);
        // The OTP field stays hidden until SendOTPAsync reports success.
        edtOtp.setVisibility(View.GONE);
        btnSubmit = (TextView) dialogDelivery.findViewById(R.id.btn_submit);
        btnSendOtp = (TextView) dialogDelivery.findViewById(R.id.btn_send_otp);
        final TextView btnDiscard = (TextView) dialogDelivery.findViewById(R.id.btn_discard);
        btnDiscard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling the timer stops its callbacks from writing into the button of a
                // dismissed dialog.
                countDownTimer.cancel();
                hideKeyBoard(mActivity, edtOtp);
                dialogDelivery.dismiss();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit is gated by the flag, not by the view's enabled state. The button stays
                // enabled in both spinner branches, and grey only signals that a tap will be
                // ignored.
                if (deliveryAllowed) {
                    submitHomeDeliveryStatus();
                }
            }
        });
        final LinearLayout layoutSpinnerNotDelivered = (LinearLayout) dialogDelivery.findViewById(R.id.layout_spinner_not_delivered);
        final RelativeLayout layoutOtp = (RelativeLayout) dialogDelivery.findViewById(R.id.layout_otp);
        edtName.setText(agentTaskByIdResponse.getCustomerName());
        edtNumber.setText(agentTaskByIdResponse.getCustomerMsisdn());
        // The order matters: the spinner listener treats position 0 as the OTP path and every
        // other position as the not-delivered path.
        List<String> spinnerArrayDelivery = new ArrayList<String>();
        spinnerArrayDelivery.add("Deliver");
        spinnerArrayDelivery.add("Could not deliver");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item, spinnerArrayDelivery);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerDeliver.setAdapter(adapter);

        List<String> spinnerArrayNotDeliver = new ArrayList<String>();
        spinnerArrayNotDeliver.add("House Locked");
        spinnerArrayNotDeliver.add("Customer Changed Mind");
        spinnerArrayNotDeliver.add("Incorrect Address");
        ArrayAdapter<String> adapterNotDeliver = new ArrayAdapter<>(mActivity, android.R.layout.simple_spinner_item, spinnerArrayNotDeliver);
        adapterNotDeliver.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerNotDelivered.setAdapter(adapterNotDeliver);


        // The chosen reason is stored as the sub-status. Its spinner is shown only for "Could not
        // deliver".
        spinnerNotDelivered.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                strSpinnerNotDeliver = spinnerNotDelivered.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerDeliver.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                strSpinnerDeliver = spinnerDeliver.getSelectedItem().toString();

                // "Deliver" needs an OTP, so the OTP row is shown and submit stays greyed until
                // validation succeeds, unless this dialog's OTP is already verified. "Could not
                // deliver" needs none; it enables submit at once and asks for a reason.
                if (i == 0) {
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
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        btnSendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the number currently in the editable field, not the one loaded from the
                // task, with OTP type "3". The merchant-visit dialog sends type "2".
                new SendOTPAsync(mActivity).execute(edtNumber.getText().toString(), "3");
            }
        });
        edtOtp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Validation starts whenever an edit leaves exactly 6 characters, so replacing a
                // digit in a full code starts another request. Offline, only a toast is shown and
                // nothing is validated.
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
     * Builds the update for the task at clickPosition from the dialog's state. The status is the
     * main spinner's text and the sub-status is strSpinnerNotDeliver. For example, "Deliver" after
     * a good OTP sends "Deliver"/"OTP Verified", and "Could not deliver" with "House Locked" sends
     * "Could not deliver"/"House Locked".
     */
    private void submitHomeDeliveryStatus() {
        hideKeyBoard(mActivity, edtOtp);
        long millis = Calendar.getInstance().getTimeInMillis();
        Date date = new Date();
        date.setTime(millis);
        Utils.showDate(date);

        // Kept in a field because the update task reads it after the server replies.
        updateTaskCallDetailRequest = new UpdateTaskCallDetailRequest();
        updateTaskCallDetailRequest.setCallButton2("false");
        updateTaskCallDetailRequest.setCallButton1("true");
        updateTaskCallDetailRequest.setAgentCode(MainActivity.agentAuthResponse.getAgentAuthBean().get(0).getAgentCode());
        // The transaction ID, comments, previous status and event name all come from the row at
        // clickPosition, so that index must not have changed since the dialog was opened.
        updateTaskCallDetailRequest.setTransactionId(arrayResponseAssigned.get(clickPosition).getId() + "");
        updateTaskCallDetailRequest.setCallComments(arrayResponseAssigned.get(clickPosition).getEventDescription() + "");
        updateTaskCallDetailRequest.setCallBackStatus("" + strSpinnerDeliver);
        updateTaskCallDetailRequest.setCallBackSubStatus(strSpinnerNotDeliver + "");
        updateTaskCallDetailRequest.setMobileNumber1(edtNumber.getText().toString() + "");
        updateTaskCallDetailRequest.setPreviousCallStatus(arrayResponseAssigned.get(clickPosition).getCallStatusNew());
        updateTaskCallDetailRequest.setCallStatus("2");
        updateTaskCallDetailRequest.setCallBackDateTime("");
        // The call time is the current moment, formatted through the Utils helpers. The callback
        // time is sent empty.
        updateTaskCallDetailRequest.setCallDateTime(Utils.toSendDateFormat(Utils.toSendDateFormat(Utils.showDate(date))));
        updateTaskCallDetailRequest.setEventName(arrayResponseAssigned.get(clickPosition).getEventName());
        Log.i("Home delivery", "home delivery " + new Gson().toJson(updateTaskCallDetailRequest));
        // Offline, a toast is shown and the dialog stays open, so the agent can press Submit again
        // later.
        if (Utils.hasInternet(mContext)) {
            new NotReachableItemsAdapter.UpdateCallDetailTask(mContext).execute(new Gson().toJson(updateTaskCallDetailRequest));
        } else {
            Utils.showToast(mContext.getResources().getString(R.string.no_internet), mContext);
        }

    }

    /**
     * Closes the soft keyboard using the window token of the given view. With no view, a new View
     * supplies the token.
     */
    private void hideKeyBoard(Context activity, View currentFocus) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = currentFocus;
        //If no view is given, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Builds the same kind of alert as showDialog. showFeedBackDialog uses it when no task is
     * given.
     */
    public void showErrorDialog(String title, String msg, boolean iscancleable, final boolean isFinish) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
        alertDialogBuilder.setMessage(msg).setTitle(TextUtils.isEmpty(title) ? "Error" : title);
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setPositiveButton(mActivity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCancelable(iscancleable);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Opens the merchant-visit dialog on the delivery layout, with four outcomes instead of two.
     * Outcomes 0 to 2 need a verified OTP; "Not Visited" does not.
     */
    private void showMerchantVisit(AgentTaskResponseNew agentTaskByIdResponse) {
        otpVerified = false;
        dialogDelivery = new Dialog(mActivity, R.style.White_Dialog);
        dialogDelivery.setCancelable(false);
        dialogDelivery.setContentView(R.layout.dialog_deliver);
        dialogDelivery.setTitle("Merchant Visit");
        dialogDelivery.show();

        final Spinner spinnerNotDelivered = (Spinner) dialogDelivery.findViewById(R.id.spinner_not_delivered);
        final Spinner spinnerDeliver = (Spinner) dialogDelivery.findViewById(R.id.spinner_deliver);
        final EditText edtName = (EditText) dialogDelivery.findViewById(R.id.edt_name);
        edtNumber = (EditText) dialogDelivery.findViewById(R.id.edt_number);
        edtOtp = (EditText) dialogDelivery.findViewById(R.id.edt_otp);
        edtOtp.setVisibility(View.GONE);
        btnSubmit = (TextView) dialogDelivery.findViewById(R.id.btn_submit);
        btnSendOtp = (TextView) dialogDelivery.findViewById(R.id.btn_send_otp);
        final TextView btnDiscard = (TextView) dialogDelivery.findViewById(R.id.btn_discard);
        btnDiscard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countDownTimer.cancel();
                hideKeyBoard(mActivity, edtOtp);
                dialogDelivery.dismiss();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deliveryAllowed) {
                    submitMerchantVisit();
                }
            }
        });
        final LinearLayout layoutSpinnerNotDelivered = (LinearLayout) dialogDelivery.findViewById(R.id.layout_spinner_not_delivered);
        final RelativeLayout layoutOtp = (RelativeLayout) dialogDelivery.findViewById(R.id.layout_otp);
        edtName.setText(agentTaskByIdResponse.getCustomerName());
        edtNumber.setText(agentTaskByIdResponse.getCustomerMsisdn());
        List<String> spinnerArrayDelivery = new ArrayList<String>();
        spinnerArrayDelivery.add("POS Sold");
        spinnerArrayDelivery.add("Visited-Demo Given");
        spinnerArrayDelivery.add("Not Interested");
        spinnerArrayDelivery.add("Not Visited");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item, spinnerArrayDelivery);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerDeliver.setAdapter(adapter);

        // Only the reason spinner is hidden. Its surrounding layout is still toggled by the
        // selection listener below.
        spinnerNotDelivered.setVisibility(View.GONE);

        spinnerDeliver.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                strSpinnerDeliver = spinnerDeliver.getSelectedItem().toString();

                // Positions 0 to 2 take the OTP path and submit is gated on otpVerified. Position
                // 3, "Not Visited", enables submit at once and stores "Customer Not Visited".
                if (i != 3) {
                    deliveryAllowed = otpVerified;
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
                    strSpinnerNotDeliver = "Customer Not Visited";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        btnSendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The merchant-visit dialog requests OTP type "2".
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
     * Sends the merchant-visit result for the task at clickPosition. The status is the chosen
     * outcome's text.
     */
    private void submitMerchantVisit() {
        hideKeyBoard(mActivity, edtOtp);
        long millis = Calendar.getInstance().getTimeInMillis();
        Date date = new Date();
        date.setTime(millis);
        Utils.showDate(date);
        // The sub-status is set to "Merchant Visit" here, replacing any value stored by the
        // spinner or the OTP check before the request is built.
        strSpinnerNotDeliver = "Merchant Visit";
        updateTaskCallDetailRequest = new UpdateTaskCallDetailRequest();
        updateTaskCallDetailRequest.setCallButton2("false");
        updateTaskCallDetailRequest.setCallButton1("true");
        updateTaskCallDetailRequest.setAgentCode(MainActivity.agentAuthResponse.getAgentAuthBean().get(0).getAgentCode());
        updateTaskCallDetailRequest.setTransactionId(arrayResponseAssigned.get(clickPosition).getId() + "");
        updateTaskCallDetailRequest.setCallComments(arrayResponseAssigned.get(clickPosition).getEventDescription() + "");
        updateTaskCallDetailRequest.setCallBackStatus("" + strSpinnerDeliver);
        updateTaskCallDetailRequest.setCallBackSubStatus(strSpinnerNotDeliver + "");
        updateTaskCallDetailRequest.setMobileNumber1(edtNumber.getText().toString() + "");
        updateTaskCallDetailRequest.setCallStatus("2");
        updateTaskCallDetailRequest.setCallBackDateTime("");
        updateTaskCallDetailRequest.setCallDateTime(Utils.toSendDateFormat(Utils.toSendDateFormat(Utils.showDate(date))));
        if (Utils.hasInternet(mContext)) {
            new NotReachableItemsAdapter.UpdateCallDetailTask(mContext).execute(new Gson().toJson(updateTaskCallDetailRequest));
        } else {
            Utils.showToast(mContext.getResources().getString(R.string.no_internet), mContext);
        }

    }

    /**
     * Fetches one task by transaction ID. Every failure reply ends in appLogout.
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
            // Dismisses the shared dialog that getAgentTaskByIdResponse showed.
            dialog.dismiss();
            // The exact validation-error body, a null result, and any body containing
            // {"success":false all lead to appLogout. The exact match is tested first, but it ends
            // the same way.
            if (result != null && result.equalsIgnoreCase("{\"success\":false,\"errors\":[\t{\t\t\t\"code\":\"0\",\t\t\"reason\":\"invalid_request\",\t\t\"details\":\"Validation error\"\t}]}")) {
                responseError = new Gson().fromJson(result, ResponseError.class);
                ((BaseActivity) mActivity).appLogout();
            } else {
                if (result == null) {

                    ((BaseActivity) mActivity).appLogout();
                } else if (result != null && result.contains("{\"success\":false")) {

                    ((BaseActivity) mActivity).appLogout();
                } else {
                    AgentTaskByIdResponse response = new Gson().fromJson(result, AgentTaskByIdResponse.class);
                }
            }
        }
    }

    /**
     * Posts a delivery or visit update, interprets the reply and, on success, closes the dialog
     * and hands the result to the fragment. It runs on the serialised request built by the submit
     * methods.
     */
    private class UpdateCallDetailTask extends AsyncTask<String, Void, String> {

        private final Context context;
        private ResponseError responseError;

        private UpdateCallDetailTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The message is reset because the shared dialog may still carry text set by another
            // task.
            dialog.setMessage("Submitting Task");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String response = SyncServiceSeco.getInstance(mContext).updateTaskCallDetailNew(params[0]);
            // When the reply matches either of these two exact bodies (case-insensitively), the
            // whole local agent-task table is cleared on this background thread before the reply
            // is returned.
            if (response.equalsIgnoreCase("{\"updateFosFreebean\":null,\"error\":\"Application is not allow to access at this time!\",\"statusCode\":201,\"updateTaskResponse\":null}") ||
                    response.equalsIgnoreCase("{\"updateFosFreebean\":null,\"error\":\"No Task Updated\",\"statusCode\":200,\"updateTaskResponse\":{\"callUpdateStatus\":-1,\"ackId\":null,\"errdes\":null,\"status\":null,\"timestamp\":null}}")) {
                dbClient = DatabaseClient.getInstance(context).getAppDatabase();
                dbClient.newAgentTaskDao().deleteAll();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("Home delivery adapter ", "home delivery " + result);
            super.onPostExecute(result);
            dialog.dismiss();
            // A null result and the exact validation-error body end in appLogout without a toast.
            if (result != null && result.equalsIgnoreCase("{\"success\":false,\"errors\":[\t{\t\t\t\"code\":\"0\",\t\t\"reason\":\"invalid_request\",\t\t\"details\":\"Validation error\"\t}]}")) {
                responseError = new Gson().fromJson(result, ResponseError.class);
                ((BaseActivity) mActivity).appLogout();
            } else {
                if (result == null) {
                    ((BaseActivity) mActivity).appLogout();
                } else if (result != null && result.contains("{\"success\":false")) {
                    // Any body containing the compact {"success":false prefix shows a retry toast
                    // and then logs out.
                    Toast.makeText(mContext, "Unable to submit your task, Please try again", Toast.LENGTH_LONG).show();
                    ((BaseActivity) mActivity).appLogout();
                } else {
                    UpdateTaskCallDetailResponse response = new Gson().fromJson(result, UpdateTaskCallDetailResponse.class);
                    // This body is spaced after its braces and colons, so the compact prefix test
                    // above does not catch it and it arrives here. It only shows a retry toast,
                    // and the dialog stays open.
                    if (result.equalsIgnoreCase("{ \"success\": false,  \"errors\": [    {      \"code\": \"7004\",      \"reason\": \"Connection refused\",      \"details\": \"Unable to connect  server\"    }  ]}")) {
                        Toast.makeText(mContext, "Unable to submit your task, Please try again", Toast.LENGTH_LONG).show();
                        return;
                    } else if (result.equals("{\"agentTaskAllocation\":[],\"success\":\"-1\",\"statusCode\":200,\"updateTaskResponse\":{\"callUpdateStatus\":-1}}")) {
                        Toast.makeText(mContext, "Unable to submit your task, Please try again", Toast.LENGTH_LONG).show();
                        return;
                    } else if (response == null || response.getSuccess() == null || response.getSuccess().equals("-1")) {
                        Toast.makeText(mContext, "Unable to submit your task, Please try again", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        if (response.getSuccess().equalsIgnoreCase("-1")) {
                            Toast.makeText(mContext, "Unable to submit your task, Please try again", Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            // statusCode is compared as a string. Only "200" refreshes the
                            // fragment.
                            if (response != null && response.statusCode.equalsIgnoreCase("200")) {
                                // Only a "200" status closes the latest delivery or visit dialog.
                                // The fragment then receives the raw reply, the transaction ID,
                                // the request and the row at clickPosition.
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
            }
        }
    }

    private void saveDataToDB() {
        dbClient = DatabaseClient.getInstance(mContext).getAppDatabase();
        Utils.printData("MyPhoneListerner ", "saveDaataToDb dbClient");
        AgentTaskResponseNew agentTaskResponse = dbClient.newAgentTaskDao().getCustomerData(updateTaskCallDetailRequest.getTransactionId());
        agentTaskResponse.setCallBackDateTime(updateTaskCallDetailRequest.getCallBackDateTime() + "");
        agentTaskResponse.setCallBackStatus(updateTaskCallDetailRequest.getCallBackStatus() + "");
        agentTaskResponse.setCallBackSubStatus(updateTaskCallDetailRequest.getCallBackSubStatus() + "");
        agentTaskResponse.setCallDateTime(updateTaskCallDetailRequest.getCallDateTime() + "");
        agentTaskResponse.setCallDuration(updateTaskCallDetailRequest.getCallDuration() + "");
        agentTaskResponse.setComments(updateTaskCallDetailRequest.getCallComments() + "");
        agentTaskResponse.setId(updateTaskCallDetailRequest.getTransactionId());
        dbClient.newAgentTaskDao().update(agentTaskResponse);
        Utils.printData("MyPhoneListerner ", "saveDaataToDb dbClient using reuest params");
    }

    /**
     * Holds the card's views so that binding does not look them up again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtCustomerName;
        TextView txtCallBackTime;
        TextView txtCallbackPending, txtCallBackTimEText;
        public Button btnViewFeedback;
        TextView txtReason;
        TextView tvAddRefCallback;
        private final ImageView callButton1;
        private final ImageView callButton2;
        private final LinearLayout imgInfo;
        private final TextView txtCallDuration;
        private final TextView tvcallDurationKey;
        private final TextView btnDeliver;
        TextView txtLaps;

        /**
         * The context is cast to BaseActivity to apply typefaces. The pending-days value gets
         * style 4 and the other labels get style 2.
         */
        public ViewHolder(View itemView, Context mContext) {
            super(itemView);
            txtCustomerName = (TextView) itemView.findViewById(R.id.txt_customer_name);
            txtCallBackTime = (TextView) itemView.findViewById(R.id.txt_call_back_time_value);
            txtCallBackTimEText = (TextView) itemView.findViewById(R.id.txt_call_back_time_key);
            btnViewFeedback = (Button) itemView.findViewById(R.id.btn_view_feedback);
            callButton1 = itemView.findViewById(R.id.call_button1);
            callButton2 = itemView.findViewById(R.id.call_button2);
            imgInfo = itemView.findViewById(R.id.layout_name_holder);
            tvAddRefCallback = itemView.findViewById(R.id.btncallBackAddRef);
            btnDeliver = itemView.findViewById(R.id.btn_deliver);
            ((BaseActivity) mContext).setTypeFace(txtCustomerName, 2);
            ((BaseActivity) mContext).setTypeFace(txtCallBackTime, 2);
            txtCallbackPending = (TextView) itemView.findViewById(R.id.txt_call_back_pending_value);
            ((BaseActivity) mContext).setTypeFace(txtCallbackPending, 4);
            ((BaseActivity) mContext).setTypeFace(txtCallBackTimEText, 2);
            ((BaseActivity) mContext).setTypeFace(btnViewFeedback, 2);

            txtReason = (TextView) itemView.findViewById(R.id.txt_reason_value);

            ((BaseActivity) mContext).setTypeFace(txtReason, 2);

            txtLaps = (TextView) itemView.findViewById(R.id.txt_laps);
            ((BaseActivity) mContext).setTypeFace(txtLaps, 2);
            txtCallDuration = (TextView) itemView.findViewById(R.id.txt_callduration_value);
            tvcallDurationKey = (TextView) itemView.findViewById(R.id.txt_callduration_key);
            ((BaseActivity) mContext).setTypeFace(txtCallDuration, 2);
            ((BaseActivity) mContext).setTypeFace(tvcallDurationKey, 2);
        }
    }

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
     * Posts a referral request built by submitReferral and reports the outcome in toasts.
     */
    private class AddReferralTask extends AsyncTask<String, Void, String> {
        private final Context context;
        String request;
        private ResponseError responseError;

        public AddReferralTask(Context context, String request) {
            this.context = context;
            this.request = request;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the shared progress dialog with a new one made from this task's context.
            // Later tasks show and dismiss this instance.
            dialog = new ProgressDialog(context);
            dialog.setMessage("Loading...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            return SyncServiceSeco.getInstance(context).addReferral("" + request);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // If the reply is not JSON or has no "error" key, the message keeps the default
            // "Error". It is used only in the "Fill the required details" toast.
            String error = "Error";
            try {

                JSONObject jsnobject = new JSONObject(result);
                error = String.valueOf(jsnobject.getString("error"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The exact validation-error body is only parsed, with no toast, and the dialog stays
            // open. Any other body is matched against the branches below in order.
            if (result != null && result.equalsIgnoreCase("{\"success\":false,\"errors\":[\t{\t\t\t\"code\":\"0\",\t\t\"reason\":\"invalid_request\",\t\t\"details\":\"Validation error\"\t}]}")) {
                responseError = new Gson().fromJson(result, ResponseError.class);
            } else {
                if (result != null && result.contains("{\"agentTaskAllocation\":[],\"error\":\"Fill the required details\",\"statusCode\":400}")) {
                    Toast.makeText(mActivity, "Unable to submit." + error, Toast.LENGTH_SHORT).show();
                } else if (result == null) {
                    Toast.makeText(mActivity, "Unable to submit.", Toast.LENGTH_SHORT).show();
                } else if (result != null && result.contains("{\"success\":false")) {
                    Toast.makeText(mActivity, "Unable to submit.", Toast.LENGTH_SHORT).show();
                } else {
                    // Only this branch closes the referral dialog. Every failure keeps it open, so
                    // the entries can be corrected and sent again.
                    Toast.makeText(mActivity, "Submitted successfully", Toast.LENGTH_SHORT).show();
                    dialogFeedback.dismiss();
                }

            }
            Log.d("LeadGeneration ", "response  " + result);
        }
    }

    /**
     * Checks the typed OTP against the number shown in the dialog. The result opens or closes the
     * submit gate.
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
            // The shared progress dialog stays up until onPostExecute dismisses it.
            dialog.show();
        }

        @Override
        protected ResOTP doInBackground(String... params) {
            // Values are quoted and escaped so user input cannot alter the JSON structure
            String regProsReq = "{"
                    + "\"mobileNumber\":" + JSONObject.quote(params[0]) + ","
                    + "\"otpToValidate\":" + JSONObject.quote(params[1])
                    + "\n}";
            return SyncServiceSeco.getInstance(context).validateOTP(regProsReq);

        }

        @Override
        protected void onPostExecute(ResOTP resRegProspect) {
            super.onPostExecute(resRegProspect);
            dialog.dismiss();
            if (resRegProspect != null) {
                // On "200" the wait timer is cancelled, the send button is hidden and the OTP
                // field is locked. Submit then turns primary and both flags are set, with "OTP
                // Verified" stored as the sub-status.
                if (resRegProspect.getStatusCode().equals("200")) {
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
                    // The server text "Failed to validate" is shown as "Invalid OTP". Any other
                    // error text is shown as received, and the submit gate is closed either way.
                    String errorMsg = resRegProspect.getError();
                    if (resRegProspect.getError().equalsIgnoreCase("Failed to validate")) {
                        errorMsg = "Invalid OTP";
                    }
                    deliveryAllowed = false;
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                }
            } else {
                // A null reply closes the gate and shows the generic error toast.
                deliveryAllowed = false;
                Toast.makeText(context, R.string.unexpcted_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Asks the server to send an OTP to the number in the dialog. The caller passes the OTP type.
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
            // Values are quoted and escaped so user input cannot alter the JSON structure
            String regProsReq = "{\"ChannelId\":\"52\",\n"
                    + " \"mobileNumber\":" + JSONObject.quote(params[0]) + ",\n"
                    + " \"agentCode\":" + JSONObject.quote(MainActivity.txtAgentIdNav.getText().toString()) + ",\n"
                    + " \"checkInDb\":" + "\"" + "false" + "\"" + ",\n"
                    + " \"otpType\":" + "\"" + params[1] + "\"" + "\n}";
            return SyncServiceSeco.getInstance(context).resetOTP(regProsReq);
        }

        @Override
        protected void onPostExecute(ResOTP resRegProspect) {
            super.onPostExecute(resRegProspect);
            dialog.dismiss();
            if (resRegProspect != null) {
                // On "200" the 60-second timer starts, the OTP field is shown and made focusable,
                // and the send button turns grey.
                if (resRegProspect.getStatusCode().equals("200")) {
                    countDownTimer.start();
                    edtOtp.setVisibility(View.VISIBLE);
                    edtOtp.setFocusable(true);
                    btnSendOtp.setBackgroundColor(mActivity.getResources().getColor(R.color.app_black_alpha_25_color));
                    btnSendOtp.setNextFocusDownId(R.id.edt_otp);
                } else {
                    // On failure, any typed OTP is cleared and the server's error text is shown,
                    // so a stale code is not validated.
                    edtOtp.setText("");
                    Toast.makeText(context, resRegProspect.getError(), Toast.LENGTH_SHORT).show();
                }
            } else {
                edtOtp.setText("");
                Toast.makeText(context, R.string.unexpcted_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
