/*
 * Casts its argument to PLYError and returns PlanImportCallbacks.onImportError of it. A null
 * argument passes the cast.
 */
package io.fenteno.managers;

import io.fenteno.models.PLYError;

import kotlin.jvm.functions.Function1;

public final class ImportErrorMapper implements Function1 {
    @Override
    public final Object invoke(Object error) {
        return PlanImportCallbacks.onImportError((PLYError) error);
    }
}
