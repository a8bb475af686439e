package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.datamodel.C1Model;

/**
 * A registered purchase: {"purchase_id", "product_id", "order_id", "status", "user_id",
 * "entitlement_id", "valid_until"}.
 */
public class C1ConnectorPurchaseDetailResponse extends C1Model {

    public String purchase_id;

    public String product_id;

    public String order_id;

    public String status;

    public String user_id;

    public String entitlement_id;

    public String valid_until;
}
