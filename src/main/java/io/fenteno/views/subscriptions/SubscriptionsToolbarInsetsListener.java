/*
 * Window insets listener that passes a Toolbar bound at construction, the view receiving insets
 * and the insets to PLYSubscriptionsFragment.applyToolbarInsets, and returns its result to
 * Android.
 */
package io.fenteno.views.subscriptions;

import android.view.View;
import android.view.WindowInsets;

import androidx.appcompat.widget.Toolbar;

public final class SubscriptionsToolbarInsetsListener implements View.OnApplyWindowInsetsListener {
    /**
     * May differ from the view the listener is attached to; both reach applyToolbarInsets, the
     * toolbar first.
     */
    public final Toolbar toolbar;

    public SubscriptionsToolbarInsetsListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        return PLYSubscriptionsFragment.applyToolbarInsets(this.toolbar, view, insets);
    }
}
