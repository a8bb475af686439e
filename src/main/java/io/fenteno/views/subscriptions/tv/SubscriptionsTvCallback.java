/*
 * Back-stack listener that calls the subscriptions TV fragment's static handler with the stored
 * fragment whenever the back stack changes.
 */
package io.fenteno.views.subscriptions.tv;

public final class SubscriptionsTvCallback implements androidx.fragment.app.FragmentManager.OnBackStackChangedListener {

    public final PLYSubscriptionsTvFragment fragment;

    public SubscriptionsTvCallback(PLYSubscriptionsTvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackStackChanged() {
        PLYSubscriptionsTvFragment.handleBackStackChanged(this.fragment);
    }
}
