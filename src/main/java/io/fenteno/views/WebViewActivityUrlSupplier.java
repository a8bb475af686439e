/*
 * Function0 bound to one PLYWebViewActivity; each invoke passes that activity to the static
 * PLYWebViewActivity.provideUrl and returns its result.
 */
package io.fenteno.views;

import kotlin.jvm.functions.Function0;

public final class WebViewActivityUrlSupplier implements Function0 {
    public final PLYWebViewActivity activity;

    public WebViewActivityUrlSupplier(PLYWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        return PLYWebViewActivity.provideUrl(this.activity);
    }
}
