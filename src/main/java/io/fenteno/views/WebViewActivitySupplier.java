/*
 * Function0 bound to one PLYWebViewActivity; each invoke passes that activity to the static
 * PLYWebViewActivity.provideActivityValue and returns its result.
 */
package io.fenteno.views;

import kotlin.jvm.functions.Function0;

public final class WebViewActivitySupplier implements Function0 {
    public final PLYWebViewActivity activity;

    public WebViewActivitySupplier(PLYWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        return PLYWebViewActivity.provideActivityValue(this.activity);
    }
}
