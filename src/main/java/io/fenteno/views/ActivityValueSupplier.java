/*
 * Function0 bound to one PLYActivity; each invoke passes that activity to the static
 * PLYActivity.provideValue and returns its result.
 */
package io.fenteno.views;

import kotlin.jvm.functions.Function0;

public final class ActivityValueSupplier implements Function0 {
    public final PLYActivity activity;

    public ActivityValueSupplier(PLYActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        return PLYActivity.provideValue(this.activity);
    }
}
