/*
 * Back-stack listener that, on every change, calls PLYSubscriptionsFragment.handleBackStackChanged
 * with the bound fragment; onBackStackChanged carries no details, so the handler must read the new
 * state itself.
 */
package io.fenteno.views.subscriptions;

import androidx.fragment.app.FragmentManager;

public final class SubscriptionsBackStackListener implements FragmentManager.OnBackStackChangedListener {
    public final PLYSubscriptionsFragment fragment;

    public SubscriptionsBackStackListener(PLYSubscriptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackStackChanged() {
        PLYSubscriptionsFragment.handleBackStackChanged(this.fragment);
    }
}
