package com.bugsnag.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Bugsnag error reporter (com.bugsnag:bugsnag-android), which is not served here:
 * start() only notes in the Android log (tag "Bugsnag") that reporting would begin; no crash is
 * caught and nothing is sent.
 */
public final class Bugsnag {

    private Bugsnag() {
    }

    public static void start(Context context) {
        Log.i("Bugsnag", "Error reporting not started: Bugsnag is not available here (" + context.getClass().getName() + ")");
    }
}
