package com.urbanairship;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.push.PushManager;

/**
 * Stand-in for the Urban Airship (Airship) push SDK's entry point, which is not served here. There
 * is no Airship backend: the channel and the push manager keep what the app sets in memory, for
 * this process, and report it back through their getters. Nothing is sent; a push arrives only
 * when the app's FCM service hands one over (push.fcm.AirshipFirebaseIntegration).
 */
public class UAirship {

    static final String TAG = "UALib";

    private static UAirship instance;
    private static Context applicationContext;

    private final AirshipChannel channel = new AirshipChannel();
    private final PushManager pushManager = new PushManager();
    private AirshipConfigOptions airshipConfigOptions;

    /** The single instance (the real SDK waits here until takeOff has finished). */
    public static synchronized UAirship shared() {
        if (instance == null) instance = new UAirship();
        return instance;
    }

    /** Starts the SDK for this application with the given options (see Autopilot). */
    static synchronized UAirship takeOff(Application application, AirshipConfigOptions options) {
        instance = new UAirship();
        instance.airshipConfigOptions = options;
        applicationContext = application.getApplicationContext();
        Log.i(TAG, "Airship took off, notification channel " + options.notificationChannel);
        return instance;
    }

    /** The application that took off, or null before takeOff. */
    public static Context getApplicationContext() {
        return applicationContext;
    }

    /** The device's channel: its tags decide which pushes it is sent. */
    public AirshipChannel getChannel() {
        return channel;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public AirshipConfigOptions getAirshipConfigOptions() {
        return airshipConfigOptions;
    }
}
