package com.ensighten;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Ensighten tag-management SDK, which is not served here: bootstrap() and every
 * track call are written to the Android log (tag "Ensighten") with their data; nothing is sent.
 */
public final class Ensighten {

    private static final String TAG = "Ensighten";
    private static final Tracker tracker = new Tracker();

    private Ensighten() {
    }

    public static void bootstrap(Context context, String accountId, String appId) {
        Log.i(TAG, "bootstrap account " + accountId + ", app " + appId + " (nothing is sent here)");
    }

    public static Tracker getTracker() {
        return tracker;
    }

    /** Takes page views, events and conversions with their data. */
    public static final class Tracker {

        public void trackPageView(String page, Map<String, Object> data) {
            Log.i(TAG, "trackPageView " + page + " " + data);
        }

        public void trackEvent(String event, Map<String, Object> data) {
            Log.i(TAG, "trackEvent " + event + " " + data);
        }

        public void trackConversion(String conversion, Map<String, Object> data) {
            Log.i(TAG, "trackConversion " + conversion + " " + data);
        }
    }
}
