/*
 * Casts its argument to PLYPlan and returns PlanImportCallbacks.onPlanImported of it. A null
 * argument passes the cast.
 */
package io.fenteno.managers;

import io.fenteno.models.PLYPlan;

import kotlin.jvm.functions.Function1;

public final class PlanImportMapper implements Function1 {
    @Override
    public final Object invoke(Object plan) {
        return PlanImportCallbacks.onPlanImported((PLYPlan) plan);
    }
}
