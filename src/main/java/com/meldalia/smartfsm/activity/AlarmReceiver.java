package com.meldalia.smartfsm.activity;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.meldalia.smartfsm.R;
import com.meldalia.smartfsm.network.SyncServiceSeco;
import com.meldalia.smartfsm.pojo.AgentTaskResponseNew;
import com.meldalia.smartfsm.pojo.SeCoAuthResponse;
import com.meldalia.smartfsm.pojo.UpdateTaskCallDetailRequest;
import com.meldalia.smartfsm.utils.BMJSharedPrefUtils;
import com.meldalia.smartfsm.utils.Utils;

/**
 * Runs the app's alarms (every PendingIntent to it is a getService one): "GETTOKEN" refreshes
 * the token (MainActivity), "ACTION"="close" ends the session at the end of the working day
 * (Utils.startAlarmService), "ResponseAssignment" reminds the agent of a follow-up call
 * (MyPhoneListener(New), PayTabFragmentNew) at the callback time that "DialogData" carries.
 */
public class AlarmReceiver extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent.hasExtra("GETTOKEN")) {
            new RefreshToken(startId).execute();
            return START_NOT_STICKY;
        }
        if ("close".equals(intent.getStringExtra("ACTION"))) {
            endSession();
            showNotification(1, getString(R.string.app_name), intent.getStringExtra("LOGOUT"));
        } else if (intent.hasExtra("ResponseAssignment")) {
            AgentTaskResponseNew task = new Gson().fromJson(intent.getStringExtra("ResponseAssignment"), AgentTaskResponseNew.class);
            UpdateTaskCallDetailRequest dialogData = new Gson().fromJson(intent.getStringExtra("DialogData"), UpdateTaskCallDetailRequest.class);
            showNotification(task.getId().hashCode(), "Follow up: " + task.getCustomerName(), "Call back at " + Utils.showDateFormat(dialogData.getCallBackDateTime()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /**
     * Stops the token refresh alarm and drops the tokens and "logincheck", so the next start
     * asks for login.
     */
    private void endSession() {
        Intent alarmIntent = new Intent(this, AlarmReceiver.class);
        alarmIntent.putExtra("GETTOKEN", "GETTOKEN");
        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getService(this, 111, alarmIntent, PendingIntent.FLAG_IMMUTABLE));
        BMJSharedPrefUtils prefs = BMJSharedPrefUtils.getInstance(this);
        prefs.saveStringPrefernce("agent_code", "");
        prefs.saveStringPrefernce("refreshtoken", "");
        prefs.saveStringPrefernce("access_token", "");
        prefs.saveLongPrefernce("RefreshTime", 0);
        prefs.removeFromSharedPreference("logincheck");
    }

    /** A notification on the app's channel that opens the app. */
    private void showNotification(int id, String title, String text) {
        String channelId = getString(R.string.default_notification_channel_id);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    getString(R.string.default_notification_channel_name), NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(getString(R.string.default_notification_channel_description));
            notificationManager.createNotificationChannel(channel);
        }
        Intent intent = new Intent(this, LoginActivity.class).setAction(Intent.ACTION_MAIN);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_IMMUTABLE);
        notificationManager.notify(id, new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build());
    }

    /** As MainActivity.RefreshToken: new tokens are stored and RefreshTime moves forward. */
    private class RefreshToken extends AsyncTask<String, String, String> {
        private final int startId;

        RefreshToken(int startId) {
            this.startId = startId;
        }

        @Override
        protected String doInBackground(String... strings) {
            String tokenid = BMJSharedPrefUtils.getInstance(AlarmReceiver.this).fetchStringPrefernce("refreshtoken", "");
            String agentCode = BMJSharedPrefUtils.getInstance(AlarmReceiver.this).fetchStringPrefernce("agent_code", "");
            return SyncServiceSeco.getInstance(AlarmReceiver.this).getNewToken("" + tokenid, agentCode);
        }

        @Override
        protected void onPostExecute(String s) {
            // An empty or error reply leaves the session as it is: MainActivity refreshes the
            // token at its next start and logs out on the error there.
            if (!TextUtils.isEmpty(s) && !s.contains("{\"success\":false")) {
                BMJSharedPrefUtils prefs = BMJSharedPrefUtils.getInstance(AlarmReceiver.this);
                SeCoAuthResponse secoResult = new Gson().fromJson(s, SeCoAuthResponse.class);
                prefs.saveStringPrefernce("refreshtoken", secoResult.getRefreshToken());
                prefs.saveStringPrefernce("access_token", "" + secoResult.getAccessToken());
                // The repeating alarm stays; only the due time that MainActivity reads moves on.
                SeCoAuthResponse session = new Gson().fromJson(prefs.fetchStringPrefernce("Seco_response", ""), SeCoAuthResponse.class);
                prefs.saveLongPrefernce("RefreshTime", System.currentTimeMillis() + (Integer.parseInt(session.getExpiresIn()) - 600) * 1000L);
            }
            stopSelf(startId);
        }
    }
}
