/*
 * One-argument Kotlin function that passes a billing Purchase through
 * RestoredPurchaseMapping.mapRestoredPurchase. Other argument types fail the cast.
 */
package io.fenteno.google;

import com.android.billingclient.api.Purchase;

import kotlin.jvm.functions.Function1;

public final class RestorePurchaseMapper implements Function1 {
    @Override
    public final Object invoke(Object purchase) {
        return RestoredPurchaseMapping.mapRestoredPurchase((Purchase) purchase);
    }
}
