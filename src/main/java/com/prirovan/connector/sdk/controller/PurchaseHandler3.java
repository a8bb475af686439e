package com.prirovan.connector.sdk.controller;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorPurchaseDetailResponse;

/**
 * Reports the outcome of a purchase started with C1Connector.makePurchase.
 */
public interface PurchaseHandler3 {

    /**
     * The purchase was paid and registered with the purchase service.
     */
    void onPurchaseSuccess(C1ConnectorPurchaseDetailResponse response);

    /**
     * The purchase failed: a Play Billing response code, or one of the connector's own codes
     * (10001 billing not ready, 10002/10003 product query or flow failed, 10004 registration with
     * the purchase service failed, 10005 no completed payment).
     */
    void onPurchaseFailure(int code, String message, boolean retryAllowed);
}
