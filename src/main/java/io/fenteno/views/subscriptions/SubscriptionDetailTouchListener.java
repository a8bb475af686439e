/*
 * Stateless touch listener that defers to the detail fragment; the boolean it returns tells
 * Android whether the touch was consumed.
 */
package io.fenteno.views.subscriptions;

public final class SubscriptionDetailTouchListener implements android.view.View.OnTouchListener {

    @Override
    public final boolean onTouch(android.view.View view, android.view.MotionEvent event) {
        return PLYSubscriptionDetailFragment.onViewTouched(view, event);
    }
}
