package io.fenteno.google;

import com.android.billingclient.api.Purchase;
import io.fenteno.models.PLYSubscription;

/** Maps a purchase that BillingRepository.synchronizePurchases read to the SDK's record. */
public final class SynchronizedPurchaseMapping {
    private SynchronizedPurchaseMapping() {
    }

    public static PLYSubscription mapSynchronizedPurchase(Purchase purchase) {
        return RestoredPurchaseMapping.mapRestoredPurchase(purchase);
    }
}
