package com.urbanairship.iam;

import org.json.JSONObject;

import java.util.Map;

/** Stand-in for a button of an Airship in-app message (see InAppMessageActivity): its id, label and actions. */
public class ButtonInfo {

    private final String id;
    private final String label;
    private final Map<String, String> actions;

    ButtonInfo(JSONObject json) {
        id = json.optString("id");
        label = json.optString("label");
        actions = InAppActionUtils.actions(json.optJSONObject("actions"));
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    /** Action name to value, e.g. "^d" to a deep link. */
    public Map<String, String> getActions() {
        return actions;
    }
}
