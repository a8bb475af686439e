/*
 * Back-stack listener that calls the subscriptions activity's static handler with the stored
 * activity each time the fragment manager's back stack changes.
 */
package io.fenteno.views.subscriptions.tv;

public final class SubscriptionsActivityCallback implements androidx.fragment.app.FragmentManager.OnBackStackChangedListener {

    public final PLYSubscriptionsActivity activity;

    public SubscriptionsActivityCallback(PLYSubscriptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBackStackChanged() {
        PLYSubscriptionsActivity.handleBackStackChanged(this.activity);
    }
}
