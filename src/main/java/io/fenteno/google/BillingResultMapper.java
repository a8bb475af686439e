/*
 * Adapts BillingRepository.mapBillingResult to a one-argument Kotlin function. An argument that is
 * not a BillingResult fails the cast with ClassCastException.
 */
package io.fenteno.google;

import kotlin.jvm.functions.Function1;

public final class BillingResultMapper implements Function1 {
    @Override
    public final Object invoke(Object item) {
        return BillingRepository.mapBillingResult((com.android.billingclient.api.BillingResult) item);
    }
}
