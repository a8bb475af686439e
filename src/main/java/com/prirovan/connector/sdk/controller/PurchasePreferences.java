package com.prirovan.connector.sdk.controller;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Purchases registered while no user was logged in, by product id, waiting to be assigned to the
 * next user who logs in.
 */
public class PurchasePreferences {

    private static final String PREFERENCES = "c1_connector_purchases";

    private final SharedPreferences preferences;

    public PurchasePreferences(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public void savePendingAssignment(String productId, String purchaseToken) {
        preferences.edit().putString(productId, purchaseToken).apply();
    }

    /**
     * @return purchase tokens by product id
     */
    public Map<String, String> getPendingAssignments() {
        Map<String, String> result = new HashMap<>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (entry.getValue() instanceof String)
                result.put(entry.getKey(), (String) entry.getValue());
        }
        return result;
    }

    /**
     * Forgets a pending assignment of this product, before a new purchase of it.
     */
    public void deletePrecedingAssignments(String productId) {
        preferences.edit().remove(productId).apply();
    }
}
