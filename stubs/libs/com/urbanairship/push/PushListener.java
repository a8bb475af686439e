package com.urbanairship.push;

/** Stand-in for Airship's push listener (see PushManager): told of each push received. */
public interface PushListener {
    void onPushReceived(PushMessage message, boolean notificationPosted);
}
