package io.fenteno.views;

import io.fenteno.ext.State;
import kotlin.Unit;

/** The purchase screen's observer of the purchase state (PurchaseStateHandler). */
public final class PurchaseStateRenderer {
    private PurchaseStateRenderer() {
    }

    public static Object onStateChanged(PLYPurchaseFragment fragment, State state) {
        if (fragment.isAdded()) {
            PLYPurchaseFragment.render(fragment, state);
        }
        return Unit.INSTANCE;
    }
}
