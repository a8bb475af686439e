/*
 * Two-argument Kotlin callback that binds the plan, activity, product and promo offer of one
 * purchase at construction. On invoke it passes them, with the success flag and error it receives,
 * to PLYStoreManager.handlePurchaseCallback.
 */
package io.fenteno.managers;

import android.app.Activity;

import io.fenteno.models.PLYError;
import io.fenteno.models.PLYPlan;
import io.fenteno.models.PLYProduct;
import io.fenteno.models.PLYPromoOffer;

import kotlin.jvm.functions.Function2;

public final class StorePurchaseCallback implements Function2 {
    public final PLYPlan plan;
    public final Activity activity;
    public final PLYProduct product;
    public final PLYPromoOffer promoOffer;

    public StorePurchaseCallback(PLYPlan plan, Activity activity, PLYProduct product, PLYPromoOffer promoOffer) {
        this.plan = plan;
        this.activity = activity;
        this.product = product;
        this.promoOffer = promoOffer;
    }

    /**
     * The order matters: the first argument is cast to Boolean and the second to PLYError.
     * Swapping them throws ClassCastException unless both are null.
     */
    @Override
    public final Object invoke(Object success, Object error) {
        return PLYStoreManager.handlePurchaseCallback(this.plan, this.activity, this.product, this.promoOffer, (Boolean) success, (PLYError) error);
    }
}
