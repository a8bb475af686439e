/*
 * Turns a Play Billing Purchase into a PLYSubscription: the order id becomes the id, the token and
 * auto-renew flag are copied, only the first product id is kept (null when there are none), and
 * environment stays null.
 */
package io.fenteno.google;

import com.android.billingclient.api.Purchase;
import io.fenteno.models.PLYSubscription;
import java.util.List;

/** Maps a purchase that BillingRepository.restore found to the SDK's subscription record. */
public final class RestoredPurchaseMapping {
    private RestoredPurchaseMapping() {
    }

    public static PLYSubscription mapRestoredPurchase(Purchase purchase) {
        List<String> products = purchase.getProducts();
        return new PLYSubscription(
                purchase.getOrderId(),
                purchase.getPurchaseToken(),
                products.isEmpty() ? null : products.get(0),
                null,
                purchase.isAutoRenewing());
    }
}
