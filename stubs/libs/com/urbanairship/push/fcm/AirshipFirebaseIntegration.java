package com.urbanairship.push.fcm;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushMessage;

import java.util.Map;

/**
 * Stand-in for Airship's FCM integration: the app's FirebaseMessagingService hands it the messages
 * and tokens that FCM delivers. Airship's own messages (data keys "com.urbanairship...") go to the
 * push manager; others are left to the app.
 */
public class AirshipFirebaseIntegration {

    public static void processMessageSync(Context context, RemoteMessage message) {
        Bundle data = new Bundle();
        boolean airship = false;
        for (Map.Entry<String, String> entry : message.getData().entrySet()) {
            data.putString(entry.getKey(), entry.getValue());
            airship |= entry.getKey().startsWith("com.urbanairship");
        }
        if (airship) UAirship.shared().getPushManager().onPushReceived(context, new PushMessage(data));
    }

    public static void processNewToken(Context context, String token) {
        UAirship.shared().getPushManager().setPushToken(token);
    }
}
