package com.urbanairship.push.notifications;

import android.app.Notification;
import android.content.Context;

import com.urbanairship.push.PushMessage;

/**
 * Stand-in for Airship's notification factory (see PushManager): the app's subclass builds the
 * notification of a push; when it sets no content intent, Airship adds the one that opens the app.
 */
public abstract class NotificationFactory {

    private final Context context;

    public NotificationFactory(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /** The notification for [message], or null to show none. */
    public abstract Notification createNotification(PushMessage message, int notificationId);
}
