package com.prirovan.connector.sdk.controller;

/**
 * An InitInAppPurchasesListener that is told of a disconnect separately instead of by onFailure.
 */
public interface InitInAppPurchasesListener3 extends InitInAppPurchasesListener {

    void onPurchaseServiceDisconnected();
}
