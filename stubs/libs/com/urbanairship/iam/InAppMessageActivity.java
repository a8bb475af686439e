package com.urbanairship.iam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.urbanairship.iam.fullscreen.FullScreenActivity;
import com.urbanairship.iam.modal.ModalActivity;
import com.urbanairship.push.PushMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for Airship's in-app message activities. A push whose "com.urbanairship.in_app" message
 * has display type "fullscreen" or "modal" opens the app's activity (declared in its manifest) that
 * extends FullScreenActivity or ModalActivity. The message reads
 * {"id": ..., "display": {"type": ..., "alert": text, "buttons": [{"id", "label", "actions": {"^d": link}}]}};
 * the activity shows the alert and a button each, and hands a click to onButtonClicked.
 */
public abstract class InAppMessageActivity extends Activity {

    private static final String TAG = "UALib";
    private static final String EXTRA_DISPLAY = "com.urbanairship.iam.DISPLAY";
    private static final String EXTRA_DISPLAY_HANDLER = "com.urbanairship.iam.DISPLAY_HANDLER";

    private DisplayHandler displayHandler;
    private long displayTime;
    private long resumedAt;

    /** Opens the push's full-screen or modal in-app message, if it has one. */
    public static void display(Context context, PushMessage message) {
        String json = message.getExtra("com.urbanairship.in_app");
        JSONObject inApp;
        try {
            inApp = json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            Log.w(TAG, "Malformed in-app message: " + json);
            return;
        }
        JSONObject display = inApp == null ? null : inApp.optJSONObject("display");
        String type = display == null ? "" : display.optString("type");
        Class<?> base = type.equals("fullscreen") ? FullScreenActivity.class : type.equals("modal") ? ModalActivity.class : null;
        if (base == null) return;
        String activity = declaredActivity(context, base);
        if (activity == null) {
            Log.w(TAG, "No activity in the manifest extends " + base.getName());
            return;
        }
        String id = inApp.optString("id", UUID.randomUUID().toString());
        context.startActivity(new Intent().setClassName(context, activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(EXTRA_DISPLAY, display.toString()).putExtra(EXTRA_DISPLAY_HANDLER, new DisplayHandler(id)));
    }

    private static String declaredActivity(Context context, Class<?> base) {
        try {
            ActivityInfo[] activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo info : activities == null ? new ActivityInfo[0] : activities) {
                if (base.isAssignableFrom(Class.forName(info.name))) return info.name;
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            Log.w(TAG, "Activities not readable", e);
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        displayHandler = (DisplayHandler) getIntent().getSerializableExtra(EXTRA_DISPLAY_HANDLER);
        JSONObject display;
        try {
            display = new JSONObject(String.valueOf(getIntent().getStringExtra(EXTRA_DISPLAY)));
        } catch (JSONException e) {
            display = new JSONObject();
        }
        int padding = Math.round(24 * getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(Color.WHITE);
        TextView alert = new TextView(this);
        alert.setText(display.optString("alert"));
        alert.setTextColor(Color.BLACK);
        alert.setTextSize(20);
        content.addView(alert);
        JSONArray buttons = display.optJSONArray("buttons");
        for (int i = 0; buttons != null && i < buttons.length(); i++) {
            ButtonInfo info = new ButtonInfo(buttons.optJSONObject(i));
            Button button = new Button(this);
            button.setText(info.getLabel());
            button.setOnClickListener(view -> onButtonClicked(view, info));
            content.addView(button);
        }
        setContent(content);
    }

    /** Shows the message's content: over the whole screen, unless a subclass places it otherwise. */
    protected void setContent(View content) {
        setContentView(content);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumedAt = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        displayTime = getDisplayTime();
        resumedAt = 0;
    }

    /** The handle to report the message's end to; null when the activity was not opened for a message. */
    protected DisplayHandler getDisplayHandler() {
        return displayHandler;
    }

    /** How long the message has been shown, in ms. */
    protected long getDisplayTime() {
        return displayTime + (resumedAt == 0 ? 0 : SystemClock.elapsedRealtime() - resumedAt);
    }

    public abstract void onButtonClicked(View view, ButtonInfo buttonInfo);
}
