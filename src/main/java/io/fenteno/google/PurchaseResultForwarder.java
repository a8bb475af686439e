package io.fenteno.google;

/**
 * Holds no state. Each result pair goes straight to the static forwardPurchaseResult.
 */
public final class PurchaseResultForwarder implements n1.f_2 {
    @Override
    public final void a(com.android.billingclient.api.d_2 billingResult, com.android.billingclient.api.c_2 purchases) {
        BillingRepository.forwardPurchaseResult(billingResult, purchases);
    }
}
