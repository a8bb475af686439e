package com.prirovan.connector.sdk.util;

import android.content.Context;
import android.content.Intent;

/**
 * Broadcasts API results to the app when the settings enable API output.
 */
public final class DialogUtils {

    public static final String ACTION_API_RESULT = "com.prirovan.connector.sdk.API_RESULT";
    public static final String EXTRA_STATUS = "status";
    public static final String EXTRA_RESULT = "result";

    private DialogUtils() {
    }

    /**
     * Sends the result to receivers in this app only. A null context sends nothing.
     */
    public static void broadcastApiResult(Context context, String status, String result) {
        if (context == null)
            return;
        Intent intent = new Intent(ACTION_API_RESULT);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_STATUS, status);
        intent.putExtra(EXTRA_RESULT, result);
        context.sendBroadcast(intent);
    }
}
