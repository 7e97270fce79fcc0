/*
 * Login is a chain of AsyncTasks that pass results forward. LoginTask sends the agent code and
 * password and stores the token reply and its tokens, then starts AgentAuthTask with the agent
 * code from that reply. AgentAuthTask fetches the agent details and saves them. It opens
 * MainActivity at once if FIRST_LOGIN_CHECK is already set; otherwise it registers an SMS receiver
 * and starts SendOtpTask. Six digits in the OTP field start ValidateOtpTask, which sets the flag
 * and opens MainActivity. mobileNumber and smsReceiver are the state these steps share, and the
 * progress dialog opened by LoginTask stays up until AgentAuthTask ends.
 */
package com.meldalia.smartfsm.activity;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.meldalia.smartfsm.R;
import com.meldalia.smartfsm.base.BaseActivity;
import com.meldalia.smartfsm.network.SyncServiceSeco;
import com.meldalia.smartfsm.pojo.AgentAuthRequest;
import com.meldalia.smartfsm.pojo.AgentAuthResponse;
import com.meldalia.smartfsm.pojo.ResOTP;
import com.meldalia.smartfsm.pojo.SeCoAuthResponse;
import com.meldalia.smartfsm.receiver.AutoFillOtpIncomingSmsReceiver;
import com.meldalia.smartfsm.utils.BMJSharedPrefUtils;
import com.meldalia.smartfsm.utils.MyAppConstants;

import org.json.JSONObject;

/**
 * The launcher. Logs the agent in (token, then agent details), checks the agent's mobile number
 * with an OTP on the first login, and opens MainActivity.
 */
public class LoginActivity extends BaseActivity implements AutoFillOtpIncomingSmsReceiver.OtpUpdate {

