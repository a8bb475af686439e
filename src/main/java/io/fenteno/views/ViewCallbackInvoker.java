/*
 * Function1 that binds a view and a callback; each invoke casts its argument to View and passes
 * all three to ExtensionsKt.invokeViewCallback.
 */
package io.fenteno.views;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class ViewCallbackInvoker implements Function1 {
    public final View view;
    public final Function1 callback;

    public ViewCallbackInvoker(View view, Function1 callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object o) {
        // Arguments that are not a View, and not null, fail this cast with ClassCastException.
        return ExtensionsKt.invokeViewCallback(this.view, this.callback, (View) o);
    }
}
