package app.view;

import android.view.View;

import io.fenteno.views.presentation.models.Component;
import io.fenteno.views.presentation.views.FentenoView;

/**
 * Binds a component and its view so that a focus change on the listened view reaches
 * FentenoView.onComponentFocusChange with both, plus that view and the focus flag.
 */
public final class ComponentFocusListener implements View.OnFocusChangeListener {
    public final Component component;
    public final FentenoView view;

    public ComponentFocusListener(Component component, FentenoView fentenoView) {
        this.component = component;
        this.view = fentenoView;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        FentenoView.onComponentFocusChange(this.component, this.view, view, hasFocus);
    }
}
