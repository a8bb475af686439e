package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

/**
 * Stand-in for Firebase Performance Monitoring, which is not served here: newTrace() gives a
 * {@link Trace} that measures the time between start() and stop() on this device and writes it to
 * the Android log (tag "FirebasePerformance") instead of uploading it.
 */
public class FirebasePerformance {

    private static FirebasePerformance instance;

    public static synchronized FirebasePerformance getInstance() {
        if (instance == null) instance = new FirebasePerformance();
        return instance;
    }

    /** A new, not yet started trace with the given name. */
    public Trace newTrace(String traceName) {
        return new Trace(traceName);
    }
}
