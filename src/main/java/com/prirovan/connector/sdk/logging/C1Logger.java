package com.prirovan.connector.sdk.logging;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

/**
 * The connector's log: each entry goes to Timber under the tag "C1" (the app's C1Tree keeps those)
 * and, once a connector has named its log folder, to that day's log file (one JSON object a
 * line), which the log viewer lists.
 */
public final class C1Logger {

    private static final String TAG = "C1";

    private static volatile File logDirectory;

    private C1Logger() {
    }

    /** The folder of the log files: "c1logs" in the app's files. */
    public static File getLogDirectory(Context context) {
        return new File(context.getFilesDir(), "c1logs");
    }

    /** From now on entries are also written to the log files in the given folder. */
    public static void setLogDirectory(File directory) {
        logDirectory = directory;
    }

    public static void info(String message) {
        log(Log.INFO, String.valueOf(message), null);
    }

    public static void verbose(String message) {
        log(Log.VERBOSE, String.valueOf(message), null);
    }

    public static void error(String message, Throwable throwable) {
        log(Log.ERROR, String.valueOf(message), throwable);
    }

    private static synchronized void log(int priority, String message, Throwable throwable) {
        Timber.tag(TAG).log(priority, throwable, message);
        final File directory = logDirectory;
        if (directory == null || !(directory.isDirectory() || directory.mkdirs())) {
            return;
        }
        final Date now = new Date();
        final File file = new File(directory, "c1-log-" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + ".json");
        try (Writer writer = new FileWriter(file, true)) {
            final JSONObject entry = new JSONObject()
                .put("time", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(now))
                .put("priority", priority)
                .put("message", throwable == null ? message : message + ": " + throwable);
            writer.write(entry.toString() + "\n");
        } catch (IOException | JSONException e) {
            Log.w(TAG, "Log file not written", e);
        }
    }
}
