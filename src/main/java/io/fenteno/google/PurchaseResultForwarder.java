/*
 * Billing purchase listener with no state of its own. Each onPurchasesUpdated call passes its
 * result and purchase list straight to the static BillingRepository.forwardPurchaseResult.
 */
package io.fenteno.google;

public final class PurchaseResultForwarder implements com.android.billingclient.api.PurchasesUpdatedListener {
    @Override
    public final void onPurchasesUpdated(com.android.billingclient.api.BillingResult billingResult, java.util.List<com.android.billingclient.api.Purchase> purchases) {
        BillingRepository.forwardPurchaseResult(billingResult, purchases);
    }
}
