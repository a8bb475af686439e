/*
 * Window insets listener that passes a RecyclerView bound at construction, the view receiving
 * insets and the insets to PLYSubscriptionsFragment.applyListInsets, and returns its result to
 * Android.
 */
package io.fenteno.views.subscriptions;

import android.view.View;
import android.view.WindowInsets;

import androidx.recyclerview.widget.RecyclerView;

public final class SubscriptionsListInsetsListener implements View.OnApplyWindowInsetsListener {
    /**
     * May differ from the view the listener is attached to; both reach applyListInsets, the list
     * first.
     */
    public final RecyclerView recyclerView;

    public SubscriptionsListInsetsListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        return PLYSubscriptionsFragment.applyListInsets(this.recyclerView, view, insets);
    }
}
