/*
 * Keeps a purchase's SKU, JSON and signature exactly as passed in; the fields are final and
 * unchecked, so a null value passes straight through to its getter.
 */
package com.prirovan.connector.sdk.model;

/**
 * A purchased SKU with the purchase's original JSON and signature.
 */
public class PurchasedItem {

    private final String sku;

    /**
     * Stored unparsed; nothing here reads the JSON.
     */
    private final String originalJson;

    private final String signature;

    public PurchasedItem(String sku, String originalJson, String signature) {
        this.sku = sku;
        this.originalJson = originalJson;
        this.signature = signature;
    }

    public String getSku() {
        return sku;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
