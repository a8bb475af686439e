/*
 * Focus listener for buttons in the TV detail adapter that holds only a view holder; each focus
 * change sends the holder, view and focus flag to a static adapter method.
 */
package io.fenteno.views.subscriptions.tv;

import androidx.recyclerview.widget.RecyclerView;

public final class DetailAdapterButtonFocusListener implements android.view.View.OnFocusChangeListener {

    public final RecyclerView.ViewHolder holder;

    public DetailAdapterButtonFocusListener(RecyclerView.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onFocusChange(android.view.View view, boolean hasFocus) {
        PLYSubscriptionDetailTvFragment.DetailAdapter.onButtonFocusChanged(this.holder, view, hasFocus);
    }
}
