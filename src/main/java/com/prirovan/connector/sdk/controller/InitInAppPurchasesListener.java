package com.prirovan.connector.sdk.controller;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorInitializeInAppPurchasesResponse;

/**
 * Reports the setup of in-app purchases.
 */
public interface InitInAppPurchasesListener {

    /**
     * The store's offers were loaded from the purchase service after billing connected.
     */
    void onPurchasesInitialized(C1ConnectorInitializeInAppPurchasesResponse response);

    /**
     * The billing client connected to the Play Store.
     */
    void onPurchaseServiceConnected();

    /**
     * Billing setup, or loading the offers, failed.
     */
    void onFailure(Exception exception);
}
