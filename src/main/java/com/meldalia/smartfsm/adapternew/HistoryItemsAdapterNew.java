/*
 * RecyclerView adapter that shows past agent calls as cards, each with the customer's name, call
 * time and duration, plus one detail row chosen by the call's sub-status. The list given to the
 * constructor feeds every bind. The feedback button stores the tapped index in clickPosition and
 * opens a read-only feedback dialog, and the name area opens a customer-details dialog.
 * getAgentTaskByIdResponse reads clickPosition and the progress dialog that onCreateViewHolder
 * creates, so a holder must exist first. Its task's failure branches call delegate.logout, so
 * setData must run before it.
 */
package com.meldalia.smartfsm.adapternew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.meldalia.smartfsm.R;
import com.meldalia.smartfsm.base.BaseActivity;
import com.meldalia.smartfsm.custominterface.CallBackInterface;
import com.meldalia.smartfsm.network.SyncServiceSeco;
import com.meldalia.smartfsm.newfragments.PayTabFragmentNew;
import com.meldalia.smartfsm.pojo.AgentTaskByIdRequest;
import com.meldalia.smartfsm.pojo.AgentTaskByIdResponse;
import com.meldalia.smartfsm.pojo.AgentTaskResponseNew;
import com.meldalia.smartfsm.pojo.AgentTaskResponseObject;
import com.meldalia.smartfsm.pojo.ResponseError;
import com.meldalia.smartfsm.utils.MyPhoneListener;
import com.meldalia.smartfsm.utils.Utils;

import java.util.ArrayList;

public class HistoryItemsAdapterNew extends RecyclerView.Adapter<HistoryItemsAdapterNew.ViewHolder> {

    /**
     * Used to build every dialog and cast to BaseActivity for setTypeFace, so it must be a
     * BaseActivity or each cast throws ClassCastException.
     */
    private final Activity mActivity;

    /**
     * Held by reference, so the caller's later changes to this list show up here once the adapter
     * is notified.
     */
    private final ArrayList<AgentTaskResponseNew> arrayResponseAssigned;
    /**
     * Stays null until setData runs; onPostExecute calls logout on it for every failed or null
     * reply.
     */
    private PayTabFragmentNew delegate;
    /**
     * Replaced by initView each time a holder is created, so it holds the most recent
     * ProgressDialog; getAgentTaskByIdResponse shows it and onPostExecute dismisses it.
     */
    private ProgressDialog dialog;

    /**
     * Index of the last feedback tap, 0 until a tap happens; getAgentTaskByIdResponse uses it to
     * pick the record whose id it sends.
     */
    private int clickPosition;


    public HistoryItemsAdapterNew(ArrayList<AgentTaskResponseNew> pendingTaskResponse, Activity mActivity) {
        this.arrayResponseAssigned = pendingTaskResponse;
        this.mActivity = mActivity;
    }

