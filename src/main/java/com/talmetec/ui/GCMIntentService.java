package com.talmetec.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.talmetec.ui.fcm.ServerUtilities;
import com.talmetec.ui.util.DateUtil;
import com.talmetec.ui.util.PreferencesUtils;
import com.talmetec.ui.util.SysConstant;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {

    private static final String TAG = "GCMIntentService";
    private String test_data = "";

    /**
     * The base class receives the sender id through this constructor.
     */
    public GCMIntentService() {
        super("YOUR_GCM_SENDER_ID");
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        Log.i(TAG, "Device registered: regId = " + registrationId);
        // The server is told about the new id before the push flags are updated.
        ServerUtilities.register(context, registrationId);
        // The static push_status flag and the PUSH_ON preference are set here and set again, to
        // false, in onUnregistered; change both places together.
        SysConstant.push_status = true;
        PreferencesUtils.putBoolean("PUSH_ON", true);
    }


    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.i(TAG, "Device unregistered");
        // The server unregister call runs only when GCMRegistrar reports this device as registered
        // on the server, so otherwise this callback makes no network call.
        if (GCMRegistrar.isRegisteredOnServer(context)) {
            ServerUtilities.unregister(context, registrationId);
        } else {
            Log.i(TAG, "Ignoring unregister callback");
        }
        SysConstant.push_status = false;
        PreferencesUtils.putBoolean("PUSH_ON", false);
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        Log.i(TAG, "Received message");
        Bundle b = intent.getExtras();
        // A message without extras posts nothing. A bundle without a "msg" key still posts a
        // notification, with null content text.
        if (b != null) {
            generateNotification(context, b.getString("msg"));
        }
    }


    @Override
    protected void onDeletedMessages(Context context, int total) {
        Log.i(TAG, "Received deleted messages notification");
        String message = "Received deleted messages notification";
        // The count in total is not shown; the user sees only this fixed text.
        generateNotification(context, message);
    }

    @Override
    public void onError(Context context, String errorId) {
        Log.i(TAG, "Received error: " + errorId);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        Log.i(TAG, "Received recoverable error: " + errorId);
        // Returning the base result keeps the base class's retry decision.
        return super.onRecoverableError(context, errorId);
    }

    /**
     * Issues a notification to inform the user that server has sent a message.
     */
    private static void generateNotification(Context context, String message) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String title = context.getString(R.string.app_name);

        Intent notificationIntent = new Intent(context, StartPage.class);
        // If StartPage is already in the task, it is brought to the top and activities above
        // it are cleared instead of a new instance being stacked.
        notificationIntent.setFlags((Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));

        // Request code 0, so every notification shares the same PendingIntent. Target 31 and up
        // requires a mutability flag.
        PendingIntent pintent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        RemoteViews rmv = new RemoteViews(context.getPackageName(), R.layout.push_notification);
        rmv.setImageViewResource(R.id.custom_icon, R.drawable.applogo);
        rmv.setTextViewText(R.id.tv_custom_title, title);
        rmv.setTextViewText(R.id.tv_custom_time, DateUtil.getCurTime());
        rmv.setTextViewText(R.id.tv_custom_content, message);

        // From API 26 a notification is shown only in a channel.
        String channelId = context.getString(R.string.default_notification_channel_id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(context, channelId);
        notiBuilder.setContent(rmv)
                .setContentIntent(pintent)
                .setWhen(System.currentTimeMillis())
                .setTicker(title)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(false)
                .setSmallIcon(R.drawable.applogo);
        Notification notification = notiBuilder.build();

        // The custom view is set directly on the built notification as well, so the layout is used
        // whatever the builder did with setContent.
        notification.contentView = rmv;

        // Tapping the notification also removes it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // The fixed id 200 means each new notification replaces the previous one instead of
        // stacking.
        notificationManager.notify(200, notification);
    }

}
