/*
 * Lists an agent's callback tasks as cards and carries out each row's actions. A row can dial
 * either customer number after a permission check and a call-state listener registration, or fetch
 * the task by transaction id and show its feedback read-only. When home delivery is enabled, rows
 * marked home delivery or merchant visit open a shared visit dialog, where some outcomes need an
 * OTP to be sent and validated before Submit posts the update. A referral dialog validates two
 * leads and posts them. All network calls run in AsyncTasks that share one progress dialog, the
 * clickPosition index and the fields of the most recently opened dialog; server error bodies
 * usually end in a logout through the fragment given to setData.
 */
package com.meldalia.smartfsm.adapter;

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
import android.os.CountDownTimer;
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
import com.meldalia.smartfsm.custominterface.CallBackInterface;
import com.meldalia.smartfsm.fragments.PayTabFragment;
import com.meldalia.smartfsm.network.SyncServiceSeco;
import com.meldalia.smartfsm.pojo.AddRefRequest;
import com.meldalia.smartfsm.pojo.AgentAuthBean;
import com.meldalia.smartfsm.pojo.AgentTaskAllocation;
import com.meldalia.smartfsm.pojo.AgentTaskByIdRequest;
import com.meldalia.smartfsm.pojo.AgentTaskByIdResponse;
import com.meldalia.smartfsm.pojo.AgentTaskResponseObject;
import com.meldalia.smartfsm.pojo.ResOTP;
import com.meldalia.smartfsm.pojo.ResponseError;
import com.meldalia.smartfsm.pojo.UpdateTaskCallDetailRequest;
import com.meldalia.smartfsm.pojo.UpdateTaskCallDetailResponse;
import com.meldalia.smartfsm.utils.BMJSharedPrefUtils;
import com.meldalia.smartfsm.utils.MyAppConstants;
import com.meldalia.smartfsm.utils.MyPhoneListener;
import com.meldalia.smartfsm.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single instance keeps only one visit dialog and one referral dialog at a time in its fields,
 * so opening a new one re-points the views that the OTP tasks, the countdown timer and the submit
 * methods write to.
 */
public class CallBackItemsAdapter extends RecyclerView.Adapter<CallBackItemsAdapter.ViewHolder> {

    /**
     * Bound rows and clickPosition are both indexes into this list; the adapter reads it through
     * get and size and never changes it.
     */
    private final ArrayList<AgentTaskResponseObject> arrayResponseAssigned;

    /**
     * Taken from the parent in onCreateViewHolder, so it is null until the first holder exists;
     * the submit methods and UpdateCallDetailTask depend on it.
     */
    private Context mContext;
    /**
     * A single progress dialog for the feedback, update, send-OTP and validate-OTP tasks; initView
     * replaces it for each created holder, and AddReferralTask replaces it with one of its own.
     */
    private ProgressDialog dialog;
    private final Activity mActivity;
    /**
     * Must be set through setData before any server response arrives, because the logout branches
     * of the tasks call it directly.
     */
    private PayTabFragment delegate;
    /**
     * Written by each row action before it opens a dialog or starts a request, and read later by
     * getAgentTaskByIdResponse and both submit methods to pick the task.
     */
    private int clickPosition;

    /**
     * Handed to registerListener when either call button is pressed.
     */
    private final CallBackInterface callBackInterface;
    /**
     * Holds whichever visit dialog, home delivery or merchant visit, was opened last; Discard
     * dismisses it, and UpdateCallDetailTask dismisses it only after a successful update.
     */
    private Dialog dialogDelivery;
    /**
     * Rebuilt from scratch on every submit, so nothing from an earlier request carries over.
     */
    private UpdateTaskCallDetailRequest updateTaskCallDetailRequest;

    /**
     * The referral dialog; it is not cancelable, so only Discard or a successful AddReferralTask
     * closes it.
     */
    private Dialog dialogFeedback;
    /**
     * These fields point at the views of the referral dialog opened last and are read by
     * submitReferral when Submit is pressed.
     */
    private EditText etReferrerName;
    private EditText etReferrerMobNo;
    private EditText etLeadOneName;
    private EditText etLeadOneMobNo;
    private EditText etLeadTwoName;
    private EditText etLeadTwoMobNo;
    private EditText etLeadOnePincode;
    private EditText etLeadTwoPincode;
    /**
     * Both results are overwritten on each Submit press, so they always reflect the latest
     * validation of the two leads.
     */
    private boolean leadOneDataCaptured = false;
    private boolean leadTwoDataCaptured = false;

    /**
     * Outcome chosen in the visit dialog's main spinner, sent as the callback status.
     */
    private String strSpinnerDeliver;
    /**
     * Sent as the callback sub-status. The reason spinner, a successful OTP check ("OTP
     * Verified"), the "Not Visited" choice and submitMerchantVisit all overwrite it.
     */
    private String strSpinnerNotDeliver = "";
    /**
     * The number field of the open visit dialog; it is editable, and its current text is used for
     * sending and validating the OTP and as the request's mobile number.
     */
    private EditText edtNumber;
    String primaryNum;
    private EditText edtOtp;
    /**
     * Gates the Submit button of both visit dialogs. It is set true by choosing an option that
     * needs no OTP, or by a successful OTP check. Choosing an option that needs an OTP sets it to
     * otpVerified, and a failed OTP check sets it false.
     */
    boolean deliveryAllowed = false;
    /**
     * Whether the OTP of the open visit dialog has been verified. Each dialog starts unverified.
     */
    boolean otpVerified = false;
    /**
     * Countdown length in milliseconds, read once when the timer field is initialised; that field
     * comes later in the class, so it sees 60000. onTick then stores whole seconds here.
     */
    private long timeToEnable = 60000;
    /**
     * True while the countdown ticks and set false when it finishes.
     */
    private boolean enableResend = false;
    /**
     * Both buttons belong to the visit dialog opened last; the timer and the OTP tasks change
     * their text, colour and visibility.
     */
    private TextView btnSendOtp;
    private TextView btnSubmit;

