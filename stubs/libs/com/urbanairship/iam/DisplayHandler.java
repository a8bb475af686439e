package com.urbanairship.iam;

import android.util.Log;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the handle an Airship in-app message activity reports to (see InAppMessageActivity):
 * the resolution it is given is kept, by message id, and read back with getResolution.
 */
public class DisplayHandler implements Serializable {

    private static final Map<String, ResolutionInfo> resolutions = new ConcurrentHashMap<>();

    private final String messageId;

    DisplayHandler(String messageId) {
        this.messageId = messageId;
    }

    public void finished(ResolutionInfo resolutionInfo, long displayTime) {
        resolutions.put(messageId, resolutionInfo);
        Log.i("UALib", "In-app message " + messageId + " finished: " + resolutionInfo + " after " + displayTime + " ms");
    }

    /** How the message [messageId] ended, or null while it has not. */
    public static ResolutionInfo getResolution(String messageId) {
        return resolutions.get(messageId);
    }
}
