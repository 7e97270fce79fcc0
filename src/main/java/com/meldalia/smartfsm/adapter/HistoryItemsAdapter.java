/*
 * Binds each AgentTaskResponseObject in a list to a card showing the customer name, call time and
 * call duration, and picks which time row is visible from the item's callback sub-status. Tapping
 * the name area opens a details dialog filled from the list item itself. Tapping the feedback
 * button stores the row position in clickPosition, then getAgentTaskByIdResponse shows a shared
 * progress dialog and starts UserFeedbackTask. That task fetches the task details by transaction
 * id on a background thread, and on the main thread either calls the delegate's logout or hands
 * the parsed response to showFeedBackDialog. The progress dialog only exists after
 * onCreateViewHolder has run initView, and the delegate must be set through setData before a
 * failed fetch completes.
 */
package com.meldalia.smartfsm.adapter;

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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.meldalia.smartfsm.R;
import com.meldalia.smartfsm.base.BaseActivity;
import com.meldalia.smartfsm.custominterface.CallBackInterface;
import com.meldalia.smartfsm.fragments.PayTabFragment;
import com.meldalia.smartfsm.network.SyncServiceSeco;
import com.meldalia.smartfsm.pojo.AgentTaskByIdRequest;
import com.meldalia.smartfsm.pojo.AgentTaskByIdResponse;
import com.meldalia.smartfsm.pojo.AgentTaskResponseObject;
import com.meldalia.smartfsm.pojo.ResponseError;
import com.meldalia.smartfsm.utils.MyAppConstants;
import com.meldalia.smartfsm.utils.MyPhoneListener;
import com.meldalia.smartfsm.utils.Utils;

import java.util.ArrayList;

public class HistoryItemsAdapter extends RecyclerView.Adapter<HistoryItemsAdapter.ViewHolder> {
    /**
     * The constructor keeps the caller's list reference, so getItemCount and every bind read that
     * same list.
     */
    private final ArrayList<AgentTaskResponseObject> arrayResponseAssigned;
    private final Activity mActivity;
    /**
     * Holds the shared loading dialog: initView replaces it for every new view holder,
     * getAgentTaskByIdResponse shows it and onPostExecute dismisses it.
     */
    private ProgressDialog dialog;
    /**
     * Records the position of the last tapped feedback button; getAgentTaskByIdResponse reads it
     * right away to choose which item's transaction id to send.
     */
    private int clickPosition;
    /**
     * Receives logout calls when a fetch fails; it stays null until setData is called.
     */
    private PayTabFragment delegate;
    // Provide a suitable constructor (depends on the kind of dataset)
    public HistoryItemsAdapter(ArrayList<AgentTaskResponseObject> arrayResponseAssigned, Activity mMainActivity) {
        this.arrayResponseAssigned = arrayResponseAssigned;
        this.mActivity = mMainActivity;
    }

    /**
     * Must be called before any feedback fetch finishes, because every failure branch in
     * onPostExecute calls this delegate.
     */
    public void setData(PayTabFragment delegate) {
        this.delegate = delegate;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        CardView v = (CardView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_history_item, parent, false);
        // The holder casts the activity to BaseActivity to set fonts, so the adapter only works
        // inside a BaseActivity.
        ViewHolder vh = new ViewHolder(v, mActivity);
        // Builds a new progress dialog each time a holder is created, so the dialog in the field
        // is always the one from the most recent holder.
        initView();
        return vh;
    }
    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Salutation and name are joined with one space; a missing salutation still leaves the
        // leading space.
        holder.txtCustomerName.setText(arrayResponseAssigned.get(position).getSalutation()+" "+arrayResponseAssigned.get(position).getCustomerName());
        holder.txtCallTime.setText(Utils.showDateFormat(arrayResponseAssigned.get(position).getCallDateTime()));
        holder.txtCallDuration.setText(Utils.getTimeDisplayString(arrayResponseAssigned.get(position).getCallDuration()));


        // The bind-time position is stored in the tag so the click listener reads it from the view
        // rather than from a captured variable.
        holder.btnViewFeedback.setTag(position);

        // A recycled holder starts from the layout's rows: call time shown, the others hidden.
        holder.layoutCallTime.setVisibility(View.VISIBLE);
        holder.layoutDelivery.setVisibility(View.GONE);
        holder.layoutMerchantVisit.setVisibility(View.GONE);
        // equalsIgnoreCase lets "otp verified" and "OTP VERIFIED" both match; a null sub-status
        // would throw a NullPointerException here.
        if(arrayResponseAssigned.get(position).getCallBackSubStatus().equalsIgnoreCase("OTP verified")){
            holder.layoutDelivery.setVisibility(View.VISIBLE);
            holder.layoutCallTime.setVisibility(View.GONE);
            holder.layoutMerchantVisit.setVisibility(View.GONE);
            holder.txtDeliveryValue.setText(Utils.showDateFormat(arrayResponseAssigned.get(position).getCallDateTime()));
        }

