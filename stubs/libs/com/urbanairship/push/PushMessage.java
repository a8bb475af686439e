package com.urbanairship.push;

import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for Airship's push message: the data of one push, as it arrived (see
 * fcm.AirshipFirebaseIntegration) and as the SDK hands it to the app in the intent that a tap on
 * the notification starts.
 */
public class PushMessage {

    /** The intent extra holding the push's data. */
    public static final String EXTRA_PUSH_BUNDLE = "com.urbanairship.push_bundle";
    /** The data key of the push's alert text. */
    public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";

    private final Bundle data;

    public PushMessage(Bundle data) {
        this.data = data;
    }

    /** The push carried by the intent, or null when it carries none. */
    public static PushMessage fromIntent(Intent intent) {
        Bundle bundle = intent == null ? null : intent.getBundleExtra(EXTRA_PUSH_BUNDLE);
        return bundle == null ? null : new PushMessage(bundle);
    }

    public String getExtra(String key) {
        return data.getString(key);
    }

    public String getAlert() {
        return data.getString(EXTRA_ALERT);
    }

    public Bundle getPushBundle() {
        return new Bundle(data);
    }
}
