/*
 * Request body that reports one store purchase for registration, pairing the order id, purchase
 * token, original JSON and signature with the app, store, user and tracking ids.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

/**
 * Body of POST {cip}/purchase/android.
 */
public class RegisterPurchaseParameterInfo {

    public String service_id;

    public String store_id;

    public String app_id;

    public String tracking_id;

    public String user_id;

    public String product_id;

    public String order_id;

    public String purchase_token;

    public String original_json;

    public String signature;
}
