package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Stand-in for Firebase Crashlytics, which is not served here: breadcrumb messages (log) and
 * non-fatal exceptions (recordException) are written to the Android log under the tag
 * "FirebaseCrashlytics" instead of being sent with the next crash report.
 */
public class FirebaseCrashlytics {

    static final String TAG = "FirebaseCrashlytics";

    private static FirebaseCrashlytics instance;

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) instance = new FirebaseCrashlytics();
        return instance;
    }

    /** A message kept with the next report; here, a log line. */
    public void log(String message) {
        Log.i(TAG, message);
    }

    /** A non-fatal exception; here, logged with its stack trace. A null throwable is ignored. */
    public void recordException(Throwable throwable) {
        if (throwable == null) {
            Log.w(TAG, "A null value was passed to recordException. Ignoring.");
            return;
        }
        Log.e(TAG, "Non-fatal exception", throwable);
    }
}
