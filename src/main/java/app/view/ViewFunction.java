package app.view;

import android.view.View;

import io.fenteno.views.presentation.views.FentenoView;

import kotlin.jvm.functions.Function1;

/**
 * Adapts FentenoView.onComponentClick to Function1; the argument must be a View, or the cast throws
 * ClassCastException.
 */
public final class ViewFunction implements Function1 {
    public final FentenoView view;

    public ViewFunction(FentenoView fentenoView) {
        this.view = fentenoView;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object target) {
        return FentenoView.onComponentClick(this.view, (View) target);
    }
}
