package com.urbanairship.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.urbanairship.iam.InAppActionUtils;
import com.urbanairship.iam.InAppMessageActivity;
import com.urbanairship.push.notifications.NotificationFactory;

/**
 * Stand-in for Airship's push manager (see UAirship): whether the user allows notifications (starts
 * disabled, as a fresh SDK install does), the FCM token, the app's notification factory and push
 * listener, kept in memory. A push received shows its in-app message (full-screen or modal) and,
 * with notifications allowed and an alert, the notification the factory builds; tapping it opens
 * the app with the push's data, at the push's deep link ("^d" in "com.urbanairship.actions") if it
 * has one.
 */
public class PushManager {

    private static final String TAG = "UALib";
    private static final String ACTIONS = "com.urbanairship.actions";

    private volatile boolean userNotificationsEnabled;
    private volatile String pushToken;
    private volatile NotificationFactory notificationFactory;
    private volatile PushListener pushListener;
    private int nextNotificationId = 1000;

    public boolean isUserNotificationsEnabled() {
        return userNotificationsEnabled;
    }

    public void setUserNotificationsEnabled(boolean enabled) {
        userNotificationsEnabled = enabled;
    }

    /** The FCM token that the app last handed over, or null. */
    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String token) {
        pushToken = token;
        Log.i(TAG, "Push token: " + token);
    }

    public NotificationFactory getNotificationFactory() {
        return notificationFactory;
    }

    public void setNotificationFactory(NotificationFactory factory) {
        notificationFactory = factory;
    }

    public PushListener getPushListener() {
        return pushListener;
    }

    public void setPushListener(PushListener listener) {
        pushListener = listener;
    }

    /** Handles one Airship push (from fcm.AirshipFirebaseIntegration). */
    public void onPushReceived(Context context, PushMessage message) {
        InAppMessageActivity.display(context, message);
        boolean posted = false;
        NotificationFactory factory = notificationFactory;
        if (userNotificationsEnabled && factory != null && message.getAlert() != null) {
            int id;
            synchronized (this) {
                id = nextNotificationId++;
            }
            Notification notification = factory.createNotification(message, id);
            if (notification != null) {
                if (notification.contentIntent == null) {
                    Intent open = InAppActionUtils.intentFor(context, InAppActionUtils.actions(message.getExtra(ACTIONS)));
                    if (open == null) open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    open.putExtra(PushMessage.EXTRA_PUSH_BUNDLE, message.getPushBundle());
                    notification.contentIntent = PendingIntent.getActivity(context, id, open,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                }
                context.getSystemService(NotificationManager.class).notify(id, notification);
                posted = true;
                Log.i(TAG, "Notification " + id + " shown: " + message.getAlert());
            }
        }
        PushListener listener = pushListener;
        if (listener != null) listener.onPushReceived(message, posted);
    }
}
