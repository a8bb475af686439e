package com.prirovan.connector.sdk.ntp;

import java.util.Date;

/**
 * The connector's clock. It follows the server's clock: each answer's Date header updates the
 * offset to the device clock, so request timestamps match the server even on a device with a
 * wrong clock.
 */
public class C1ConnectorTimeProvider {

    private volatile long offsetMillis;

    private volatile long lastSyncMillis;

    /**
     * Nothing is fetched here: the offset comes from the answers' Date headers, and until the
     * first answer the device clock is used as it is.
     */
    public void synchronizeTimeIfNeeded() {
    }

    public long getLastSyncMillis() {
        return lastSyncMillis;
    }

    /**
     * Takes the server time from an answer's Date header (may be null).
     */
    public void updateFromServerDate(Date serverDate) {
        if (serverDate == null)
            return;
        long now = System.currentTimeMillis();
        offsetMillis = serverDate.getTime() - now;
        lastSyncMillis = now;
    }

    public long currentTimeMillis() {
        return System.currentTimeMillis() + offsetMillis;
    }
}
