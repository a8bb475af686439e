package io.fenteno.managers;

import io.fenteno.ext.PLYLogger;
import io.fenteno.models.PLYError;
import io.fenteno.models.PLYPlan;
import kotlin.Unit;

/**
 * The callbacks of PLYProductsManager.autoImportIfNeeded: a plan the store knows, or why the
 * check failed (first try, then the retry). They only report; they change no purchase state.
 */
public final class PlanImportCallbacks {
    private PlanImportCallbacks() {
    }

    public static Object onPlanImported(PLYPlan plan) {
        if (plan != null) {
            PLYProductsManager.INSTANCE.markImported(plan);
            PLYLogger.INSTANCE.d("[Products] Plan " + plan.getStore_product_id() + " is available in the store");
        }
        return Unit.INSTANCE;
    }

    public static Object onImportError(PLYError error) {
        PLYLogger.INSTANCE.e("[Products] Checking the plans in the store failed; retrying", error);
        PLYProductsManager.INSTANCE.retryImport();
        return Unit.INSTANCE;
    }

    public static Object onImportRetryError(PLYError error) {
        PLYLogger.INSTANCE.e("[Products] Checking the plans in the store failed again", error);
        return Unit.INSTANCE;
    }
}