        // A value cannot equal both strings, so at most one of the two blocks runs; if neither
        // matches, the reset above leaves only the call-time row visible.
        if(arrayResponseAssigned.get(position).getCallBackSubStatus().equalsIgnoreCase("Merchant Visit")){
            holder.layoutMerchantVisit.setVisibility(View.VISIBLE);
            holder.layoutDelivery.setVisibility(View.GONE);
            holder.layoutCallTime.setVisibility(View.GONE);
            holder.txtMerchantValue.setText(Utils.showDateFormat(arrayResponseAssigned.get(position).getCallDateTime()));
        }

        holder.btnViewFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds an Integer set in onBindViewHolder, so the cast is needed before
                // saving the position.
                int pos = (Integer) v.getTag();
                clickPosition = pos;

                // The request is built at once from clickPosition, so a later tap cannot change
                // the id of a request already started.
                getAgentTaskByIdResponse();
            }
        });

        holder.imgInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This local dialog hides the ProgressDialog field inside the listener.
                final Dialog dialog = new Dialog(mActivity, R.style.White_Dialog_custom);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.fragment_customer_details);
                dialog.setTitle("Details");
                dialog.show();

                TextView tvCustomer = (TextView) dialog.findViewById(R.id.tv_customer_name);
                // Reads the item at the position captured when the row was bound, not at the
                // holder's current adapter position.
                tvCustomer.setText(arrayResponseAssigned.get(position).getSalutation()+" "+arrayResponseAssigned.get(position).getCustomerName());

                TextView tvAdd = (TextView) dialog.findViewById(R.id.tv_address);
                tvAdd.setText(arrayResponseAssigned.get(position).getAddress());

                TextView tvEmail = (TextView) dialog.findViewById(R.id.tv_email);
                tvEmail.setText(arrayResponseAssigned.get(position).getEmail());

                TextView tvAlterNateNUm = (TextView) dialog.findViewById(R.id.tv_mobile_alternate);
                tvAlterNateNUm.setText(arrayResponseAssigned.get(position).getAlternateNumber());

                TextView tvNUm = (TextView) dialog.findViewById(R.id.tv_mobile_number);
                tvNUm.setText(arrayResponseAssigned.get(position).getCustomerMsisdn());

                ((BaseActivity) mActivity).setTypeFace((TextView) dialog.findViewById(R.id.tv_customer_name), 2);
                ((BaseActivity) mActivity).setTypeFace((TextView) dialog.findViewById(R.id.tv_address), 2);
                ((BaseActivity) mActivity).setTypeFace((TextView) dialog.findViewById(R.id.tv_email), 2);
                ((BaseActivity) mActivity).setTypeFace((TextView) dialog.findViewById(R.id.tv_mobile_alternate), 2);
                ((BaseActivity) mActivity).setTypeFace((TextView) dialog.findViewById(R.id.tv_mobile_number), 2);

            }
        });

    }
    /**
     * Registers the shared MyPhoneListener instance with the telephony service for call-state
     * changes; calling it again registers that same instance again.
     */
    public void registerListener(Context mcontext, final int listItem, final AgentTaskResponseObject mAgentTaskResponseObject, CallBackInterface mCallBackInterface)
    {
        MyPhoneListener phoneListener = MyPhoneListener.getInstance();
        TelephonyManager mTelephonyManager = (TelephonyManager) mcontext.getSystemService(Context.TELEPHONY_SERVICE);
        mTelephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public int getItemCount() {
        return arrayResponseAssigned.size();
    }
    /**
     * Not cancelable, so the user cannot close the loader while a request runs; onPostExecute is
     * what dismisses it.
     */
    private void initView() {
        dialog = new ProgressDialog(mActivity);
        dialog.setCancelable(false);
        dialog.setMessage("Loading");
    }
    /**
     * Without internet only a toast appears; neither the loader nor the task is started.
     */
    public void getAgentTaskByIdResponse() {
        if (Utils.hasInternet(mActivity)) {
            dialog.show();
            AgentTaskByIdRequest agentTaskByIdRequest = new AgentTaskByIdRequest();
            // Concatenating with an empty string turns the id into text whatever its type, for
            // example 42 becomes "42".
            agentTaskByIdRequest.setTransactionId(""+arrayResponseAssigned.get(clickPosition).getTransactionId());
            // The request is serialized to JSON on the main thread and reaches doInBackground as
            // params[0].
            new UserFeedbackTask(mActivity).execute(new Gson().toJson(agentTaskByIdRequest));
        } else {
            Utils.showToast(mActivity.getResources().getString(R.string.no_internet), mActivity);
        }
    }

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
            // Runs off the main thread and returns the raw response body, or null, for
            // onPostExecute to sort.
            return SyncServiceSeco.getInstance(mActivity).getAgentTaskDetailsByTransactionId(params[0]);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The loader is dismissed before branching, so every outcome clears it.
            dialog.dismiss();

            // Checked in order: an exact error body, then null, then any body containing the
            // success-false marker; all three end in logout, and only the first also parses a
            // ResponseError.
            if (response != null && response.equalsIgnoreCase("{\"success\":false,\"errors\":[\t{\t\t\t\"code\":\"0\",\t\t\"reason\":\"invalid_request\",\t\t\"details\":\"Validation error\"\t}]}")) {

                responseError = new Gson().fromJson(response, ResponseError.class);
                delegate.logout();
            } else if (response == null) {
                delegate.logout();

            } else if (response != null && response.contains("{\"success\":false")) {
                delegate.logout();
            } else {

                // Anything not caught above is treated as success; a body Gson cannot parse would
                // throw a JsonSyntaxException here.
                AgentTaskByIdResponse agentTaskByIdResponse = new Gson().fromJson(response, AgentTaskByIdResponse.class);
                showFeedBackDialog(agentTaskByIdResponse);


            }


        }
    }

    /**
     * Shows one of three dialogs: the feedback details when the status code is OK, the response's
     * own error text, or a fixed "ID not available" message.
     */
    private void showFeedBackDialog(AgentTaskByIdResponse agentTaskByIdResponse) {

        // Only the first allocation entry is read, so an empty allocation list would throw
        // IndexOutOfBoundsException.
        if (agentTaskByIdResponse != null && agentTaskByIdResponse.getStatusCode() == MyAppConstants.STATUS_CODE_OK) {
            final Dialog dialog = new Dialog(mActivity, R.style.White_Dialog);
            dialog.setContentView(R.layout.dialog_feed_back);
            dialog.setTitle("View Feedback");

            EditText edtName = (EditText) dialog.findViewById(R.id.edt_name);
            edtName.setText(agentTaskByIdResponse.getAgentTaskAllocation().get(0).getSalutation()+" "+agentTaskByIdResponse.getAgentTaskAllocation().get(0).getCustomerName());

            EditText edtReason = (EditText) dialog.findViewById(R.id.edt_reason);
            edtReason.setText(agentTaskByIdResponse.getAgentTaskAllocation().get(0).getEventName());

            EditText edtCallTime = (EditText) dialog.findViewById(R.id.edt_call_time);
            edtCallTime.setText(Utils.showDateFormat(agentTaskByIdResponse.getAgentTaskAllocation().get(0).getCallDateTime()));

            EditText edtCallDuration = (EditText) dialog.findViewById(R.id.edt_call_duration);
            edtCallDuration.setText(Utils.getTimeDisplayString(agentTaskByIdResponse.getAgentTaskAllocation().get(0).getCallDuration()));

            EditText edtComment = (EditText) dialog.findViewById(R.id.edt_comment);
            edtComment.setText(agentTaskByIdResponse.getAgentTaskAllocation().get(0).getEventDescription());

            EditText edtCallStatus = (EditText) dialog.findViewById(R.id.edt_call_status);
            edtCallStatus.setText(agentTaskByIdResponse.getAgentTaskAllocation().get(0).getCallBackStatus());

            EditText edtCallSubStatus = (EditText) dialog.findViewById(R.id.edt_call_sub_status);
            edtCallSubStatus.setText(agentTaskByIdResponse.getAgentTaskAllocation().get(0).getCallBackSubStatus());

            ((BaseActivity) mActivity).setTypeFace((EditText) dialog.findViewById(R.id.edt_name), 2);
            ((BaseActivity) mActivity).setTypeFace((EditText) dialog.findViewById(R.id.edt_reason), 2);
            ((BaseActivity) mActivity).setTypeFace((EditText) dialog.findViewById(R.id.edt_call_time), 2);
            ((BaseActivity) mActivity).setTypeFace((EditText) dialog.findViewById(R.id.edt_call_duration), 2);
            ((BaseActivity) mActivity).setTypeFace((EditText) dialog.findViewById(R.id.edt_comment), 2);
            ((BaseActivity) mActivity).setTypeFace((EditText) dialog.findViewById(R.id.edt_call_status), 2);
            ((BaseActivity) mActivity).setTypeFace((EditText) dialog.findViewById(R.id.edt_call_sub_status), 2);
            // These views are looked up before show, and their visibility is switched after show
            // for the OTP case below.
            LinearLayout layoutCallTime = (LinearLayout) dialog.findViewById(R.id.layout_call_time);
            EditText edtDeliveryTime = (EditText) dialog.findViewById(R.id.edt_delivery_time);
            // The OK button only closes the dialog; the fields are filled for display and nothing
            // is sent back.
            Button button_ok = (Button) dialog.findViewById(R.id.btn_ok);
            ((BaseActivity) mActivity).setTypeFace(button_ok, 2);
            button_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();


                }
            });

            dialog.show();
            // Only the "OTP verified" sub-status swaps the call-time row for the delivery-time
            // row; any other value keeps the call-time row.
            if(agentTaskByIdResponse.getAgentTaskAllocation().get(0).getCallBackSubStatus().equalsIgnoreCase("OTP verified")){
                layoutCallTime.setVisibility(View.GONE);
                LinearLayout layoutDeliveryTime = (LinearLayout) dialog.findViewById(R.id.layout_delivery_time);
                layoutDeliveryTime.setVisibility(View.VISIBLE);
                edtDeliveryTime.setText(Utils.showDateFormat(agentTaskByIdResponse.getAgentTaskAllocation().get(0).getCallDateTime()));
            }


        } else if (agentTaskByIdResponse != null && !TextUtils.isEmpty(agentTaskByIdResponse.getError())) {
            // Reached when the status is not OK but the response carries error text.
            showErrorDialog("", agentTaskByIdResponse.getError(), true, false);
        } else {
            // Reached when the response is null, or the status is not OK and no error text is
            // present.
            showErrorDialog("", "ID not available", true, false);

        }
    }

    /**
     * A null or empty title becomes "Error"; isCancelable controls whether the back key can close
     * the dialog.
     */
    public void showErrorDialog(String title, String message, boolean isCancelable, final boolean isFinish) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
        dialog.setMessage(message).setTitle(TextUtils.isEmpty(title) ? "Error" : title);
        dialog.setMessage(message);

        // Both the positive button and cancel only dismiss the dialog; nothing else happens
        // afterwards.
        dialog.setPositiveButton(mActivity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = dialog.create();
        alertDialog.setCancelable(isCancelable);
        // Touching outside never closes the dialog, whatever isCancelable says; only the OK button
        // or, if allowed, back does.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        alertDialog.show();


    }

    // Provide a reference to the views for each data item
