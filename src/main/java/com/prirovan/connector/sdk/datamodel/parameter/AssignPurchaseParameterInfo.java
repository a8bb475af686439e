/*
 * Request body that asks for one store purchase, named by product id and purchase token, to be
 * assigned to a user within a session.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

/**
 * Body of POST {cip}/purchase/android/assign_user.
 */
public class AssignPurchaseParameterInfo {

    public String service_id;

    public String product_id;

    public String purchase_token;

    public String user_id;

    public String session_id;

    public String tracking_id;
}
