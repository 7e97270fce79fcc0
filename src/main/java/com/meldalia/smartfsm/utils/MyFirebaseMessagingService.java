/*
 * Receives Firebase Cloud Messaging callbacks for the app. A new registration token is stored
 * through BMJSharedPrefUtils under MyAppConstants.FCM_TOKEN. Each incoming message becomes a
 * status-bar notification whose title and body come from the data payload and whose tap opens
 * LoginActivity. showNotificationNormal does the work: on Android 8.0 and above it registers the
 * channel named in string resources, then it posts the notification under a random id.
 */
package com.meldalia.smartfsm.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.meldalia.smartfsm.R;
import com.meldalia.smartfsm.activity.LoginActivity;

import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    String ADMIN_CHANNEL_ID = "default";
    Uri soundUri = null;
    /* Context */
    private Context mContext = this;
    /* Message Notifications */
    Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    private NotificationManager notificationManager;
    boolean vibrate = true;
    /**
     * The pattern alternates off and on durations in milliseconds: a 0 ms wait, then 1000 ms of
     * vibration.
     */
    long[] vibratePattern = new long[]{0, 1000};

    /**
     * Called when a new FCM registration token is generated. The token is saved in the shared preferences.
     */
    @Override
    public void onNewToken(String token) {
        // Only a fixed message is logged; the token itself goes to shared preferences.
        Log.e("NEW_TOKEN", "New FCM token received");
        BMJSharedPrefUtils.getInstance(mContext).saveStringPrefernce(MyAppConstants.FCM_TOKEN,token);
    }

    /**
     * Called when a new FCM message is received by this application's process. Shows a notification with the
     * "title" and "message" values of the data payload that opens the login screen.
     *
     * @param remoteMessage FCM message that has been received.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
            // Both values come from the data map, so a missing title or message key gives null for
            // that part; notification payload fields are not read here.
            Intent intent = new Intent(mContext, LoginActivity.class);
            showNotificationNormal(remoteMessage.getData().get("title"), remoteMessage.getData().get("message"), intent);
    }


    /**
     * Builds a high-importance channel under ADMIN_CHANNEL_ID that bypasses Do Not Disturb and
     * shows on the lock screen. Sound is attached with alarm usage only when soundUri is non-null;
     * otherwise the channel keeps the system default. It registers only through the
     * notificationManager field, so nothing is created while that field is null.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void setupChannels() {
        CharSequence adminChannelName = "demo";
        String adminChannelDescription = "demo";

        NotificationChannel adminChannel;
        adminChannel = new NotificationChannel(ADMIN_CHANNEL_ID, adminChannelName, NotificationManager.IMPORTANCE_HIGH);
        adminChannel.setDescription(adminChannelDescription);
        adminChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        adminChannel.setBypassDnd(true);
        adminChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        adminChannel.setShowBadge(true);

        if (soundUri != null) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build();

            adminChannel.setSound(soundUri, audioAttributes);
        }
        // Create notification channels


        if (notificationManager != null) {
            notificationManager.createNotificationChannel(adminChannel);
        }
    }

    /**
     * Displays notification in Android status bar.
     *
     * @param notificationTitle String title notification bar.
     * @param notificationBody  String body of notification bar.
     * @param intent            Intent when clicked on notification.
     */
    public void showNotificationNormal(String notificationTitle, String notificationBody, Intent intent) {
        // The channel id comes from a string resource, and the builder and the channel created
        // below must both use it for the notification to appear on Android 8.0 and above.
        String channelId = mContext.getString(R.string.default_notification_channel_id);
        // Fixed request code 100. FLAG_UPDATE_CURRENT keeps the pending intent that earlier
        // notifications hold, so each of them still opens the app.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, 100,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext, channelId);
        // This local lookup shadows the notificationManager field, so the field's value plays no
        // part in posting.
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Set Notification Channel for Android 8.0 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence channelName = mContext.getString(R.string.default_notification_channel_name);
            String channelDescription = mContext.getString(R.string.default_notification_channel_description);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            // Creating a channel whose id already exists only updates its name and description;
            // sound, vibration, lights and importance stay as first created, so changes here reach
            // a device only under a new channel id or after reinstall.
            NotificationChannel notificationChannel = new NotificationChannel(channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(channelDescription);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(vibrate);
            notificationChannel.setVibrationPattern(vibratePattern);
            notificationChannel.setLightColor(Color.RED);

            notificationChannel.setSound(ringtoneUri, audioAttributes);
            notificationChannel.setBypassDnd(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationChannel.setShowBadge(true);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
            // From Android 8.0 the channel's importance, sound and vibration govern the alert; the
            // builder's priority, sound and vibrate settings take effect only on older versions.
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setCategory(Notification.CATEGORY_MESSAGE)
                    .setVibrate(vibratePattern)
                    .setSound(ringtoneUri)
                    .setColor(Color.RED)
                    .setContentTitle(notificationTitle)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationBody))
                    .setAutoCancel(true)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setContentIntent(resultPendingIntent);
        } else {
            notificationBuilder
                    .setContentTitle(notificationTitle)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setCategory(Notification.CATEGORY_MESSAGE)
                    .setVibrate(vibratePattern)
                    .setSound(ringtoneUri)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationBody))
                    .setColor(Color.RED)
                    .setAutoCancel(true)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setContentIntent(resultPendingIntent);
        }

        // Set after both branches so the collapsed view shows the body on every version;
        // BigTextStyle shows the full text when expanded.
        notificationBuilder.setContentText(notificationBody);
        Random random = new Random();
        // A random id from 0 to 59999 keeps notifications from replacing one another, but two
        // messages that draw the same id still share one slot, and the later one replaces the
        // earlier.
        int m = random.nextInt(60000);
        if (notificationManager != null) {
            notificationManager.notify(m, notificationBuilder.build());
        }
    }
}
