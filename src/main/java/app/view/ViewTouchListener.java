package app.view;

import android.view.MotionEvent;
import android.view.View;

import io.fenteno.views.presentation.views.FentenoView;

/**
 * Forwards touches to FentenoView.onComponentTouch with the bound view; the returned boolean tells Android
 * whether the event was consumed.
 */
public final class ViewTouchListener implements View.OnTouchListener {
    public final FentenoView view;

    public ViewTouchListener(FentenoView fentenoView) {
        this.view = fentenoView;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return FentenoView.onComponentTouch(this.view, view, motionEvent);
    }
}