    /**
     * These stay null when onCreate goes straight to MainActivity, because setContentView is
     * skipped then.
     */
    private EditText edtAgentCode, edtPassword, edtOtp;
    /**
     * Non-null only while registered; stopSmsReceiver keeps that true, so unregistering happens at
     * most once.
     */
    private AutoFillOtpIncomingSmsReceiver smsReceiver;
    /**
     * Set by AgentAuthTask before SendOtpTask runs; it is null until then, and the OTP watcher
     * passes it to ValidateOtpTask.
     */
    private String mobileNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BMJSharedPrefUtils prefs = BMJSharedPrefUtils.getInstance(this);
        // Only a start from the launcher goes straight in; appLogout starts this screen without
        // an action and gets the login form.
        if (Intent.ACTION_MAIN.equals(getIntent().getAction()) && prefs.fetchBooleanPrefernce(MyAppConstants.FIRST_LOGIN_CHECK, false)
                && !TextUtils.isEmpty(prefs.fetchStringPrefernce(MyAppConstants.AUTH_RESPONSE, ""))) {
            // The return skips the form, the SMS permission request and all listeners.
            openMain();
            return;
        }
        setContentView(R.layout.activity_login);
        edtAgentCode = findViewById(R.id.edt_agent_code);
        edtPassword = findViewById(R.id.edt_password);
        edtOtp = findViewById(R.id.edt_otp);
        // SMS_RECEIVED broadcasts need RECEIVE_SMS, so the OTP can be filled in from the SMS; the
        // result of request code 1 is not read here, and the OTP can still be typed.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECEIVE_SMS}, 1);

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the agent code is trimmed, so spaces in the password are sent as typed.
                String agentCode = edtAgentCode.getText().toString().trim();
                String password = edtPassword.getText().toString();
                if (TextUtils.isEmpty(agentCode)) {
                    showSnackBar("Please enter agent code");
                } else if (TextUtils.isEmpty(password)) {
                    showSnackBar("Please enter password");
                } else {
                    // params[0] is the agent code and params[1] the password, in the order
                    // LoginTask.doInBackground reads them.
                    new LoginTask().execute(agentCode, password);
                }
            }
        });
        // As in the adapters, six digits (typed or filled from the SMS) are validated at once.
        edtOtp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This fires each time the length becomes exactly 6, so removing one digit and
                // typing it again sends another validation.
                if (s.length() == 6) {
                    new ValidateOtpTask().execute(mobileNumber, s.toString());
                }
            }
        });
    }

    /**
     * finish() keeps the login screen out of the back stack, so Back from MainActivity leaves the
     * app.
     */
    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void setOtp(String otp) {
        // Called by the SMS receiver; setText runs afterTextChanged, so a six-digit code is
        // validated without a tap.
        edtOtp.setText(otp);
    }

    @Override
    public void otpSendSuccessfully() {
        edtOtp.setVisibility(View.VISIBLE);
        showSnackBar("OTP sent to your registered mobile number");
    }

    @Override
    public void otpSendFail() {
        // The agent must tap login again to run the chain and send a new OTP.
        stopSmsReceiver();
        edtOtp.setVisibility(View.GONE);
    }

    private void stopSmsReceiver() {
        if (smsReceiver != null) {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which the null check avoids.
            unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        // This drops a receiver left by an unfinished OTP step before the activity goes away.
        stopSmsReceiver();
        super.onDestroy();
    }

    private String errorText(String error) {
        // A null or empty server error falls back to the generic error string.
        return TextUtils.isEmpty(error) ? getString(R.string.unexpcted_error) : error;
    }

    /** Password grant: the token reply is the session's "Seco_response". */
    private class LoginTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // On success this dialog stays open through AgentAuthTask, which dismisses it.
            showDialog(LoginActivity.this, "Please wait..", "");
        }

        @Override
        protected String doInBackground(String... params) {
            return SyncServiceSeco.getInstance(LoginActivity.this).getLoginAuthentication(params[0], params[1], "");
        }

        @Override
        protected void onPostExecute(String s) {
            // An empty reply is treated as no connection, not as bad credentials.
            if (TextUtils.isEmpty(s)) {
                dismissDialog();
                showSnackBar("Unable to Connect Backend Service, Please check backend service");
                return;
            }
            SeCoAuthResponse secoResult = new Gson().fromJson(s, SeCoAuthResponse.class);
            // A reply without an access token is taken as a wrong agent code or password.
            if (secoResult == null || TextUtils.isEmpty(secoResult.getAccessToken())) {
                dismissDialog();
                showSnackBar("Invalid agent code or password");
                return;
            }
            BMJSharedPrefUtils prefs = BMJSharedPrefUtils.getInstance(LoginActivity.this);
            prefs.saveStringPrefernce(MyAppConstants.AGENT_DETAILS, s);
            prefs.saveStringPrefernce(MyAppConstants.ACCESS_TOKEN, secoResult.getAccessToken());
            prefs.saveStringPrefernce(MyAppConstants.REFRESH_TOKEN, secoResult.getRefreshToken());
            // The agent code is read from the token reply's associate and then passed to
            // AgentAuthTask.
            prefs.saveStringPrefernce(MyAppConstants.AGENT_CODE, secoResult.getAssociate().getAgentCode());
            new AgentAuthTask().execute(secoResult.getAssociate().getAgentCode());
        }
    }

    /** The agent's details, stored as "Auth" on statusCode 200. */
    private class AgentAuthTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            AgentAuthRequest request = new AgentAuthRequest();
            request.setAgentCode(params[0]);
            // The FCM id is sent as an empty string if none was saved.
            request.setFcmRegId(BMJSharedPrefUtils.getInstance(LoginActivity.this).fetchStringPrefernce(MyAppConstants.FCM_TOKEN, ""));
            return SyncServiceSeco.getInstance(LoginActivity.this).getAgentAuth(new Gson().toJson(request));
        }

        @Override
        protected void onPostExecute(String s) {
            // This closes the dialog LoginTask opened, whichever branch follows.
            dismissDialog();
            // Gson returns null for a null or empty string, and that takes the error branch.
            AgentAuthResponse response = new Gson().fromJson(s, AgentAuthResponse.class);
            if (response == null || response.getStatusCode() != MyAppConstants.STATUS_CODE_OK) {
                showSnackBar(errorText(response == null ? null : response.getError()));
                return;
            }
            BMJSharedPrefUtils prefs = BMJSharedPrefUtils.getInstance(LoginActivity.this);
            // Saved before the OTP step; the launcher shortcut in onCreate also needs
            // FIRST_LOGIN_CHECK, so an unfinished OTP step gets the form again.
            prefs.saveStringPrefernce(MyAppConstants.AUTH_RESPONSE, s);
            if (prefs.fetchBooleanPrefernce(MyAppConstants.FIRST_LOGIN_CHECK, false)) {
                openMain();
                return;
            }
            // First login: the OTP goes to the agent's registered number and is read from the SMS.
            mobileNumber = response.getAgentAuthBean().get(0).getMobileNumber();
            // A repeated login first drops any receiver from an earlier attempt, so only one is
            // registered.
            stopSmsReceiver();
            smsReceiver = new AutoFillOtpIncomingSmsReceiver(LoginActivity.this);
            registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
            // The number and agent code come from the first agent bean.
            new SendOtpTask().execute(mobileNumber, response.getAgentAuthBean().get(0).getAgentCode());
        }
    }

    private class SendOtpTask extends AsyncTask<String, Void, ResOTP> {

        @Override
        protected void onPreExecute() {
            showDialog(LoginActivity.this, "Sending OTP", "");
        }

        @Override
        protected ResOTP doInBackground(String... params) {
            // The JSON is built by hand; JSONObject.quote adds quotes and escapes the number and
            // agent code, while checkInDb and otpType are fixed values.
            String req = "{\"ChannelId\":\"" + MyAppConstants.CHANNEL_ID + "\",\n \"mobileNumber\":" + JSONObject.quote(params[0]) + ",\n \"agentCode\":" + JSONObject.quote(params[1]) + ",\n \"checkInDb\":\"" + "false" + "\",\n \"otpType\":" + JSONObject.quote("1") + "\n" + "}";
            return SyncServiceSeco.getInstance(LoginActivity.this).resetOTP(req);
        }

        @Override
        protected void onPostExecute(ResOTP res) {
            dismissDialog();
            // statusCode is compared as the string "200" here, while AgentAuthTask compares an
            // int.
            if (res != null && res.getStatusCode().equals("200")) {
                otpSendSuccessfully();
            } else {
                showSnackBar(errorText(res == null ? null : res.getError()));
                otpSendFail();
            }
        }
    }

    private class ValidateOtpTask extends AsyncTask<String, Void, ResOTP> {

        @Override
        protected void onPreExecute() {
            showDialog(LoginActivity.this, "Validating OTP", "");
        }

        @Override
        protected ResOTP doInBackground(String... params) {
            String req = "{\"mobileNumber\":" + JSONObject.quote(params[0]) + ",\"otpToValidate\":" + JSONObject.quote(params[1]) + "\n" + "}";
            return SyncServiceSeco.getInstance(LoginActivity.this).validateOTP(req);
        }

        @Override
        protected void onPostExecute(ResOTP res) {
            dismissDialog();
            // The order is: stop the receiver, set the flag, then open MainActivity; with the flag
            // set, later launcher starts skip the form.
            if (res != null && res.getStatusCode().equals("200")) {
                stopSmsReceiver();
                BMJSharedPrefUtils.getInstance(LoginActivity.this).saveBooleanPrefernce(MyAppConstants.FIRST_LOGIN_CHECK, true);
                openMain();
            } else {
                // The OTP field stays visible, so editing it back to six digits tries again.
                showSnackBar(errorText(res == null ? null : res.getError()));
            }
        }
    }
}
