package com.prirovan.connector.sdk.logging;

import android.util.Log;

/**
 * The connector's log, written to logcat under the tag C1Connector.
 */
public final class C1Logger {

    private static final String TAG = "C1Connector";

    private C1Logger() {
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void verbose(String message) {
        Log.v(TAG, String.valueOf(message));
    }

    public static void error(String message, Throwable throwable) {
        Log.e(TAG, String.valueOf(message), throwable);
    }
}
