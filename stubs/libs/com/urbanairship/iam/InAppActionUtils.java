package com.urbanairship.iam;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.urbanairship.UAirship;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Airship's action runner: the deep link action ("^d") opens its link in the app, the
 * URL action ("^u") opens its link with whatever handles it; other actions are not run here.
 */
public class InAppActionUtils {

    public static void runActions(Map<String, String> actions, Bundle metadata) {
        Context context = UAirship.getApplicationContext();
        Intent intent = intentFor(context, actions);
        if (intent == null) return;
        if (metadata != null) intent.putExtras(metadata);
        context.startActivity(intent);
    }

    /** The intent that the actions' deep link or URL starts, or null when they have neither. */
    public static Intent intentFor(Context context, Map<String, String> actions) {
        String deepLink = actions.get("^d");
        String url = actions.get("^u");
        for (String name : actions.keySet()) {
            if (!name.equals("^d") && !name.equals("^u")) Log.w("UALib", "Action " + name + " is not run here");
        }
        if (deepLink != null) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)).setPackage(context.getPackageName())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return url == null ? null : new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** The actions of a JSON object (action name to value), none for null or malformed JSON. */
    public static Map<String, String> actions(String json) {
        try {
            return actions(json == null ? null : new JSONObject(json));
        } catch (JSONException e) {
            Log.w("UALib", "Malformed actions: " + json);
            return new LinkedHashMap<>();
        }
    }

    static Map<String, String> actions(JSONObject json) {
        Map<String, String> actions = new LinkedHashMap<>();
        if (json == null) return actions;
        for (Iterator<String> names = json.keys(); names.hasNext(); ) {
            String name = names.next();
            actions.put(name, json.optString(name));
        }
        return actions;
    }
}
