/*
 * Captures a repository, purchase parameters and a BillingFlowParams builder. It hands all three
 * to BillingRepository.launchPurchaseFlow each time it is invoked. The builder is held as a
 * reference and not built here, so any change made to it before invoke reaches the launch.
 */
package io.fenteno.google;

import com.android.billingclient.api.BillingFlowParams;

import kotlin.jvm.functions.Function0;

public final class PurchaseFlowLauncher implements Function0 {
    public final BillingRepository repository;
    public final PurchaseParameters purchaseParameters;
    public final BillingFlowParams.Builder billingFlowParams;

    public PurchaseFlowLauncher(BillingRepository repository, PurchaseParameters purchaseParameters, BillingFlowParams.Builder billingFlowParams) {
        this.repository = repository;
        this.purchaseParameters = purchaseParameters;
        this.billingFlowParams = billingFlowParams;
    }

    @Override
    public final Object invoke() {
        return BillingRepository.launchPurchaseFlow(this.repository, this.purchaseParameters, this.billingFlowParams);
    }
}
