/*
 * Stateless window-insets listener that hands each view and its insets to a static detail-fragment
 * method and returns the insets that method produces.
 */
package io.fenteno.views.subscriptions;

public final class SubscriptionDetailInsetsListener implements android.view.View.OnApplyWindowInsetsListener {

    @Override
    public final android.view.WindowInsets onApplyWindowInsets(android.view.View view, android.view.WindowInsets insets) {
        return PLYSubscriptionDetailFragment.applyWindowInsets(view, insets);
    }
}
