/*
 * Stateless touch listener that defers to the TV detail fragment, whose boolean result reports
 * whether the touch was consumed.
 */
package io.fenteno.views.subscriptions.tv;

public final class DetailTvTouchListener implements android.view.View.OnTouchListener {

    @Override
    public final boolean onTouch(android.view.View view, android.view.MotionEvent event) {
        return PLYSubscriptionDetailTvFragment.onViewTouched(view, event);
    }
}