    /**
     * mActivity must be a BaseActivity, because holders and dialogs cast it to set typefaces.
     */
    public CallBackItemsAdapter(ArrayList<AgentTaskResponseObject> arrayResponseAssigned, Activity mActivity, CallBackInterface callBackInterface) {
        this.arrayResponseAssigned = arrayResponseAssigned;
        this.mActivity = mActivity;
        this.callBackInterface = callBackInterface;
    }

    /**
     * Supplies the fragment used for logout and pullToAssign; call this before any row action can
     * start a request.
     */
    public void setData(PayTabFragment delegate) {
        this.delegate = delegate;
    }


    /**
     * The row layout's root must be a CardView for the cast to hold. Each new holder also rebuilds
     * the shared progress dialog through initView.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        CardView view = (CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.list_callback_item, parent, false);
        ViewHolder holder = new ViewHolder(view, mActivity);
        initView();

        return holder;
    }

    /**
     * Fills one card from the task at the given position and wires its actions. Some handlers read
     * the index from the view tag and others use the captured position; in both cases they store
     * it in clickPosition before acting.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.txtCustomerName.setText(arrayResponseAssigned.get(position).getSalutation() + " " + arrayResponseAssigned.get(position).getCustomerName());
        // The time is written only when the sub-status is non-null; otherwise a recycled card
        // keeps the text it showed before.
        if (arrayResponseAssigned.get(position).getCallBackSubStatus() != null) {
            holder.txtCallBackTime.setText(Utils.showDateFormat(arrayResponseAssigned.get(position).getCallBackDateTime()));
        }
        // The click handlers below read the row index back from these tags at click time.
        holder.callButton1.setTag(position);
        holder.callButton2.setTag(position);
        holder.btnViewFeedback.setTag(position);
        // A call button is hidden when its number is null or empty, and shown otherwise.
        if (arrayResponseAssigned.get(position).getMobileNumber1() == null || TextUtils.isEmpty(arrayResponseAssigned.get(position).getMobileNumber1())) {
            holder.callButton1.setVisibility(View.INVISIBLE);
        } else {
            holder.callButton1.setVisibility(View.VISIBLE);
        }
        if (arrayResponseAssigned.get(position).getMobileNumber2() == null || TextUtils.isEmpty(arrayResponseAssigned.get(position).getMobileNumber2())) {
            holder.callButton2.setVisibility(View.INVISIBLE);
        } else {
            holder.callButton2.setVisibility(View.VISIBLE);
        }

        // Records the row and fetches that task's details by transaction id; the dialog appears
        // once the response arrives.
        holder.btnViewFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                CallBackItemsAdapter.this.clickPosition = position;
                getAgentTaskByIdResponse();
            }
        });
        // The sub-status is compared case-insensitively, so "Home Delivery" takes the first branch
        // and "MERCHANT VISIT" the second. Any other value hides the button and relabels the time
        // as a callback time. This block expects a non-null sub-status.
        if (MyAppConstants.isHomeDelivEnabled) {
            if (arrayResponseAssigned.get(position).getCallBackSubStatus().equalsIgnoreCase("home delivery")) {
                holder.btnDeliver.setVisibility(View.VISIBLE);
                holder.btnDeliver.setText("Home Deliver");
                holder.txtCallBackTimEText.setText(R.string.delivered_at);
            } else if (arrayResponseAssigned.get(position).getCallBackSubStatus().equalsIgnoreCase("Merchant visit")) {
                holder.btnDeliver.setVisibility(View.VISIBLE);
                holder.btnDeliver.setText("Merchant Visit");
                holder.txtCallBackTimEText.setText(R.string.delivered_at);
            } else {
                holder.btnDeliver.setVisibility(View.GONE);
                holder.txtCallBackTimEText.setText(R.string.callback_at);
            }
            // The button is visible only for the two sub-statuses above, so any value other than
            // home delivery reaching this handler opens the merchant visit dialog.
            holder.btnDeliver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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

        // ACTION_CALL needs CALL_PHONE, so without the grant only a toast is shown. Otherwise the
        // call-state listener is registered before the call starts, so the state changes of this
        // call are reported to it.
        holder.callButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                CallBackItemsAdapter.this.clickPosition = position;
                AgentTaskResponseObject sortListResponse = arrayResponseAssigned.get(position);
                primaryNum = arrayResponseAssigned.get(position).getMobileNumber1();
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + arrayResponseAssigned.get(position).getMobileNumber1()));
                if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(mActivity, "Please give call permission ", Toast.LENGTH_SHORT).show();
                } else {
                    registerListener(mActivity, 1, sortListResponse, callBackInterface);
                    mActivity.startActivity(callIntent);
                }
            }
        });

        // Same as the first call button, but dials the second number and passes 2 to
        // registerListener.
        holder.callButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                CallBackItemsAdapter.this.clickPosition = position;
                AgentTaskResponseObject sortListResponse = arrayResponseAssigned.get(position);
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + arrayResponseAssigned.get(position).getMobileNumber2()));
                if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(mActivity, "Please give call permission ", Toast.LENGTH_SHORT).show();
                } else {
                    registerListener(mActivity, 2, sortListResponse, callBackInterface);
                    mActivity.startActivity(callIntent);
                }
            }
        });

        // Opens a cancelable details dialog for this row. The content view is set before the
        // lookups, so findViewById can find the layout's text views.
        holder.imgInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Dialog dialog = new Dialog(mActivity, R.style.White_Dialog_custom);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.fragment_customer_details);
                dialog.setTitle("Details");
                dialog.show();

                TextView tvCustomerName = (TextView) dialog.findViewById(R.id.tv_customer_name);
                tvCustomerName.setText(arrayResponseAssigned.get(position).getSalutation() + " "+arrayResponseAssigned.get(position).getCustomerName());
                TextView tvAddress = (TextView) dialog.findViewById(R.id.tv_address);
                tvAddress.setText(arrayResponseAssigned.get(position).getAddress());
                TextView tvEmail = (TextView) dialog.findViewById(R.id.tv_email);
                tvEmail.setText(arrayResponseAssigned.get(position).getEmail());
                TextView tvMobileAlternate = (TextView) dialog.findViewById(R.id.tv_mobile_alternate);
                tvMobileAlternate.setText(arrayResponseAssigned.get(position).getMobileNumber2());
                TextView tvMobileNumber = (TextView) dialog.findViewById(R.id.tv_mobile_number);
                tvMobileNumber.setText(arrayResponseAssigned.get(position).getMobileNumber1());
                ((BaseActivity) mActivity).setTypeFace(tvCustomerName, 2);
                ((BaseActivity) mActivity).setTypeFace(tvAddress, 2);
                ((BaseActivity) mActivity).setTypeFace(tvEmail, 2);
                ((BaseActivity) mActivity).setTypeFace(tvMobileAlternate, 2);
                ((BaseActivity) mActivity).setTypeFace(tvMobileNumber, 2);
            }
        });
        // The referral button is made visible and wired only when referrals are enabled; nothing
        // here hides it when they are not.
        if (MyAppConstants.isAddRefEnbled) {
            holder.tvAddRefCallback.setVisibility(View.VISIBLE);
            holder.tvAddRefCallback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row's customer name and first number prefill the referrer fields of the
                    // referral dialog.
                    String custName = arrayResponseAssigned.get(position).getCustomerName();
                    String custMobNo = arrayResponseAssigned.get(position).getMobileNumber1();
                    addReferralFunctionality(custName, custMobNo);
                }
            });
        }

    }

    /**
     * Builds the referral dialog: the referrer fields get the customer's data, lead fields start
     * empty, Submit validates and posts, Discard closes. Each header toggles its section and turns
     * its arrow.
     */
    private void addReferralFunctionality(String custName, String mobNo) {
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
        // Only the first lead's arrow starts turned to 180 degrees; the other two keep the
        // layout's rotation.
        final ImageView ivLeadOne = (ImageView) dialogFeedback.findViewById(R.id.ivleadOne);
        ivLeadOne.setRotation(180);
        final ImageView ivLeadTwo = (ImageView) dialogFeedback.findViewById(R.id.ivleadTwo);
        final ImageView ivLeadThree = (ImageView) dialogFeedback.findViewById(R.id.ivleadThree);
        final LinearLayout llLeadOne = (LinearLayout) dialogFeedback.findViewById(R.id.llLeadOne);
        final LinearLayout llLeadTwo = (LinearLayout) dialogFeedback.findViewById(R.id.llLeadTwo);
        final LinearLayout llLeadThree = (LinearLayout) dialogFeedback.findViewById(R.id.llLeadThree);
        RelativeLayout layoutOne = (RelativeLayout) dialogFeedback.findViewById(R.id.layoutOne);
        RelativeLayout layoutTwo = (RelativeLayout) dialogFeedback.findViewById(R.id.layoutTwo);
        RelativeLayout layoutThree = (RelativeLayout) dialogFeedback.findViewById(R.id.layoutThree);
        etReferrerName.setText(custName);
        etReferrerMobNo.setText(mobNo);
        TextView btnSubmit = (TextView) dialogFeedback.findViewById(R.id.btnSubmit);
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
        // Each tap flips the arrow between 0 and 180 degrees; for example, an arrow at 180
        // animates to 0. The section is shown or hidden at the same time, but by its own
        // visibility, not by the arrow's angle.
        layoutOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                float rotation = (ivLeadOne.getRotation() == 180) ? 0 : 180;
                ivLeadOne.animate().rotation(rotation).setInterpolator(new AccelerateDecelerateInterpolator());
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
                float rotation = (ivLeadTwo.getRotation() == 180) ? 0 : 180;
                ivLeadTwo.animate().rotation(rotation).setInterpolator(new AccelerateDecelerateInterpolator());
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
                float rotation = (ivLeadThree.getRotation() == 180) ? 0 : 180;
                ivLeadThree.animate().rotation(rotation).setInterpolator(new AccelerateDecelerateInterpolator());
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
     * Returns whether one lead is acceptable, showing a toast when it is not. leadNum "one" or
     * "two" adds the suffix -1 or -2 to messages. Lead one is required, while lead two may be left
     * entirely blank. For example, lead two with name, number and pincode all empty returns true,
     * but the same blanks for lead one return false.
     */
    private boolean checkValidEntry(EditText etLeadName, EditText etLeadMobNo, EditText etLeadPin, String leadNum) {

        String leadPosition = "";
        if (leadNum.equalsIgnoreCase("one")) {
            leadPosition = "-1";
        } else if (leadNum.equalsIgnoreCase("two")) {
            leadPosition = "-2";
        }
        // Reached when the name or the number is blank. A name without a number, or a number
        // without a name, fails for either lead.
        if (TextUtils.isEmpty(etLeadName.getText().toString().trim()) || TextUtils.isEmpty(etLeadMobNo.getText().toString().trim())) {
            if (!TextUtils.isEmpty(etLeadName.getText().toString().trim()) && TextUtils.isEmpty(etLeadMobNo.getText().toString().trim())) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.lead_number) + " " + leadPosition, Toast.LENGTH_SHORT).show();
                return false;
            } else if (TextUtils.isEmpty(etLeadName.getText().toString().trim()) && !TextUtils.isEmpty(etLeadMobNo.getText().toString().trim())) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.lead_name) + " " + leadPosition, Toast.LENGTH_SHORT).show();
                return false;
            } else if (leadNum.equalsIgnoreCase("one")) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.lead_name_num) + " " + leadPosition, Toast.LENGTH_SHORT).show();
                return false;
            } else if (leadNum.equalsIgnoreCase("two")) {
                if (!TextUtils.isEmpty(etLeadPin.getText().toString().trim())) {
                    Toast.makeText(mActivity, "Enter valid details of lead " + leadPosition, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        } else {
            // Both were given. The trimmed name fails if it is shorter than 3 characters, contains
            // "  ", ".." or ",,", or starts with "." or ",". For example, "Jo" fails on length and
            // "A..B" on the dots.
            if (etLeadName.getText().toString().trim().contains("  ") || etLeadName.getText().toString().trim().contains("..") || etLeadName.getText().toString().trim().length() < 3 || etLeadName.getText().toString().trim().contains(",,") || etLeadName.getText().toString().trim().startsWith(".") || etLeadName.getText().toString().trim().startsWith(",")) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.lead_name) + " " + leadPosition, Toast.LENGTH_SHORT).show();
                return false;
            } else if (etLeadMobNo.getText().toString().trim().length() != 10 || etLeadMobNo.getText().toString().startsWith("0")) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.not_valid_mobilenum) + " of lead " + leadPosition, Toast.LENGTH_SHORT).show();
                return false;
            } else if (etLeadPin.getText().toString().trim().length() == 0) {
                Toast.makeText(mActivity, "Enter valid address or pincode of lead " + leadPosition, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Both leads are validated on every press, so a problem in each can show two toasts. Only when
     * both pass is the request built from trimmed field texts and the agent id shown in
     * MainActivity, serialised with Gson and posted by AddReferralTask.
     */
    private void submitReferral() {
        leadOneDataCaptured = checkValidEntry(etLeadOneName, etLeadOneMobNo, etLeadOnePincode, "one");
        leadTwoDataCaptured = checkValidEntry(etLeadTwoName, etLeadTwoMobNo, etLeadTwoPincode, "two");
        if (leadOneDataCaptured && leadTwoDataCaptured) {
            AddRefRequest addRefRequest = new AddRefRequest();
            addRefRequest.setAgentID("" + MainActivity.txtAgentIdNav.getText().toString().trim());
            addRefRequest.setCustomerName(etReferrerName.getText().toString().trim());
            addRefRequest.setCustomerNo(etReferrerMobNo.getText().toString().trim());
            if (leadOneDataCaptured) {
                addRefRequest.setLead1Name(etLeadOneName.getText().toString().trim());
                addRefRequest.setLead1Number(etLeadOneMobNo.getText().toString().trim());
                addRefRequest.setLead1Pincode(etLeadOnePincode.getText().toString().trim());
            } else {
                addRefRequest.setLead1Name("");
                addRefRequest.setLead1Number("");
                addRefRequest.setLead1Pincode(etLeadOnePincode.getText().toString().trim());
            }
            if (leadTwoDataCaptured) {
                addRefRequest.setLead2Name(etLeadTwoName.getText().toString().trim());
                addRefRequest.setLead2Number(etLeadTwoMobNo.getText().toString().trim());
                addRefRequest.setLead2Pincode(etLeadTwoPincode.getText().toString().trim());
            } else {
                addRefRequest.setLead2Name("");
                addRefRequest.setLead2Number("");
                addRefRequest.setLead2Pincode(etLeadTwoPincode.getText().toString().trim());
            }
            Gson gson = new Gson();
            String request = gson.toJson(addRefRequest);
            new AddReferralTask(mActivity, request).execute();

        }
    }

    /**
     * An empty title falls back to "Error". Both the OK button and a back-press cancel, when
     * allowed, just dismiss the dialog; touches outside never close it.
     */
    public void showDialog(String title, String msg, boolean cancelable, final boolean isFinish) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(msg).setTitle(TextUtils.isEmpty(title) ? "Error" : title);
        builder.setMessage(msg);
        builder.setPositiveButton(mActivity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(cancelable);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        });
        alertDialog.show();
    }

    // Starts listening for call state changes through the shared phone listener.
    public void registerListener(Context context, int pos, AgentTaskResponseObject sortListResponse, CallBackInterface callBackInterface1) {
        // LISTEN_CALL_STATE makes the telephony service report call state changes to this
        // listener.
        MyPhoneListener myPhoneListener = MyPhoneListener.getInstance();
        TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        mgr.listen(myPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);

    }

    @Override
    public int getItemCount() {
        return arrayResponseAssigned.size();
    }

    /**
     * Non-cancelable, so the user cannot dismiss it while a task runs; each task dismisses it in
     * onPostExecute.
     */
    private void initView() {
        dialog = new ProgressDialog(mActivity);
        dialog.setCancelable(false);
        dialog.setMessage("Loading");
    }

    /**
     * Views of one card. The context must be a BaseActivity; typeface 2 is applied to four of the
     * views, and the others keep the layout's font.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtCustomerName;
        TextView txtCallBackTime;
        private final TextView txtCallBackTimEText;
        public Button btnViewFeedback;
        private final ImageView callButton1;
        private final ImageView callButton2;
        private final LinearLayout imgInfo;
        TextView tvAddRefCallback;
        private final TextView btnDeliver;


        public ViewHolder(View itemView, Context context) {
            super(itemView);
            txtCustomerName = (TextView) itemView.findViewById(R.id.txt_customer_name);
            txtCallBackTime = (TextView) itemView.findViewById(R.id.txt_call_back_time_value);
            txtCallBackTimEText = (TextView) itemView.findViewById(R.id.txt_call_back_time_key);
            btnViewFeedback = (Button) itemView.findViewById(R.id.btn_view_feedback);
            callButton1 = (ImageView) itemView.findViewById(R.id.call_button1);
            callButton2 = (ImageView) itemView.findViewById(R.id.call_button2);
            imgInfo = (LinearLayout) itemView.findViewById(R.id.layout_name_holder);
            tvAddRefCallback = (TextView) itemView.findViewById(R.id.btncallBackAddRef);
            btnDeliver = (TextView) itemView.findViewById(R.id.btn_deliver);
            BaseActivity activity = (BaseActivity) context;
            activity.setTypeFace(txtCustomerName, 2);
            activity.setTypeFace(txtCallBackTime, 2);
            activity.setTypeFace(txtCallBackTimEText, 2);
            activity.setTypeFace(btnViewFeedback, 2);

        }

    }

    /**
     * Reads the task at clickPosition, so that index must be set first. Offline it only shows a
     * toast and starts nothing; online the progress dialog stays up until UserFeedbackTask
     * finishes.
     */
    public void getAgentTaskByIdResponse() {
        if (Utils.hasInternet(mActivity)) {
            dialog.show();
            AgentTaskByIdRequest requestAgentTaskById = new AgentTaskByIdRequest();
            requestAgentTaskById.setTransactionId("" + arrayResponseAssigned.get(clickPosition).getTransactionId());
            new UserFeedbackTask(mActivity).execute(new Gson().toJson(requestAgentTaskById));
        } else {
            Utils.showToast(mActivity.getResources().getString(R.string.no_internet), mActivity);
        }
    }

    /**
     * Fetches one task by transaction id. A null response, the exact invalid_request validation
     * body, or any body containing {"success":false logs the user out through the delegate. Any
     * other body is parsed as AgentTaskByIdResponse and shown.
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
            // Runs on the worker thread; params[0] is the Gson JSON of the id request.
            return SyncServiceSeco.getInstance(mActivity).getAgentTaskDetailsByTransactionId(params[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The progress dialog is closed before the response is handled, so it never stays up
            // after logout or an error.
            dialog.dismiss();
            if (s != null && s.equalsIgnoreCase("{\"success\":false,\"errors\":[\t{\t\t\t\"code\":\"0\",\t\t\"reason\":\"invalid_request\",\t\t\"details\":\"Validation error\"\t}]}")) {
                Gson gson = new Gson();
                responseError = gson.fromJson(s, ResponseError.class);
                delegate.logout();
            } else if (s == null) {
                delegate.logout();
            } else if (s != null && s.contains("{\"success\":false")) {
                delegate.logout();
            } else {
                Gson gson = new Gson();
                AgentTaskByIdResponse agentTaskByIdResponse = gson.fromJson(s, AgentTaskByIdResponse.class);
                showFeedBackDialog(agentTaskByIdResponse);
            }
        }
    }

    /**
     * A response with the OK status code is shown from its first allocation entry, so that list
     * must not be empty. Any other response shows its error text in an error dialog, or "ID not
     * available" when the response is null or has no error text.
     */
    private void showFeedBackDialog(AgentTaskByIdResponse agentTaskByIdResponse) {
        if (agentTaskByIdResponse != null && agentTaskByIdResponse.getStatusCode() == MyAppConstants.STATUS_CODE_OK) {
            final Dialog dialog = new Dialog(mActivity, R.style.White_Dialog);
            dialog.setContentView(R.layout.dialog_feed_back);
            dialog.setTitle("View Feedback");
            EditText name = (EditText) dialog.findViewById(R.id.edt_name);
            name.setText(agentTaskByIdResponse.getAgentTaskAllocation().get(0).getSalutation()+ " " + agentTaskByIdResponse.getAgentTaskAllocation().get(0).getCustomerName());

            EditText reason = (EditText) dialog.findViewById(R.id.edt_reason);
            reason.setText(agentTaskByIdResponse.getAgentTaskAllocation().get(0).getEventName());

            EditText date = (EditText) dialog.findViewById(R.id.edt_call_time);

            date.setText(Utils.showDateFormat(agentTaskByIdResponse.getAgentTaskAllocation().get(0).getCallDateTime()));

            EditText time = (EditText) dialog.findViewById(R.id.edt_call_duration);
            time.setText(Utils.getTimeDisplayString(agentTaskByIdResponse.getAgentTaskAllocation().get(0).getCallDuration()));

            EditText call_sub_status = (EditText) dialog.findViewById(R.id.edt_call_sub_status);
            call_sub_status.setVisibility(View.GONE);
            EditText call_duration = (EditText) dialog.findViewById(R.id.edt_call_duration);
            call_duration.setVisibility(View.GONE);

            EditText comment = (EditText) dialog.findViewById(R.id.edt_comment);
            comment.setText(agentTaskByIdResponse.getAgentTaskAllocation().get(0).getEventDescription());

            EditText status = (EditText) dialog.findViewById(R.id.edt_call_status);
            status.setText(agentTaskByIdResponse.getAgentTaskAllocation().get(0).getCallBackStatus());

            Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if (agentTaskByIdResponse != null && !TextUtils.isEmpty(agentTaskByIdResponse.getError())) {
            showErrorDialog("", agentTaskByIdResponse.getError(), true, false);
        } else {
            showErrorDialog("", "ID not available", true, false);
        }
    }

    /**
     * Opens the home delivery dialog for one task. It resets otpVerified and points the shared
     * view fields at this dialog, so the OTP tasks and the timer act on it. The spinner reports
     * its initial selection, index 0, which sets deliveryAllowed from the fresh otpVerified, so a
     * new dialog starts blocked.
     */
    private void showDeliveryDialog(AgentTaskResponseObject responseObject) {
        otpVerified = false;
        dialogDelivery = new Dialog(mActivity, R.style.White_Dialog);
        dialogDelivery.setCancelable(false);
        dialogDelivery.setContentView(R.layout.dialog_deliver);
        dialogDelivery.setTitle("Home Delivery");
        dialogDelivery.show();
        final Spinner spinnerNotDelivered = (Spinner) dialogDelivery.findViewById(R.id.spinner_not_delivered);
        final Spinner spinnerDeliver = (Spinner) dialogDelivery.findViewById(R.id.spinner_deliver);
        final EditText edtName = (EditText) dialogDelivery.findViewById(R.id.edt_name);
        edtNumber = (EditText) dialogDelivery.findViewById(R.id.edt_number);
        edtOtp = (EditText) dialogDelivery.findViewById(R.id.edt_otp);
        edtOtp.setVisibility(View.GONE);
        btnSubmit = (TextView) dialogDelivery.findViewById(R.id.btn_submit);
        btnSendOtp = (TextView) dialogDelivery.findViewById(R.id.btn_send_otp);
        TextView btnDiscard = (TextView) dialogDelivery.findViewById(R.id.btn_discard);
        // The shared countdown is cancelled so it stops updating this dialog's send button once
        // the dialog is gone.
        btnDiscard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countDownTimer.cancel();
                hideKeyBoard(mActivity, edtOtp);
                dialogDelivery.dismiss();
            }
        });

        // Clicks do nothing until deliveryAllowed is true, whatever the button's enabled state or
        // colour.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deliveryAllowed) {
                    submitHomeDeliveryStatus();
                }
            }
        });
        final LinearLayout layoutSpinnerNotDelivered = (LinearLayout) dialogDelivery.findViewById(R.id.layout_spinner_not_delivered);
        final RelativeLayout layoutOtp = (RelativeLayout) dialogDelivery.findViewById(R.id.layout_otp);

        edtName.setText(responseObject.getCustomerName());
        edtNumber.setText(responseObject.getMobileNumber1());

        // The order matters: the listener below treats index 0, "Deliver", as the choice that
        // needs an OTP.
        List<String> arrayList1 = new ArrayList<>();
        arrayList1.add("Deliver");
        arrayList1.add("Could not deliver");
        ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<>(mActivity, android.R.layout.simple_spinner_item, arrayList1);
        arrayAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerDeliver.setAdapter(arrayAdapter1);

        // The chosen reason becomes the sub-status sent with a "Could not deliver" outcome.
        List<String> arrayList = new ArrayList<>();
        arrayList.add("House Locked");
        arrayList.add("Customer Changed Mind");
        arrayList.add("Incorrect Address");

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_spinner_item, arrayList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerNotDelivered.setAdapter(arrayAdapter);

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
                // Index 0 is "Deliver", which needs the OTP flow. Submit is enabled and greyed
                // here, but clicks still do nothing until this dialog's OTP is verified.
                if (i == 0) {
                    // If the OTP was already verified and a reason was chosen meanwhile, "OTP
                    // Verified" is written back as the sub-status, so switching back to Deliver
                    // sends it again.
                    deliveryAllowed = otpVerified;
                    if (otpVerified) {
                        strSpinnerNotDeliver = "OTP Verified";
                    }
                    layoutOtp.setVisibility(View.VISIBLE);
                    btnSubmit.setBackgroundColor(mActivity.getResources().getColor(R.color.app_black_alpha_25_color));
                    btnSubmit.setEnabled(true);
                    layoutSpinnerNotDelivered.setVisibility(View.GONE);
                } else {
                    // "Could not deliver" needs no OTP, so Submit works at once and the reason
                    // spinner supplies the sub-status.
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
                // OTP type "3" is sent for home delivery and "2" for merchant visit; the number is
                // the field's current text, not the row's stored number.
                new SendOTPAsync(mActivity).execute(edtNumber.getText().toString(), "3");
            }
        });

        edtOtp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Validation starts whenever an edit leaves exactly 6 characters. Typing the sixth
                // digit sends one check, deleting back to 5 sends none, and retyping to 6 sends
                // another. Offline, only a toast is shown.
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
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Builds the update from the task at clickPosition, the two spinner strings and the number
     * field, with call status "2" and both timestamps taken from the current time. It needs
     * mContext and MainActivity.agentAuthResponse with at least one agent bean. Concatenating with
     * "" turns a null value into the text "null".
     */
    private void submitHomeDeliveryStatus() {
        hideKeyBoard(mActivity, edtOtp);
        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTimeInMillis();
        Date date = new Date();
        date.setTime(currentTime);

        Utils.showDate(date);
        updateTaskCallDetailRequest = new UpdateTaskCallDetailRequest();
        updateTaskCallDetailRequest.setCallButton2("false");
        updateTaskCallDetailRequest.setCallButton1("true");
        updateTaskCallDetailRequest.setAgentCode(MainActivity.agentAuthResponse.getAgentAuthBean().get(0).getAgentCode());
        updateTaskCallDetailRequest.setTransactionId("" + arrayResponseAssigned.get(clickPosition).getTransactionId());
        updateTaskCallDetailRequest.setCallComments("" + arrayResponseAssigned.get(clickPosition).getEventDescription());
        updateTaskCallDetailRequest.setCallBackStatus("" + strSpinnerDeliver);
        updateTaskCallDetailRequest.setCallBackSubStatus("" + strSpinnerNotDeliver);
        updateTaskCallDetailRequest.setMobileNumber1("" + edtNumber.getText().toString());
        updateTaskCallDetailRequest.setCallStatus("2");
        updateTaskCallDetailRequest.setCallBackDateTime(Utils.toSendDateFormat(Utils.toSendDateFormat(Utils.showDate(date))));
        updateTaskCallDetailRequest.setCallDateTime(Utils.toSendDateFormat(Utils.toSendDateFormat(Utils.showDate(date))));
        Log.i("Home delivery", "home delivery " + new Gson().toJson(updateTaskCallDetailRequest));
        if (Utils.hasInternet(mContext)) {
            new UpdateCallDetailTask(mContext).execute(new Gson().toJson(updateTaskCallDetailRequest));
        } else {
            Utils.showToast(mContext.getResources().getString(R.string.no_internet), mContext);
        }
    }

    /**
     * A null view is replaced by a fresh View so there is still a view to take a window token
     * from.
     */
    private void hideKeyBoard(Context context, View view) {
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (view == null)
            view = new View(context);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Posts a task update. A null response, the exact validation body, or any body containing
     * {"success":false leads to logout; the last also shows a retry toast. Otherwise the exact
     * connection-refused body, the exact callUpdateStatus -1 body, an unparsable body or a success
     * value of null or "-1" each show a retry toast and leave the visit dialog open for another
     * try.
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
            // The shared progress dialog is reused with a new message, so the OTP tasks and this
            // one cannot each show their own dialog at the same time.
            dialog.setMessage("Submitting Task");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            return SyncServiceSeco.getInstance(mContext).updateTaskCallDetail(params[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            Log.i("Home delivery adapter ", "home delivery " + s);
            super.onPostExecute(s);
            dialog.dismiss();
            if (s != null && s.equalsIgnoreCase("{\"success\":false,\"errors\":[\t{\t\t\t\"code\":\"0\",\t\t\"reason\":\"invalid_request\",\t\t\"details\":\"Validation error\"\t}]}")) {
                Gson gson = new Gson();
                responseError = gson.fromJson(s, ResponseError.class);
                delegate.logout();
            } else if (s == null) {
                delegate.logout();
            } else if (s != null && s.contains("{\"success\":false")) {
                Toast.makeText(mContext, "Unable to submit your task, Please try again", Toast.LENGTH_LONG).show();
                delegate.logout();
            } else {

                Gson gson = new Gson();
                UpdateTaskCallDetailResponse updateTaskCallDetailResponse = gson.fromJson(s, UpdateTaskCallDetailResponse.class);

                if (s.equalsIgnoreCase("{ \"success\": false,  \"errors\": [    {      \"code\": \"7004\",      \"reason\": \"Connection refused\",      \"details\": \"Unable to connect  server\"    }  ]}")) {
                    Toast.makeText(mContext, "Unable to submit your task, Please try again", Toast.LENGTH_LONG).show();
                } else if (s.equals("{\"agentTaskAllocation\":[],\"success\":\"-1\",\"statusCode\":200,\"updateTaskResponse\":{\"callUpdateStatus\":-1}}")) {
                    Toast.makeText(mContext, "Unable to submit your task, Please try again", Toast.LENGTH_LONG).show();
                } else if (updateTaskCallDetailResponse == null || updateTaskCallDetailResponse.getSuccess() == null || updateTaskCallDetailResponse.getSuccess().equals("-1")) {
                    Toast.makeText(mContext, "Unable to submit your task, Please try again", Toast.LENGTH_LONG).show();
                } else {
                    // On success the visit dialog closes, a toast confirms, and the raw response
                    // is passed to the fragment's pullToAssign as both arguments.
                    if (dialogDelivery != null) {
                        dialogDelivery.dismiss();
                    }
                    if (updateTaskCallDetailResponse.getSuccess().equalsIgnoreCase("-1")) {
                        Toast.makeText(mContext, "Unable to submit your task, Please try again", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mContext, "Feedback successfully submitted", Toast.LENGTH_LONG).show();
                        if (delegate != null) {
                            delegate.pullToAssign(s, s);
                        }
                    }
                }
            }
        }
    }

    // Shows the remaining seconds on the send button until the OTP may be requested again.
    CountDownTimer countDownTimer = new CountDownTimer(timeToEnable, 1000) {
        // Runs once a second; for example, 42000 ms left shows "42 sec". The timer's total length
        // was fixed at 60000 ms when it was built, so storing seconds in timeToEnable does not
        // change it.
        @Override
        public void onTick(long l) {
            enableResend = true;
            timeToEnable = l / 1000;
            btnSendOtp.setText(timeToEnable + " sec");
        }

        @Override
        public void onFinish() {
            // Restores the colour that a successful send greyed out and relabels the button
            // "Resend".
            btnSendOtp.setBackgroundColor(mActivity.getResources().getColor(R.color.colorPrimary));
            enableResend = false;
            btnSendOtp.setText("Resend");
        }
    };

    /**
     * Asks the server to send an OTP to params[0] with OTP type params[1]. The JSON is built by
     * hand, and JSONObject.quote escapes the number, the agent id and the type so that quotes or
     * backslashes in them keep the body valid.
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
            String jsonSendOtp = "{\"ChannelId\":\"52\",\n" +
                    " \"mobileNumber\":" + JSONObject.quote(params[0]) + ",\n" +
                    " \"agentCode\":" + JSONObject.quote(MainActivity.txtAgentIdNav.getText().toString()) +
                    ",\n \"checkInDb\":\"false\",\n" +
                    " \"otpType\":" + JSONObject.quote(params[1]) +
                    "\n}";
            return SyncServiceSeco.getInstance(context).resetOTP(jsonSendOtp);
        }

        @Override
        protected void onPostExecute(ResOTP resRegProspect) {
            super.onPostExecute(resRegProspect);
            dialog.dismiss();
            if (resRegProspect != null) {
                // Only status "200" counts as sent: the 60-second countdown starts, the OTP field
                // appears and the send button is greyed. Any other status or a null result clears
                // the OTP field and shows a toast.
                if (resRegProspect.getStatusCode().equals("200")) {
                    countDownTimer.start();
                    edtOtp.setVisibility(View.VISIBLE);
                    edtOtp.setFocusable(true);
                    btnSendOtp.setBackgroundColor(mActivity.getResources().getColor(R.color.app_black_alpha_25_color));
                    btnSendOtp.setNextFocusDownId(R.id.edt_otp);
                } else {
                    edtOtp.setText("");
                    Toast.makeText(context, resRegProspect.getError(), Toast.LENGTH_SHORT).show();
                }
            } else {
                edtOtp.setText("");
                Toast.makeText(context, R.string.unexpcted_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Checks the typed OTP against params[0], the dialog's number. The result applies to whichever
     * visit dialog the shared fields point at when it arrives.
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
            String jsonValidateOTP = "{\"mobileNumber\":" + JSONObject.quote(params[0]) + ",\"otpToValidate\":" + JSONObject.quote(params[1]) +
                    "\n}";
            return SyncServiceSeco.getInstance(context).validateOTP(jsonValidateOTP);

        }

        @Override
        protected void onPostExecute(ResOTP resRegProspect) {
            super.onPostExecute(resRegProspect);
            dialog.dismiss();
            if (resRegProspect != null) {
                // On success the countdown stops, the send button disappears, the OTP field stops
                // taking focus, and Submit is unblocked by setting both flags together with the
                // "OTP Verified" sub-status.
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
                    // The server text "Failed to validate" is shown as "Invalid OTP"; other errors
                    // are shown as sent. Every failure path blocks Submit again.
                    String error = resRegProspect.getError();
                    if (resRegProspect.getError().equalsIgnoreCase("Failed to validate")) {
                        error = "Invalid OTP";
                    }
                    deliveryAllowed = false;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
            } else {
                deliveryAllowed = false;
                Toast.makeText(context, R.string.unexpcted_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Used by showFeedBackDialog. It behaves like showDialog: an empty title becomes "Error", and
     * OK or a permitted cancel only dismisses the dialog.
     */
    public void showErrorDialog(String title, String msg, boolean cancelable, final boolean isFinish) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(msg).setTitle(TextUtils.isEmpty(title) ? "Error" : title);
        builder.setMessage(msg);
        builder.setPositiveButton(mActivity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(cancelable);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Posts the referral JSON given to the constructor; execute passes no params, and
     * doInBackground sends the stored request.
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
            // Replaces the shared progress dialog with a new one, so later tasks show this dialog
            // with whatever message they set next.
            dialog = new ProgressDialog(context);
            dialog.setMessage("Loading...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            return SyncServiceSeco.getInstance(context).
                    addReferral("" + request);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            // errorReason is the response's "error" field; a body that is not JSON or lacks that
            // field gives "Error". For example, {"error":"Fill the required details",...} yields
            // that text.
            String errorReason = null;
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    errorReason = String.valueOf(jsonObject.getString("error"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    errorReason = "Error";
                }
            }
            // Only the exact statusCode 400 "Fill the required details" body shows the server's
            // reason. A null result or a body containing {"success":false shows a plain failure
            // toast, and the exact validation body shows nothing. Only in the remaining case is
            // success reported and the referral dialog closed, so on failure the user can correct
            // the fields and resubmit.
            if (s != null && s.equalsIgnoreCase("{\"success\":false,\"errors\":[\t{\t\t\t\"code\":\"0\",\t\t\"reason\":\"invalid_request\",\t\t\"details\":\"Validation error\"\t}]}")) {
                Gson gson = new Gson();
                responseError = gson.fromJson(s, ResponseError.class);
            } else if (s != null && s.contains("{\"agentTaskAllocation\":[],\"error\":\"Fill the required details\",\"statusCode\":400}")) {
                Toast.makeText(mActivity, "Unable to submit." + errorReason, Toast.LENGTH_SHORT).show();
            } else if (s == null) {
                Toast.makeText(mActivity, "Unable to submit.", Toast.LENGTH_SHORT).show();
            } else if (s != null && s.contains("{\"success\":false")) {
                Toast.makeText(mActivity, "Unable to submit.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mActivity, "Submitted successfully", Toast.LENGTH_SHORT).show();
                dialogFeedback.dismiss();
            }
            Log.d("LeadGeneration ", "response  " + s);
        }
    }

    /**
     * Uses the delivery dialog layout for a merchant visit. "Not Visited", index 3, needs no OTP
     * and sets the sub-status "Customer Not Visited". The other three outcomes require OTP type
     * "2". The reason spinner is hidden, and the dialog starts unverified as in
     * showDeliveryDialog.
     */
    private void showMerchantVisit(AgentTaskResponseObject responseObject) {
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
        TextView btnDiscard = (TextView) dialogDelivery.findViewById(R.id.btn_discard);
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

        edtName.setText(responseObject.getCustomerName());
        edtNumber.setText(responseObject.getMobileNumber1());

        List<String> arrayList1 = new ArrayList<>();
        arrayList1.add("POS Sold");
        arrayList1.add("Visited-Demo Given");
        arrayList1.add("Not Interested");
        arrayList1.add("Not Visited");
        ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<>(mActivity, android.R.layout.simple_spinner_item, arrayList1);
        arrayAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerDeliver.setAdapter(arrayAdapter1);

        // The reason spinner stays hidden even when "Not Visited" makes its container visible.
        spinnerNotDelivered.setVisibility(View.GONE);
        spinnerDeliver.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                strSpinnerDeliver = spinnerDeliver.getSelectedItem().toString();
                // For example, i = 0 ("POS Sold") blocks Submit until this dialog's OTP is
                // verified, while i = 3 ("Not Visited") allows Submit at once.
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
                new SendOTPAsync(mActivity).execute(edtNumber.getText().toString(), "2");
            }
        });

        edtOtp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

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
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Same request as submitHomeDeliveryStatus, built from the merchant visit dialog's outcome and
     * number field, without the log line.
     */
    private void submitMerchantVisit() {
        hideKeyBoard(mActivity, edtOtp);
        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTimeInMillis();
        Date date = new Date();
        date.setTime(currentTime);

        Utils.showDate(date);
        // Whatever the dialog stored, whether "Customer Not Visited" or "OTP Verified", the
        // sub-status sent for a merchant visit is always "Merchant Visit".
        strSpinnerNotDeliver = "Merchant Visit";
        updateTaskCallDetailRequest = new UpdateTaskCallDetailRequest();
        updateTaskCallDetailRequest.setCallButton2("false");
        updateTaskCallDetailRequest.setCallButton1("true");
        updateTaskCallDetailRequest.setAgentCode(MainActivity.agentAuthResponse.getAgentAuthBean().get(0).getAgentCode());
        updateTaskCallDetailRequest.setTransactionId("" + arrayResponseAssigned.get(clickPosition).getTransactionId());
        updateTaskCallDetailRequest.setCallComments("" + arrayResponseAssigned.get(clickPosition).getEventDescription());
        updateTaskCallDetailRequest.setCallBackStatus("" + strSpinnerDeliver);
        updateTaskCallDetailRequest.setCallBackSubStatus("" + strSpinnerNotDeliver);
        updateTaskCallDetailRequest.setMobileNumber1("" + edtNumber.getText().toString());
        updateTaskCallDetailRequest.setCallStatus("2");
        updateTaskCallDetailRequest.setCallBackDateTime(Utils.toSendDateFormat(Utils.toSendDateFormat(Utils.showDate(date))));
        updateTaskCallDetailRequest.setCallDateTime(Utils.toSendDateFormat(Utils.toSendDateFormat(Utils.showDate(date))));
        if (Utils.hasInternet(mContext)) {
            new UpdateCallDetailTask(mContext).execute(new Gson().toJson(updateTaskCallDetailRequest));
        } else {
            Utils.showToast(mContext.getResources().getString(R.string.no_internet), mContext);
        }
    }
}
