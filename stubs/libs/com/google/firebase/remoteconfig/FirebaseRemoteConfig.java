/*
 * Downloads a flat JSON object on one background thread from the URL in the URL_PROPERTY system
 * property, turning each value into a string. fetchAndActivate swaps that map in as the active
 * values under the instance lock, and getValue and getBoolean read from it.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for Firebase Remote Config, which is not served here: fetch() reads the key/value JSON object at the
 * URL that the system property "firebase.remoteconfig.url" names (the replacement server's /remote-config); with
 * no such setting, or when the server can't be reached, the fetch fails as a real one without network does.
 */
public class FirebaseRemoteConfig {

    public static final String URL_PROPERTY = "firebase.remoteconfig.url";

    private static FirebaseRemoteConfig instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private Map<String, String> active = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    /** Fetches the values; fetchAndActivate() makes them take effect. */
    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        // The interval is ignored and the download is discarded, unlike Firebase, which throttles
        // fetches by that interval and keeps fetched values for a later activate().
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        executor.execute(() -> {
            try {
                download();
                source.setResult(null);
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    /** Fetches, then activates; the result tells whether fetched values were activated. */
    public Task<Boolean> fetchAndActivate() {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        executor.execute(() -> {
            try {
                Map<String, String> values = download();
                synchronized (this) {
                    boolean changed = !values.equals(active);
                    active = values;
                    source.setResult(changed);
                }
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    public synchronized boolean getBoolean(String key) {
        return Boolean.parseBoolean(getValue(key).asString());
    }

    public synchronized FirebaseRemoteConfigValue getValue(String key) {
        String value = active.get(key);
        return () -> value == null ? "" : value;
    }

    private static Map<String, String> download() throws IOException {
        String url = System.getProperty(URL_PROPERTY);
        if (url == null || url.isEmpty()) throw new IOException("no remote config server set (" + URL_PROPERTY + ")");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != 200) {
                throw new IOException("remote config fetch failed: HTTP " + connection.getResponseCode());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                in.transferTo(out);
            }
            JSONObject json = new JSONObject(out.toString(StandardCharsets.UTF_8.name()));
            Map<String, String> values = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = json.get(key);
                values.put(key, value instanceof String ? (String) value : value.toString());
            }
            return values;
        } catch (org.json.JSONException e) {
            throw new IOException("remote config is not a JSON object", e);
        } finally {
            connection.disconnect();
        }
    }
}
