package com.adjust.sdk;

import android.util.Log;

/**
 * Stand-in for the Adjust attribution SDK, which is not served here and is not rebuilt: the app's
 * pause and resume of its session are written to the Android log under the tag "Adjust"; nothing
 * is tracked or sent.
 */
public final class Adjust {

    static final String TAG = "Adjust";

    private Adjust() {
    }

    /** The app went to the background; here, a log line. */
    public static void onPause() {
        Log.i(TAG, "onPause: session paused (stand-in, nothing sent)");
    }

    /** The app came to the foreground; here, a log line. */
    public static void onResume() {
        Log.i(TAG, "onResume: session resumed (stand-in, nothing sent)");
    }
}
