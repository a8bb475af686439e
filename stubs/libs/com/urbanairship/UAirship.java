package com.urbanairship;

import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.push.PushManager;

/**
 * Stand-in for the Urban Airship (Airship) push SDK's entry point, which is not served here. There
 * is no Airship backend: the channel and the push manager keep what the app sets in memory, for
 * this process, and report it back through their getters. Nothing is sent and no push arrives.
 */
public class UAirship {

    private static UAirship instance;

    private final AirshipChannel channel = new AirshipChannel();
    private final PushManager pushManager = new PushManager();

    /** The single instance (the real SDK waits here until takeOff has finished). */
    public static synchronized UAirship shared() {
        if (instance == null) instance = new UAirship();
        return instance;
    }

    /** The device's channel: its tags decide which pushes it is sent. */
    public AirshipChannel getChannel() {
        return channel;
    }

    public PushManager getPushManager() {
        return pushManager;
    }
}
