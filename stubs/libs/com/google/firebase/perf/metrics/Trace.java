package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

/**
 * Stand-in for Firebase Performance's custom trace (see FirebasePerformance): start() notes the
 * monotonic time, stop() logs the name and the elapsed milliseconds. As with the real trace, a
 * trace is started once and stopped once; a stop without a start, or a second start or stop, is
 * logged and ignored.
 */
public class Trace {

    static final String TAG = "FirebasePerformance";

    private final String name;
    private long startNanos = -1;
    private boolean stopped;

    public Trace(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public synchronized void start() {
        if (startNanos >= 0) {
            Log.w(TAG, "Trace '" + name + "' has already started, should not start again!");
            return;
        }
        startNanos = SystemClock.elapsedRealtimeNanos();
    }

    public synchronized void stop() {
        if (startNanos < 0) {
            Log.w(TAG, "Trace '" + name + "' has not been started so unable to stop!");
            return;
        }
        if (stopped) {
            Log.w(TAG, "Trace '" + name + "' has already stopped, should not stop again!");
            return;
        }
        stopped = true;
        long elapsedMs = (SystemClock.elapsedRealtimeNanos() - startNanos) / 1_000_000L;
        Log.i(TAG, "Trace '" + name + "': " + elapsedMs + " ms");
    }
}
