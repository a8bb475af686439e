package io.fenteno.google;

import com.android.billingclient.api.Purchase;
import io.fenteno.models.PLYSubscription;

/** Maps a purchase that BillingRepository.synchronizePurchases read to the SDK's record. */
public final class BillingRepository$synchronizePurchases$1 {
    private BillingRepository$synchronizePurchases$1() {
    }

    public static PLYSubscription mapSynchronizedPurchase(Purchase purchase) {
        return BillingRepository$restore$1.mapRestoredPurchase(purchase);
    }
}
