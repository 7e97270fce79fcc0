/*
 * Binds a list of agent task records to card rows, so the agent can dial a customer's primary or
 * alternate number, open a customer-details dialog and, when enabled, record referral leads.
 * Tapping an active call button checks CALL_PHONE permission, subscribes the shared phone-state
 * listener through registerListener, then starts ACTION_CALL. The referral flow runs from
 * addReferralFunctionality to submitReferral, which validates each lead with checkValidEntry and
 * hands Gson-built JSON to AddReferralTask for sending through SyncServiceSeco. The referral
 * EditTexts, dialogFeedback and the progress dialog are adapter fields shared across these calls,
 * and each new referral dialog rebinds them. UpdateCallDetailTask posts call details and reports
 * the outcome to the PayTabFragment given through setData.
 */
package com.meldalia.smartfsm.adapter;

import android.annotation.SuppressLint;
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
import com.meldalia.smartfsm.fragments.PayTabFragment;
import com.meldalia.smartfsm.network.SyncServiceSeco;
import com.meldalia.smartfsm.pojo.AddRefRequest;
import com.meldalia.smartfsm.pojo.AgentTaskResponseObject;
import com.meldalia.smartfsm.pojo.ResponseError;
import com.meldalia.smartfsm.pojo.UpdateTaskCallDetailResponse;
import com.meldalia.smartfsm.utils.BMJSharedPrefUtils;
import com.meldalia.smartfsm.utils.MyAppConstants;
import com.meldalia.smartfsm.utils.MyPhoneListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AssignmentAdapter extends RecyclerView.Adapter<AssignmentAdapter.ViewHolder> {
    /**
     * Intent extra keys that callInitiate writes onto a single dial intent, each with the int
     * value 0, so their order here has no effect on the result.
     */
    private static final String[] simSlotName = {
            "extra_asus_dial_use_dualsim",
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
            "slotIdx"
    };
    /**
     * Action string of the outgoing-call broadcast, used to build intentFilter below.
     */
    public static final String outgoing ="android.intent.action.NEW_OUTGOING_CALL";
    IntentFilter intentFilter=new IntentFilter(outgoing);
    /**
     * Backing list for the adapter, stored by reference from the constructor; every position
     * passed to bind and click handlers indexes into it, so changes made by the caller show after
     * the adapter is notified.
     */
    private final ArrayList<AgentTaskResponseObject> arrayResponseAssigned;
    private final Activity activity;
    private final CallBackInterface callBackInterface;
    /**
     * Set through setData; UpdateCallDetailTask calls logout() and pullToAssign() on it, so it
     * must be assigned before that task runs.
     */
    private PayTabFragment delegate;
    /**
     * Adapter position of the last row whose call button was tapped, written by both call handlers
     * at click time.
     */
    private int clickPosition;
    private AgentTaskResponseObject responseAssignment;
    /**
     * Referral dialog currently open; replaced on every addReferralFunctionality call, and
     * dismissed by Discard or by AddReferralTask after a successful submit.
     */
    private Dialog dialogFeedback;

    /**
     * Bound to the views of the latest referral dialog by addReferralFunctionality; submitReferral
     * and checkValidEntry read them, so they hold usable views only after that method has run
     * once.
     */
    private EditText etReferrerName,etReferrerMobNo,etLeadOneName,etLeadOneMobNo,etLeadTwoName,etLeadTwoMobNo,
            etLeadThreeName,etLeadThreeMobNo,etLeadOnePincode,etLeadTwoPincode;
    /**
     * Progress dialog shown by AddReferralTask and dismissed in its onPostExecute;
     * UpdateCallDetailTask declares its own field of the same name, which hides this one inside
     * that class.
     */
    ProgressDialog dialog;
    private int pos;
    /**
     * Latest lead validation results: the lead-two header tap writes the first flag through
     * validateData, and submitReferral overwrites the first two with checkValidEntry results.
     */
    private boolean leadOneDataCaptured=false;
    private boolean leadTwoDataCaptured=false;
    private boolean leadThreeDataCaptured=false;

    /**
     * The activity must be a BaseActivity, because the holder and dialogs cast it to apply
     * typefaces; it also serves as the Context for dialogs, toasts and startActivity.
     */
    public AssignmentAdapter(ArrayList<AgentTaskResponseObject> arrayResponseAssigned, Activity activity, CallBackInterface callBackInterface) {
        this.arrayResponseAssigned = arrayResponseAssigned;
        this.activity = activity;
        this.callBackInterface = callBackInterface;
    }

    public void setData(PayTabFragment fragment) {
        this.delegate = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout root must be a CardView for this cast; attachToRoot is false because
        // RecyclerView attaches the row itself.
        CardView view = (CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_new_assignment, parent, false);

        return new ViewHolder(view, this.activity);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onBindViewHolder(final ViewHolder holder, int itemPosotion) {
        // The position is stored as a view tag so each click handler reads it from the tapped
        // view; since a recycled holder is bound again, the tag always follows the row it
        // currently shows.
        holder.callButton1.setTag(itemPosotion);
        holder.callButton2.setTag(itemPosotion);
        holder.imgInfo.setTag(itemPosotion);
        // Text is salutation, a space and name; for rows whose call status is "3" the retry count
        // is appended in brackets, e.g. salutation "Mr", name "A" and count 2 give "Mr A (2)".
        holder.txtCustomerName.setText(arrayResponseAssigned.get(itemPosotion).getSalutation()
                + " " + arrayResponseAssigned.get(itemPosotion).getCustomerName());
        if (arrayResponseAssigned.get(itemPosotion).getCallStatus().equalsIgnoreCase("3")){
            holder.txtCustomerName.setText(arrayResponseAssigned.get(itemPosotion).getSalutation()
                    + " " + arrayResponseAssigned.get(itemPosotion).getCustomerName()+" ("+arrayResponseAssigned.get(itemPosotion).getCallRetryCount()+")");
        }
        holder.txtReason.setText(arrayResponseAssigned.get(itemPosotion).getEventName());

        // TextUtils.isEmpty already treats null as empty; INVISIBLE hides the button but keeps its
        // space, so the row layout does not shift.
        if (arrayResponseAssigned.get(itemPosotion).getMobileNumber1() == null || TextUtils.isEmpty(arrayResponseAssigned.get(itemPosotion).getMobileNumber1())) {
            holder.callButton1.setVisibility(View.INVISIBLE);
        } else {
            holder.callButton1.setVisibility(View.VISIBLE);
        }

        if (arrayResponseAssigned.get(itemPosotion).getMobileNumber2() == null || TextUtils.isEmpty(arrayResponseAssigned.get(itemPosotion).getMobileNumber2())) {
            holder.callButton2.setVisibility(View.INVISIBLE);
        } else {
            holder.callButton2.setVisibility(View.VISIBLE);
        }
        // Color.parseColor expects a form such as "#RRGGBB" or "#AARRGGBB", e.g. "#FF0000", and
        // throws IllegalArgumentException for text it cannot parse.
        if (arrayResponseAssigned.get(itemPosotion).getColorCode() != null) {
            holder.layoutItemList.setBackgroundColor(Color.parseColor(arrayResponseAssigned.get(itemPosotion).getColorCode()));
        }
            // Both buttons start with the disabled icon and no click handler. The checks below swap
            // in the active icon and attach a click handler only when the matching flag is "false".
            holder.callButton1.setImageResource(R.drawable.icon_phone_1_disable);
            // Holders are recycled, so clearing the listener stops a row that was bound earlier
            // with an active button from keeping that row's old handler.
            holder.callButton1.setOnClickListener(null);

            holder.callButton2.setImageResource(R.drawable.icon_phone_2_disable);
            holder.callButton2.setOnClickListener(null);
        // Both number TextViews are filled even when the matching call button is hidden; the
        // add-referral handler later reads the referrer's number back from tvPrimaryNumber.
        holder.tvAlternateNumber.setText(arrayResponseAssigned.get(itemPosotion).getMobileNumber2());
        holder.tvPrimaryNumber.setText(arrayResponseAssigned.get(itemPosotion).getMobileNumber1());

        // A call button is only active while its "call by SIM" flag is still "false"
        if (arrayResponseAssigned.get(itemPosotion).getCallBySim1() != null && arrayResponseAssigned.get(itemPosotion).getCallBySim1().equalsIgnoreCase("false")) {
            holder.callButton1.setImageResource(R.drawable.icon_phone_1);
            holder.callButton1.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("MissingPermission")
                @Override
                public void onClick(View v) {
                    // The position comes from the tag at click time, not from itemPosotion, so the
                    // handler targets the row the view now shows.
                    int tag = (int) v.getTag();
                    clickPosition = tag;

                    AgentTaskResponseObject taskObject =arrayResponseAssigned.get(tag);
                    Intent intent = new Intent(Intent.ACTION_CALL);
                   // ACTION_CALL places the call directly without the dialer's confirmation
                   // screen, which is why CALL_PHONE must already be granted before startActivity.
                   intent.setData(Uri.parse("tel:" + arrayResponseAssigned.get(tag).getMobileNumber1()));
                        // Without the permission the handler shows a toast and returns before
                        // registering the listener or dialing; no permission request is made from
                        // here.
                        if (ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(activity,"Please give call permission ",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The listener is subscribed before startActivity, so it is already
                        // listening when the call placed by the next line changes the call state.
                        registerListener(activity,1,taskObject,callBackInterface);
                        activity.startActivity(intent);
                }
            });
        }


        // Mirrors the first button for the alternate number, passing 2 instead of 1 to
        // registerListener.
        if (arrayResponseAssigned.get(itemPosotion).getCallBySim2() != null && arrayResponseAssigned.get(itemPosotion).getCallBySim2().equalsIgnoreCase("false")) {
            holder.callButton2.setImageResource(R.drawable.icon_phone_2);
            holder.callButton2.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("MissingPermission")
                @Override
                public void onClick(View v) {
                    // Read from the tag at click time, as in the first button's handler.
                    int tag = (int) v.getTag();
                    clickPosition = tag;

                    AgentTaskResponseObject taskObject =arrayResponseAssigned.get(tag);
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + arrayResponseAssigned.get(tag).getMobileNumber2()));
                    if (ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(activity,"Please give call permission ",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    registerListener(activity,2,taskObject,callBackInterface);
                    activity.startActivity(intent);
                }
            });
        }

        // Tapping the name area opens a details dialog filled from the row selected by the tag,
        // showing name, address, email and both numbers.
        holder.imgInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (int) v.getTag();
                // The dialog is built fresh on every tap and is closed only through the dialog's
                // own cancel behaviour, since no dismiss button is wired here.
                final Dialog dialog = new Dialog(activity,R.style.White_Dialog_custom);
                dialog.setContentView(R.layout.fragment_customer_details);
                dialog.show();
                TextView tvCustName=(TextView)dialog.findViewById(R.id.tv_customer_name);
                tvCustName.setText(arrayResponseAssigned.get(tag).getSalutation() + " " + arrayResponseAssigned.get(tag).getCustomerName());
                TextView tvAddress=(TextView)dialog.findViewById(R.id.tv_address);
                tvAddress.setText(arrayResponseAssigned.get(tag).getAddress());
                TextView tvEmail=(TextView)dialog.findViewById(R.id.tv_email);
                tvEmail.setText(arrayResponseAssigned.get(tag).getEmail());
                TextView tvAlternateNumber=(TextView)dialog.findViewById(R.id.tv_mobile_alternate);
                tvAlternateNumber.setText(arrayResponseAssigned.get(tag).getMobileNumber2());
                TextView tvPrimaryNumber=(TextView)dialog.findViewById(R.id.tv_mobile_number);
                tvPrimaryNumber.setText(arrayResponseAssigned.get(tag).getMobileNumber1());
                ((BaseActivity) activity).setTypeFace((TextView) dialog.findViewById(R.id.tv_customer_name), 2);
                ((BaseActivity) activity).setTypeFace((TextView) dialog.findViewById(R.id.tv_address), 2);
                ((BaseActivity) activity).setTypeFace((TextView) dialog.findViewById(R.id.tv_email), 2);
                ((BaseActivity) activity).setTypeFace((TextView) dialog.findViewById(R.id.tv_mobile_alternate), 2);
                ((BaseActivity) activity).setTypeFace((TextView) dialog.findViewById(R.id.tv_mobile_number), 2);
            }
        });

        // The add-referral button is made visible and given a listener only when
        // MyAppConstants.isAddRefEnbled is true; otherwise its visibility and listener are left as
        // they are.
        if(MyAppConstants.isAddRefEnbled){
            holder.addRefButton.setVisibility(View.VISIBLE);
            holder.addRefButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The referrer name is the row's displayed text, so for call status "3" rows
                    // it carries the retry suffix, e.g. "Mr A (2)".
                    String custName=holder.txtCustomerName.getText().toString();
                    String mobNo=holder.tvPrimaryNumber.getText().toString();
                    addReferralFunctionality(custName,mobNo);
                }
            });
        }

    }

    /**
     * Builds the referral dialog, binds the adapter's EditText fields to its views and prefills
     * the referrer. Because it is not cancelable, the back key does not close it, and only Discard
     * or a successful submit do.
     */
    private void addReferralFunctionality(String custName, String mobNo) {
        dialogFeedback = new Dialog(activity, R.style.White_Dialog);
        dialogFeedback.setContentView(R.layout.fragment_referer);
        dialogFeedback.setCancelable(false);
        dialogFeedback.setTitle("Enter Referral Details");

        etReferrerName = (EditText)dialogFeedback.findViewById(R.id.etReferrerName);
        etReferrerMobNo=(EditText)dialogFeedback.findViewById(R.id.etReferrerMobNo);
        ((BaseActivity) activity).setTypeFace(etReferrerName, 2);
        ((BaseActivity) activity).setTypeFace(etReferrerMobNo, 2);
        etLeadOneName = (EditText)dialogFeedback.findViewById(R.id.etLeadOneName);
        etLeadOneMobNo=(EditText)dialogFeedback.findViewById(R.id.etLeadOneMobNo);
        etLeadOnePincode=(EditText)dialogFeedback.findViewById(R.id.etLeadOnepincode);
        ((BaseActivity) activity).setTypeFace(etLeadOneName, 2);
        ((BaseActivity) activity).setTypeFace(etLeadOneMobNo, 2);
        ((BaseActivity) activity).setTypeFace(etLeadOnePincode, 2);
        etLeadTwoName = (EditText)dialogFeedback.findViewById(R.id.etLeadTwoName);
        etLeadTwoMobNo=(EditText)dialogFeedback.findViewById(R.id.etLeadTwoMobNo);
        etLeadTwoPincode=(EditText)dialogFeedback.findViewById(R.id.etLeadTwoPincode);
        ((BaseActivity) activity).setTypeFace(etLeadTwoName, 2);
        ((BaseActivity) activity).setTypeFace(etLeadTwoMobNo, 2);
        ((BaseActivity) activity).setTypeFace(etLeadTwoPincode, 2);
        etLeadThreeName = (EditText)dialogFeedback.findViewById(R.id.etLeadThreeName);
        etLeadThreeMobNo=(EditText)dialogFeedback.findViewById(R.id.etLeadThreeMobNo);

        // Lead one's arrow starts at 180 degrees, which the header toggle below treats as the
        // expanded state.
        final ImageView ivLeadOne=(ImageView)dialogFeedback.findViewById(R.id.ivleadOne);
        ivLeadOne.setRotation(180);
        final ImageView ivLeadTwo=(ImageView)dialogFeedback.findViewById(R.id.ivleadTwo);
        final ImageView ivLeadThree=(ImageView)dialogFeedback.findViewById(R.id.ivleadThree);
        final LinearLayout llLeadOne=(LinearLayout) dialogFeedback.findViewById(R.id.llLeadOne);
        final LinearLayout llLeadTwo=(LinearLayout) dialogFeedback.findViewById(R.id.llLeadTwo);
        final LinearLayout llLeadThree=(LinearLayout) dialogFeedback.findViewById(R.id.llLeadThree);

        final RelativeLayout layoutOne=(RelativeLayout) dialogFeedback.findViewById(R.id.layoutOne);
        final RelativeLayout layoutTwo=(RelativeLayout) dialogFeedback.findViewById(R.id.layoutTwo);
        final RelativeLayout layoutThree=(RelativeLayout) dialogFeedback.findViewById(R.id.layoutThree);

        // Prefilled from the tapped row's displayed name and primary number; the agent can edit
        // both before submitting.
        etReferrerName.setText(custName);
        etReferrerMobNo.setText(mobNo);

        TextView btnSubmit=(TextView) dialogFeedback.findViewById(R.id.btnSubmit);
        TextView btnDiscard=(TextView)dialogFeedback.findViewById(R.id.btnDiscard);
        // Submit validates both leads and starts the upload; the dialog stays open until
        // AddReferralTask reports success.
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

        // Flips lead one's section: the arrow animates between 0 and 180 degrees and the body
        // switches between VISIBLE and GONE, e.g. rotation 180 with a visible body animates to 0
        // and hides it.
        layoutOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exact comparison with 180F works because rotations only ever target 0 or
                // 180; a tap during an animation sees an in-between value and therefore targets
                // 180.
                float deg = ivLeadOne.getRotation() == 180F ? 0F : 180F;
                ivLeadOne.animate().rotation(deg)
                        .setInterpolator(new AccelerateDecelerateInterpolator());
                if(llLeadOne.getVisibility()==View.VISIBLE){
                    llLeadOne.setVisibility(View.GONE);
                }else{
                    llLeadOne.setVisibility(View.VISIBLE);
                }
            }
        });

        // Lead two's section toggles only when lead one passes validateData; on failure a toast is
        // shown and lead two stays as it was.
        layoutTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leadOneDataCaptured=validateData(etLeadOneName,etLeadOneMobNo,"one");
                if(leadOneDataCaptured) {
                    float deg = ivLeadTwo.getRotation() == 180F ? 0F : 180F;
                    ivLeadTwo.animate().rotation(deg)
                            .setInterpolator(new AccelerateDecelerateInterpolator());
                    if (llLeadTwo.getVisibility() == View.VISIBLE) {
                        llLeadTwo.setVisibility(View.GONE);
                    } else {
                        llLeadTwo.setVisibility(View.VISIBLE);

                    }
                }
            }
        });
        dialogFeedback.show();

    }

    /**
     * Light check used when expanding lead two. It returns true when name and number are both
     * blank, or when both are filled and the trimmed number has exactly 10 characters. Otherwise
     * it shows a toast tagged with the lead, e.g. name "Abc" with number "98765" gives length 5
     * and "... of lead -1". Only the number's length is checked, not its characters.
     */
    private boolean validateData(EditText certainName, EditText certainNumber, String leadPosition) {
        String leadNum="";
        // The suffix is "-1" for "one", "-2" for "two" and empty for any other position text.
        if(leadPosition.equalsIgnoreCase("one")){
            leadNum="-1";
        }else if(leadPosition.equalsIgnoreCase("two")){
            leadNum="-2";
        }
       if(!TextUtils.isEmpty(certainName.getText().toString().trim()) &&
               !TextUtils.isEmpty(certainNumber.getText().toString().trim())){
           if(certainNumber.getText().toString().trim().length() == 10){
                   return true;
           }else{
               Toast.makeText(activity,activity.getResources().getString(R.string.not_valid_mobilenum)+" of lead "+leadNum,Toast.LENGTH_SHORT).show();
               return false;
           }
       }else{
           if(TextUtils.isEmpty(certainName.getText().toString().trim()) &&
                   TextUtils.isEmpty(certainNumber.getText().toString().trim())){
               return true;
           }else{
               Toast.makeText(activity,activity.getResources().getString(R.string.enter_valid_lead)+" of lead "+leadNum,Toast.LENGTH_SHORT).show();
               return false;
           }
       }
    }

    /**
     * Stricter check used on submit. A filled lead needs a valid name, a 10-character number not
     * starting with "0" and a non-blank pincode of any length. A half-filled lead fails with a
     * toast naming the missing part. An all-blank lead one always fails, while an all-blank lead
     * two passes unless only its pincode is filled.
     */
    private boolean checkValidEntry(EditText leadNam, EditText leadNo, EditText leadPin,String leadPosition) {
        String leadNum="";
        if(leadPosition.equalsIgnoreCase("one")){
            leadNum="-1";
        }else if(leadPosition.equalsIgnoreCase("two")){
            leadNum="-2";
        }
        if (!TextUtils.isEmpty(leadNam.getText().toString().trim()) &&
                !TextUtils.isEmpty(leadNo.getText().toString().trim())) {
            // The trimmed name needs at least 3 characters, must not contain two spaces, ".." or
            // ",," in a row, and must not start with "." or ","; e.g. "Abc" passes while "A.." and
            // ".Abc" fail.
            if (!leadNam.getText().toString().trim().contains("  ") && !leadNam.getText().toString().trim().contains("..")
                    && leadNam.getText().toString().trim().length() >= 3 && !leadNam.getText().toString().trim().contains(",,")
                    && !leadNam.getText().toString().trim().startsWith(".") && !leadNam.getText().toString().trim().startsWith(",")) {
                // The length is taken from the trimmed text, but the leading-zero test runs on the
                // raw text.
                if (leadNo.getText().toString().trim().length() == 10 && !leadNo.getText().toString().startsWith("0")) {
                    if (leadPin.getText().toString().trim().length() != 0) {
                        return true;
                    } else {
                        Toast.makeText(activity, "Enter valid address /pincode of lead " + leadNum, Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.not_valid_mobilenum) + " of lead " + leadNum, Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.lead_name) + " " + leadNum, Toast.LENGTH_SHORT).show();
                return false;
            }

        }else if(TextUtils.isEmpty(leadNam.getText().toString().trim()) && !TextUtils.isEmpty(leadNo.getText().toString().trim())){
            Toast.makeText(activity, activity.getResources().getString(R.string.lead_name) + " " + leadNum, Toast.LENGTH_SHORT).show();
            return false;
        }else if(!TextUtils.isEmpty(leadNam.getText().toString().trim()) && TextUtils.isEmpty(leadNo.getText().toString().trim())){
            Toast.makeText(activity, activity.getResources().getString(R.string.lead_number) + " " + leadNum, Toast.LENGTH_SHORT).show();
            return false;
        }else{
            // Both fields are blank from here on: lead one is required, so it is rejected; for
            // lead two, a pincode on its own is rejected, and a fully blank lead two returns true.
            if(leadPosition.equalsIgnoreCase("one")){
                Toast.makeText(activity, activity.getResources().getString(R.string.lead_name_num) + " " + leadNum, Toast.LENGTH_SHORT).show();
                return false;
            }else if(leadPosition.equalsIgnoreCase("two") && !TextUtils.isEmpty(leadPin.getText().toString().trim())){
                Toast.makeText(activity,"Enter valid details of lead "+leadNum,Toast.LENGTH_SHORT).show();
                return false;
            }

            return true;
        }
    }


    /**
     * Both checks always run, so each failing lead shows its own toast before anything is sent.
     * The request is built and sent only when both return true.
     */
    private void submitReferral() {
        leadOneDataCaptured=checkValidEntry(etLeadOneName,etLeadOneMobNo,etLeadOnePincode,"one");
        leadTwoDataCaptured=checkValidEntry(etLeadTwoName,etLeadTwoMobNo,etLeadTwoPincode,"two");

        if(leadOneDataCaptured && leadTwoDataCaptured){
            AddRefRequest addRefRequest=new AddRefRequest();
            // The agent ID is the trimmed text of the static MainActivity.txtAgentIdNav TextView,
            // so that view must already exist when a referral is submitted.
            addRefRequest.setAgentID(""+ MainActivity.txtAgentIdNav.getText().toString().trim());
            addRefRequest.setCustomerName(etReferrerName.getText().toString().trim());
            addRefRequest.setCustomerNo(etReferrerMobNo.getText().toString().trim());

            if(leadOneDataCaptured) {
                addRefRequest.setLead1Name(etLeadOneName.getText().toString().trim());
                addRefRequest.setLead1Number(etLeadOneMobNo.getText().toString().trim());
                addRefRequest.setLead1Pincode(etLeadOnePincode.getText().toString().trim());
            }else{
                addRefRequest.setLead1Name("");
                addRefRequest.setLead1Number("");
                addRefRequest.setLead1Pincode("");
            }
            if(leadTwoDataCaptured) {
                // Lead two can reach here completely blank, since checkValidEntry accepts that,
                // and its three fields are then sent as empty strings.
                addRefRequest.setLead2Name(etLeadTwoName.getText().toString().trim());
                addRefRequest.setLead2Number(etLeadTwoMobNo.getText().toString().trim());
                addRefRequest.setLead2Pincode(etLeadTwoPincode.getText().toString().trim());
            }else{
                addRefRequest.setLead2Name("");
                addRefRequest.setLead2Number("");
                addRefRequest.setLead2Pincode("");
            }

            // Gson serialises AddRefRequest into the request body, and the JSON field names follow
            // that class's fields.
            Gson gson=new Gson();
            String jsonData=gson.toJson(addRefRequest);
            // The upload runs on an AsyncTask thread, with the activity supplying the Context for
            // the progress dialog and service.
            new AddReferralTask(activity,jsonData).execute();
        }
    }

    @Override
    public int getItemCount() {
        // The count always tracks the list's current size, so callers must notify the adapter
        // after changing the list.
        return this.arrayResponseAssigned.size();
    }

    /**
     * Looks up each row view once per inflated card and applies typeface 2 to the text views; the
     * casts assume the layout's view types and a BaseActivity context.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout layoutItemList;
        TextView txtCustomerName;
        private final TextView tvPrimaryNumber;
        private final TextView tvAlternateNumber;
        TextView txtReason;
        private final TextView listItemColor;
        private final LinearLayout imgInfo;
        private final ImageView callButton1;
        private final ImageView callButton2;
        private final TextView addRefButton;

        public ViewHolder(View itemView, Context context) {
            super(itemView);
            layoutItemList = (RelativeLayout) itemView.findViewById(R.id.layout_item_list);
            this.txtCustomerName = (TextView) itemView.findViewById(R.id.txt_customer_name);
            this.tvPrimaryNumber =(TextView) itemView.findViewById(R.id.tv_primary_number);
            this.tvAlternateNumber =(TextView) itemView.findViewById(R.id.tv_alternate_number);
            this.txtReason = (TextView) itemView.findViewById(R.id.txt_reason_value);
            this.listItemColor=(TextView) itemView.findViewById(R.id.list_item_color);
            // The tap target for the details dialog is this LinearLayout, despite its field name.
            this.imgInfo = (LinearLayout) itemView.findViewById(R.id.layout_name_holder);
            this.callButton1 = (ImageView) itemView.findViewById(R.id.call_button1);
            this.callButton2 = (ImageView) itemView.findViewById(R.id.call_button2);
            this.addRefButton=(TextView) itemView.findViewById(R.id.btnAddRef);
            ((BaseActivity) context).setTypeFace(txtCustomerName, 2);
            ((BaseActivity) context).setTypeFace(tvPrimaryNumber, 2);
            ((BaseActivity) context).setTypeFace(tvAlternateNumber, 2);
            ((BaseActivity) context).setTypeFace(txtReason, 2);
            ((BaseActivity) context).setTypeFace(addRefButton, 2);
        }
    }

    /**
     * Shows a modal message with a single OK button that dismisses it; an empty or null title
     * becomes "Error". cancelable decides whether the back key closes it, and touches outside
     * never do.
     */
    public void showDialog(String title, String msg, boolean cancelable,final boolean finish) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(msg).setTitle(TextUtils.isEmpty(title)?"Error":title);

        builder.setMessage(msg);
        builder.setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCancelable(cancelable);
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
     * Sends the referral JSON through SyncServiceSeco and reports the result with toasts, closing
     * the referral dialog only on success.
     */
    private class AddReferralTask extends AsyncTask<String, Void, String> {
        private final Context context;
        private ResponseError responseError;
        String request;
        public AddReferralTask(Context context, String request){
            this.context=context;
            this.request=request;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Assigns the adapter's shared progress-dialog field, so onPostExecute dismisses the
            // same instance it shows here.
            dialog = new ProgressDialog(context);
            dialog.setMessage("Loading...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread; the string concatenation turns a null request into the
            // text "null".
            return SyncServiceSeco.getInstance(context).addReferral(""+request);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The guard skips dismissal if the dialog was never shown or has already been closed.
            if(dialog!=null && dialog.isShowing()){
                dialog.dismiss();
            }
            // err stays empty when s is null, so the null case is decided by its own branch below
            // rather than by err.
            String err="";
            JSONObject jsonObject=null;
            // err keeps the response's "error" value, for example {"error":"x"} gives "x". A
            // missing key or a body that is not JSON throws JSONException and gives "Error". Only
            // an empty err counts as success.
            if (s != null) {
                try {
                    jsonObject=new JSONObject(s);
                    String error=jsonObject.getString("error");
                    err=String.valueOf(error);
                } catch (JSONException e) {
                    e.printStackTrace();
                    err="Error";
                }
            }

            // The order of these checks matters. The exact validation-error body also contains
            // {"success":false, so it is tested first. The 400 body contains no {"success":false
            // and so reaches its own branch. Any other text with an empty error counts as success,
            // which is the only path that closes the referral dialog.
            if (s != null && s.equalsIgnoreCase("{\"success\":false,\"errors\":[\t{\t\t\t\"code\":\"0\",\t\t\"reason\":\"invalid_request\",\t\t\"details\":\"Validation error\"\t}]}")) {
                responseError = new Gson().fromJson(s,ResponseError.class);
                Toast.makeText(activity,"Unable to submit.",Toast.LENGTH_SHORT).show();
            } else if (s == null) {
                Toast.makeText(activity,R.string.unexpcted_error,Toast.LENGTH_SHORT).show();
            } else if(s != null && s.contains("{\"success\":false")){
                responseError = new Gson().fromJson(s,ResponseError.class);
                Toast.makeText(activity,"Unable to submit.",Toast.LENGTH_SHORT).show();
            }
            else if (s != null && s.contains("{\"agentTaskAllocation\":[],\"error\":\"Fill the required details\",\"statusCode\":400}")) {
                // Here err holds the server's message, e.g. that body gives "Unable to submit.Fill
                // the required details".
                Toast.makeText(activity,"Unable to submit."+err,Toast.LENGTH_SHORT).show();
            } else if (!TextUtils.isEmpty(err)) {
                Toast.makeText(activity,"Unable to submit.",Toast.LENGTH_SHORT).show();
            } else{
                // Reached only when s is non-null and err is empty, which is the sole path that
                // closes the referral dialog.
                Toast.makeText(activity,"Submitted successfully",Toast.LENGTH_SHORT).show();
                dialogFeedback.dismiss();
            }

            // Logs the raw response for every outcome, including null.
            Log.d("LeadGeneration ", "response dropdown "+ s);
        }
    }

    /**
     * Posts call details given as params[0] and reacts through delegate. Being a non-static inner
     * class, it needs an adapter instance to be created, and it uses that adapter's activity and
     * delegate.
     */
    public class UpdateCallDetailTask extends AsyncTask<String, Void, String> {
        private ProgressDialog dialog;
        private ResponseError responseError;
        @Override
        protected void onPreExecute() {
            // Uses its own non-cancelable progress dialog, which is separate from the adapter's
            // shared one.
            dialog = new ProgressDialog(activity);
            dialog.setCancelable(false);
            dialog.setMessage("Loading");
            dialog.show();

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return SyncServiceSeco.getInstance(activity).updateTaskCallDetail(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            UpdateTaskCallDetailResponse response;
            // An exact validation-error body logs the user out through delegate without a toast.
            if (result != null && result.equalsIgnoreCase("{\"success\":false,\"errors\":[\t{\t\t\t\"code\":\"0\",\t\t\"reason\":\"invalid_request\",\t\t\"details\":\"Validation error\"\t}]}"))
            {
                responseError = new Gson().fromJson(result, ResponseError.class);
                delegate.logout();
            }
            else if (result == null)
            {
                Toast.makeText(activity,R.string.unexpcted_error,Toast.LENGTH_SHORT).show();
                delegate.logout();
            }
            else if(result != null && result.contains("{\"success\":false")){
                Toast.makeText(activity,R.string.unexpcted_error,Toast.LENGTH_SHORT).show();
                delegate.logout();
            }
            else
            {
                // All remaining bodies are parsed as UpdateTaskCallDetailResponse.
                Gson gson = new Gson();

                response = gson.fromJson(result, UpdateTaskCallDetailResponse.class);

                // Success means the parsed response has a success value that is not "-1"; a
                // missing value or "-1" leads to the retry message.
                if (response != null && response.getSuccess() != null && !response.getSuccess().equals("-1"))
                {
                        // After a successful submit the "SaveOffline" preference is reset to an
                        // empty string.
                        BMJSharedPrefUtils.getInstance(activity).saveStringPrefernce("SaveOffline", "");
                        Toast.makeText(activity, "Feedback successfully submitted", Toast.LENGTH_LONG).show();
                        // The raw response text is passed as both arguments to pullToAssign.
                        if (delegate!=null)
                            delegate.pullToAssign(result, result);
                }
                else
                {
                    Toast.makeText(activity, "Unable to submit your task, Please try again", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Prepares a dial intent for starting from a non-activity context with FLAG_ACTIVITY_NEW_TASK,
     * adds the slot-forcing extras and the listed slot keys, then starts it.
     */
    private void   callInitiate(Intent intent){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("com.android.phone.force.slot", true);
            intent.putExtra("Cdma_Supp", true);
            // Vendor-specific SIM slot extras, all pointing at the first slot
            for (String s : simSlotName) {
                intent.putExtra(s, 0);
            }
            activity.startActivity(intent);
    }

    /**
     * Obtains the shared MyPhoneListener instance and subscribes it to call-state changes through
     * TelephonyManager; both call handlers run this just before starting ACTION_CALL.
     */
    public void registerListener(Context context, int pos, AgentTaskResponseObject responseAssignment, CallBackInterface callBackInterface){
        @SuppressLint({"NewApi", "LocalSuppress"}) MyPhoneListener customPhoneStateListener =MyPhoneListener.getInstance();

        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(customPhoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);
    }


}
