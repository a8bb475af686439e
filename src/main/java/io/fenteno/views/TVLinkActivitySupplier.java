/*
 * Function0 bound to one PLYTVLinkActivity; each invoke passes that activity to the static
 * PLYTVLinkActivity.provideValue and returns its result.
 */
package io.fenteno.views;

import kotlin.jvm.functions.Function0;

public final class TVLinkActivitySupplier implements Function0 {
    public final PLYTVLinkActivity activity;

    public TVLinkActivitySupplier(PLYTVLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        return PLYTVLinkActivity.provideValue(this.activity);
    }
}
