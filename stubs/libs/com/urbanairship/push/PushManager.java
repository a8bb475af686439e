package com.urbanairship.push;

/**
 * Stand-in for Airship's push manager (see UAirship): whether the user allows notifications, kept
 * in memory. Starts disabled, as a fresh SDK install does.
 */
public class PushManager {

    private volatile boolean userNotificationsEnabled;

    public boolean isUserNotificationsEnabled() {
        return userNotificationsEnabled;
    }

    public void setUserNotificationsEnabled(boolean enabled) {
        userNotificationsEnabled = enabled;
    }
}
