package com.urbanairship.channel;

import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for Airship's channel (see UAirship): the channel's tags, kept in memory. As in the SDK,
 * tags are trimmed, and empty tags or tags over 128 characters are dropped.
 */
public class AirshipChannel {

    private static final String TAG = "UALib";
    private static final int MAX_TAG_LENGTH = 128;

    private Set<String> tags = Collections.emptySet();

    /** Replaces all of the channel's tags with the given ones. */
    public synchronized void setTags(Set<String> tags) {
        Set<String> normalized = new LinkedHashSet<>();
        for (String tag : tags) {
            if (tag == null) continue;
            String trimmed = tag.trim();
            if (trimmed.isEmpty() || trimmed.length() > MAX_TAG_LENGTH) {
                Log.w(TAG, "Tag '" + tag + "' is empty or longer than " + MAX_TAG_LENGTH + " characters; dropped.");
                continue;
            }
            normalized.add(trimmed);
        }
        this.tags = Collections.unmodifiableSet(normalized);
        Log.d(TAG, "Channel tags set: " + this.tags);
    }

    /** The channel's current tags. */
    public synchronized Set<String> getTags() {
        return tags;
    }
}
