package com.prirovan.connector.sdk.model.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorSessionResponse;
import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;

/**
 * Stand-in for sign-in with Google: Google Sign-In is not part of this build, so every sign-in
 * ends as canceled (not signed in) and no activity result is expected.
 */
public class C1ConnectorGoogleProvider {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Reports onCancel to the callback, on the main thread.
     */
    public void signIn(Activity activity, String googleClientId, final WebServiceCallback<C1ConnectorSessionResponse> callback) {
        C1Logger.info("Google sign-in is not available; reported as canceled");
        if (callback == null)
            return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onCancel();
            }
        });
    }

    /**
     * Nothing is pending, so results are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        C1Logger.verbose("Google sign-in result ignored (request " + requestCode + ", result " + resultCode + ")");
    }
}
