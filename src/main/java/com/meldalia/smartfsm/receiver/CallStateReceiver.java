package com.meldalia.smartfsm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

/**
 * A {@link BroadcastReceiver} subclass that listens for phone call state changes.
 * <p>
 * The first broadcast received registers a PhoneStateListener that logs each call state and shows a toast
 * when a ringing call ends without being answered.
 */
public class CallStateReceiver extends BroadcastReceiver {

    /**
     * The one listener for the process; later broadcasts find it registered.
     */
    private static PhoneStateChangeListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("    CallingStateReceiver    ");

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A broadcast comes with each change of call state, so only the first registers a
        // listener; another would repeat each toast.
        if (listener == null) {
            listener = new PhoneStateChangeListener(context);
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        }

    }

    class PhoneStateChangeListener extends PhoneStateListener {
        private Context context;

        /**
         * Starts at 0, which equals CALL_STATE_IDLE, so the first IDLE callback shows no toast.
         */
        private int previousState;

        public PhoneStateChangeListener(Context context) {
            this.context = context;
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            Log.i("CallingStateReceiver", "onCallStateChanged");
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.i("CallingStateReceiver", "alex-CALL_STATE_IDLE");
                    // Ringing then idle with no OFFHOOK in between means the call was never
                    // answered. An answered call passes through OFFHOOK, which overwrites RINGING.
                    if(previousState == TelephonyManager.CALL_STATE_RINGING){
                        // Reset so that a later IDLE callback does not repeat the toast for the
                        // same call.
                        previousState = TelephonyManager.CALL_STATE_IDLE;
                         Log.i("CallingStateReceiver", "alex Rejected or Missed call");
                            Toast.makeText(context, "Rejected or Missed call", Toast.LENGTH_LONG).show();
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    Log.i("CallingStateReceiver", "alex-CALL_STATE_RINGING");
                    previousState = TelephonyManager.CALL_STATE_RINGING;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.i("CallingStateReceiver", "alex-CALL_STATE_OFFHOOK");
                    previousState = TelephonyManager.CALL_STATE_OFFHOOK;

                    break;
            }
        }
    }
}
