package com.meldalia.smartfsm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * BroadcastReceiver for incoming SMS messages. When a message from a JIO sender
 * arrives, the OTP found in its body is passed to the registered {@link OtpUpdate}.
 */
public class AutoFillOtpIncomingSmsReceiver extends BroadcastReceiver {

	private AutoFillOtpIncomingSmsReceiver.OtpUpdate mOtpUpdate;

	/**
	 * The listener is fixed at construction and may be null; the OTP is then read but not
	 * delivered.
	 */
	public AutoFillOtpIncomingSmsReceiver(OtpUpdate mOtpUpdate) {
		this.mOtpUpdate = mOtpUpdate;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Get Bundle object contained in the SMS intent passed in
		Bundle bundle = intent.getExtras();
		SmsMessage[] smsm = null;
		String sms_from = "";
		String sms_body = "";
		if (bundle != null) {
			try {
				// Get the SMS message
				Object[] pdus = (Object[]) bundle.get("pdus");
				smsm = new SmsMessage[pdus.length];
				for (int i = 0; i < pdus.length; i++) {
					smsm[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
					sms_from = smsm[i].getDisplayOriginatingAddress();
					sms_body = smsm[i].getDisplayMessageBody();

					// Case-sensitive substring test on the sender. The loop stops at the first
					// matching PDU, so later parts are not read.
					if (sms_from.contains("JIO")) {
						if(mOtpUpdate != null){
							// setOtp is called even when no six-digit run is found, with an empty
							// string.
							mOtpUpdate.setOtp(extractOtpfromSMS(sms_body));
						}
						break;
					} else {
						Log.i("SmsReceiver", "senderNum: " + sms_from + "; message: " + sms_body);
					}
				}
			} catch (Exception e) {
				Log.e("SmsReceiver", "Exception smsReceiver" + e);
			}
		}
	}


	// Returns the first six-digit number in the text, or an empty string if there is none
	public static String extractOtpfromSMS(final String in) {
		// Takes the first run of six digits, even inside a longer number: "12345678" gives
		// "123456".
		Pattern p = Pattern.compile("(\\d{6})");
		Matcher m = p.matcher(in);
		if (m.find()) {
			return (m.group(0));
		}
		return "";
	}

	public interface OtpUpdate {
		public void setOtp(String otp);

		void otpSendSuccessfully();

		void otpSendFail();
	}
}