    /**
     * Must be called before getAgentTaskByIdResponse so the task's logout calls have a target.
     */
    public void setData(PayTabFragmentNew delegate) {
        this.delegate = delegate;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        /**this one out of the three arguments is for
         setting a parent View for ViewHolder's itemview.
         When true, it requests a layout inflation from
         the inflater to  fill in the ViewGroup.
         However, in this case, the adapter already
         creates such parent for its ViewHolder’s views (the RecyclerView itself).
         Hence, you create the View object without attaching it to the
         ViewGroup object ( don’t setting the root).
         */
        CardView view = (CardView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_history_item, parent, false);
        ViewHolder holder = new ViewHolder(view, mActivity);
        // Runs once per created holder, so each new holder discards the previous ProgressDialog
        // and builds a fresh one.
        initView();
        return holder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Joins salutation and name with one space, e.g. "Mr" and "Lee" give "Mr Lee".
        holder.txtCustomerName.setText(arrayResponseAssigned.get(position).getSalutation() + " " + arrayResponseAssigned.get(position).getCustomerName());
        holder.txtCallTime.setText(Utils.showDateFormat(arrayResponseAssigned.get(position).getCallDateTime()));
        holder.txtCallDuration.setText(Utils.getTimeDisplayString(arrayResponseAssigned.get(position).getCallDuration()));

        // The tag lets the shared listener read the position this button was last bound to, not a
        // value captured when the listener was built.
        holder.btnViewFeedback.setTag(position);

        // A recycled holder starts from the layout's rows: call time shown, the others hidden.
        holder.layoutCallTime.setVisibility(View.VISIBLE);
        holder.layoutDelivery.setVisibility(View.GONE);
        holder.layoutMerchantVisit.setVisibility(View.GONE);
        // The comparison ignores case, so "otp verified" also matches; the sub-status must not be
        // null or this line throws. This record's call time is shown in the delivery row.
        if (arrayResponseAssigned.get(position).getCallBackSubStatus().equalsIgnoreCase("OTP verified")) {
            holder.layoutDelivery.setVisibility(View.VISIBLE);
            holder.layoutCallTime.setVisibility(View.GONE);
            holder.layoutMerchantVisit.setVisibility(View.GONE);
            holder.txtDeliveryValue.setText(Utils.showDateFormat(arrayResponseAssigned.get(position).getCallDateTime()));
        }
        // The two checks are independent, but one string cannot equal both values, so at most one
        // row replaces the call-time row. A merchant visit shows the call time in the merchant
        // row.
        if (arrayResponseAssigned.get(position).getCallBackSubStatus().equalsIgnoreCase("Merchant Visit")) {
            holder.layoutMerchantVisit.setVisibility(View.VISIBLE);
            holder.layoutDelivery.setVisibility(View.GONE);
            holder.layoutCallTime.setVisibility(View.GONE);
            holder.txtMerchantValue.setText(Utils.showDateFormat(arrayResponseAssigned.get(position).getCallDateTime()));
        }

        holder.btnViewFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag holds the position from the latest bind, so a recycled holder opens the
                // record it currently shows.
                int pos = (int) view.getTag();
                clickPosition = pos;
                showFeedBackDialog(arrayResponseAssigned.get(pos));
            }
        });

        // This listener captures the bind-time position; it is replaced on each bind, so it
        // follows the current record.
        holder.imgInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new cancelable dialog is built on every tap; its fields are looked up after
                // show, once the content view is set.
                Dialog dialog = new Dialog(mActivity, R.style.White_Dialog_custom);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.fragment_customer_details);
                dialog.setTitle("Details");
                dialog.show();
                String salutation = arrayResponseAssigned.get(position).getSalutation();
                TextView tvCustomerName = dialog.findViewById(R.id.tv_customer_name);
                tvCustomerName.setText(" " + arrayResponseAssigned.get(position).getCustomerName());
                TextView tv_address = dialog.findViewById(R.id.tv_address);
                tv_address.setText(arrayResponseAssigned.get(position).getAddress());
                TextView tv_emailId = dialog.findViewById(R.id.tv_email);
                tv_emailId.setText(arrayResponseAssigned.get(position).getEmail());
                TextView tv_alt_mobile_number = dialog.findViewById(R.id.tv_mobile_alternate);
                tv_alt_mobile_number.setText(arrayResponseAssigned.get(position).getAlternateNumber());
                TextView tv_mobile = dialog.findViewById(R.id.tv_mobile_number);
                tv_mobile.setText(arrayResponseAssigned.get(position).getCustomerMsisdn());

                ((BaseActivity) mActivity).setTypeFace(tvCustomerName, 2);
                ((BaseActivity) mActivity).setTypeFace(tv_address, 2);
                ((BaseActivity) mActivity).setTypeFace(tv_emailId, 2);
                ((BaseActivity) mActivity).setTypeFace(tv_alt_mobile_number, 2);
                ((BaseActivity) mActivity).setTypeFace(tv_mobile, 2);
            }
        });
    }

    /**
     * Registers the shared MyPhoneListener instance with the TelephonyManager from mContext so it
     * gets call-state changes; of the parameters, only mContext is read.
     */
    public void registerListener(Context mContext, int position, AgentTaskResponseObject pendingTaskResponse, CallBackInterface callBackInterface) {
        // Listen for call state changes
        MyPhoneListener phoneListener = MyPhoneListener.getInstance();
        TelephonyManager telephonyManager =
                (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public int getItemCount() {
        return arrayResponseAssigned.size();
    }

    /**
     * Looks up each card's views once so binds only set text and visibility.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtCustomerName;
        TextView txtCallTime;
        TextView txtCallDuration;
        private final LinearLayout imgInfo;
        private final RelativeLayout layoutDelivery;
        private final LinearLayout layoutCallTime;
        private final TextView txtDeliveryValue;
        private final RelativeLayout layoutMerchantVisit;
        private final TextView txtMerchantValue;
        public Button btnViewFeedback;

        /**
         * mContext must be a BaseActivity, because the typeface calls cast it.
         */
        public ViewHolder(View itemView, Context mContext) {
            super(itemView);
            txtCustomerName = itemView.findViewById(R.id.txt_customer_name);
            txtCallTime = itemView.findViewById(R.id.txt_call_time_value);
            txtCallDuration = itemView.findViewById(R.id.txt_call_duration_value);
            btnViewFeedback = itemView.findViewById(R.id.btn_view_feedback);
            imgInfo = itemView.findViewById(R.id.layout_name_holder);
            layoutDelivery = itemView.findViewById(R.id.layout_delivery);
            layoutCallTime = itemView.findViewById(R.id.layout_call_time);
            txtDeliveryValue = itemView.findViewById(R.id.txt_delivery_value);
            layoutMerchantVisit = itemView.findViewById(R.id.layout_merchant_visit);
            txtMerchantValue = itemView.findViewById(R.id.txt_merchant_value);

            ((BaseActivity) mContext).setTypeFace(txtCustomerName, 2);
            ((BaseActivity) mContext).setTypeFace(txtCallTime, 2);
            ((BaseActivity) mContext).setTypeFace(txtCallDuration, 2);
            ((BaseActivity) mContext).setTypeFace(btnViewFeedback, 2);
            ((BaseActivity) mContext).setTypeFace(txtDeliveryValue, 2);
            ((BaseActivity) mContext).setTypeFace(txtMerchantValue, 2);
        }
    }

    /**
     * The dialog cannot be cancelled by the user; only onPostExecute closes it.
     */
    private void initView() {
        dialog = new ProgressDialog(mActivity);
        dialog.setCancelable(false);
        dialog.setMessage("Loading");
    }

    /**
     * With a connection it shows the spinner, builds a request from the record at clickPosition,
     * serialises it with Gson and sends it on a background task; without one it only shows the
     * no-internet toast.
     */
    public void getAgentTaskByIdResponse() {
        if (Utils.hasInternet(mActivity)) {
            dialog.show();
            AgentTaskByIdRequest request = new AgentTaskByIdRequest();
            // Concatenating with "" turns the id into text, e.g. 42 becomes "42".
            request.setTransactionId(arrayResponseAssigned.get(clickPosition).getId() + "");
            new UserFeedbackTask(mActivity).execute(new Gson().toJson(request));
        } else {
            Utils.showToast(mActivity.getResources().getString(R.string.no_internet), mActivity);
        }
    }

    /**
     * Sends the JSON request off the main thread, then on the main thread closes the spinner and
     * routes the reply to logout or to parsing.
     */
    private class UserFeedbackTask extends AsyncTask<String, Void, String> {
        private ResponseError responseError;

        /**
         * The context argument is not stored; the task reaches the adapter's mActivity through the
         * enclosing instance.
         */
        public UserFeedbackTask(Context context) {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on the background thread and returns the service's raw reply text, which may be
            // null.
            return SyncServiceSeco.getInstance(mActivity).getAgentTaskDetailsByTransactionId(params[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed before any branch, so every outcome closes the spinner.
            dialog.dismiss();
            // The first branch matches only this exact reply text, tabs included, ignoring case;
            // it parses it into ResponseError and then logs out.
            if (s != null && s.equalsIgnoreCase("{\"success\":false,\"errors\":[\t{\t\t\t\"code\":\"0\",\t\t\"reason\":\"invalid_request\",\t\t\"details\":\"Validation error\"\t}]}")) {
                Gson gson = new Gson();
                responseError = gson.fromJson(s, ResponseError.class);

                delegate.logout();
            } else if (s == null) {
                // A null reply also logs out.
                delegate.logout();
            } else if (s != null && s.contains("{\"success\":false")) {
                // Any other reply that contains {"success":false logs out as well, so the three
                // branches together send every failure to logout.
                delegate.logout();
            } else {
                Gson gson = new Gson();
                // Only replies that are not null and contain no {"success":false marker reach this
                // parse.
                AgentTaskByIdResponse agentTaskByIdResponse = gson.fromJson(s, AgentTaskByIdResponse.class);
            }

        }
    }

    /**
     * Fills a read-only dialog from one record; a null record shows an error dialog instead.
     */
    private void showFeedBackDialog(AgentTaskResponseNew response) {
        if (response != null) {
            Dialog dialog = new Dialog(mActivity, R.style.White_Dialog);
            dialog.setContentView(R.layout.dialog_feed_back);
            dialog.setTitle("View Feedback");

            EditText etName = dialog.findViewById(R.id.edt_name);
            etName.setText(response.getSalutation() + " " + response.getCustomerName());

            EditText etReason = dialog.findViewById(R.id.edt_reason);
            etReason.setText(response.getEventName());

            EditText etCallDateTime = dialog.findViewById(R.id.edt_call_time);
            etCallDateTime.setText(Utils.showDateFormat(response.getCallDateTime()));

            EditText etCallDuration = dialog.findViewById(R.id.edt_call_duration);
            etCallDuration.setText(Utils.getTimeDisplayString(response.getCallDuration()));

            EditText etComment = dialog.findViewById(R.id.edt_comment);
            // TextUtils.isEmpty treats both null and "" as empty, so a record without comments
            // shows its event description.
            if (!TextUtils.isEmpty(response.getComments()))
                etComment.setText(response.getComments());
            else
                etComment.setText(response.getEventDescription());

            EditText etCallStatus = dialog.findViewById(R.id.edt_call_status);
            etCallStatus.setText(response.getCallBackStatus());

            EditText etCallSubStatus = dialog.findViewById(R.id.edt_call_sub_status);
            etCallSubStatus.setText(response.getCallBackSubStatus());

            ((BaseActivity) mActivity).setTypeFace(etName, 2);
            ((BaseActivity) mActivity).setTypeFace(etReason, 2);
            ((BaseActivity) mActivity).setTypeFace(etCallDateTime, 2);
            ((BaseActivity) mActivity).setTypeFace(etCallDuration, 2);
            ((BaseActivity) mActivity).setTypeFace(etComment, 2);
            ((BaseActivity) mActivity).setTypeFace(etCallStatus, 2);
            ((BaseActivity) mActivity).setTypeFace(etCallSubStatus, 2);

            LinearLayout layoutCallTime = dialog.findViewById(R.id.layout_call_time);
            EditText etLayoutDeliveryTime = dialog.findViewById(R.id.edt_delivery_time);

            Button btnOk = dialog.findViewById(R.id.btn_ok);
            ((BaseActivity) mActivity).setTypeFace(btnOk, 2);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // Shown before the sub-status check; setContentView has already run, so the lookups
            // below still find their views.
            dialog.show();

            // Same case-insensitive match as in onBindViewHolder: an OTP-verified record hides the
            // call-time row and shows the delivery-time row with the call date.
            if (response.getCallBackSubStatus().equalsIgnoreCase("OTP verified")) {
                layoutCallTime.setVisibility(View.GONE);
                LinearLayout linearLayout = dialog.findViewById(R.id.layout_delivery_time);
                linearLayout.setVisibility(View.VISIBLE);
                etLayoutDeliveryTime.setText(Utils.showDateFormat(response.getCallDateTime()));
            }

        } else {
            // An empty title makes showErrorDialog use its default "Error" title.
            showErrorDialog("", "ID not available", true, false);
        }

    }

    /**
     * Builds an alert with one OK button that only dismisses it.
     */
    public void showErrorDialog(String title, String alert, boolean isCancelable, final boolean isFinish) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

        // An empty or null title falls back to "Error".
        builder.setMessage(alert).setTitle(TextUtils.isEmpty(title) ? "Error" : title);

        builder.setMessage(alert);

        builder.setPositiveButton(mActivity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        // isCancelable decides whether the back button closes the alert; a touch outside it never
        // does.
        alertDialog.setCancelable(isCancelable);
        alertDialog.setCanceledOnTouchOutside(false);

        // On cancel, the listener dismisses the alert.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        });

        alertDialog.show();
    }
}