// Complex data items may need more than one view per item, and
// you provide access to all the views for a data item in a view holder

    public static class ViewHolder extends RecyclerView.ViewHolder {


        /**
         * Package-private so onBindViewHolder in the outer class can set their text directly.
         */
        TextView txtCustomerName, txtCallTime, txtCallDuration;

        public Button btnViewFeedback;
        /**
         * Despite its name this is the name-holder layout; onBindViewHolder attaches the
         * details-dialog click listener to it.
         */
        private final LinearLayout imgInfo;
        private final RelativeLayout layoutDelivery;
        private final LinearLayout layoutCallTime;
        private final TextView txtDeliveryValue;
        private final RelativeLayout layoutMerchantVisit;
        private final TextView txtMerchantValue;

        /**
         * The context is cast to BaseActivity to set fonts, so passing any other Activity throws a
         * ClassCastException.
         */
        public ViewHolder(View itemView, Context context) {
            super(itemView);

            txtCustomerName = (TextView) itemView.findViewById(R.id.txt_customer_name);
            txtCallTime = (TextView) itemView.findViewById(R.id.txt_call_time_value);
            txtCallDuration = (TextView) itemView.findViewById(R.id.txt_call_duration_value);
            btnViewFeedback = (Button) itemView.findViewById(R.id.btn_view_feedback);
            imgInfo = (LinearLayout) itemView.findViewById(R.id.layout_name_holder);
            layoutDelivery = (RelativeLayout) itemView.findViewById(R.id.layout_delivery);
            layoutCallTime = (LinearLayout) itemView.findViewById(R.id.layout_call_time);
            txtDeliveryValue = (TextView) itemView.findViewById(R.id.txt_delivery_value);
            layoutMerchantVisit = (RelativeLayout) itemView.findViewById(R.id.layout_merchant_visit);
            txtMerchantValue = (TextView) itemView.findViewById(R.id.txt_merchant_value);

            ((BaseActivity) context).setTypeFace(txtCustomerName, 2);
            ((BaseActivity) context).setTypeFace(txtCallTime, 2);
           ((BaseActivity) context).setTypeFace(txtCallDuration, 2);
            ((BaseActivity) context).setTypeFace(btnViewFeedback, 2);
            ((BaseActivity) context).setTypeFace(txtDeliveryValue, 2);
            ((BaseActivity) context).setTypeFace(txtMerchantValue, 2);

        }
    }
}
