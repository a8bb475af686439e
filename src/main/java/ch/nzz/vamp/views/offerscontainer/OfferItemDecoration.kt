/*
 * Adds a gap after each offer in a horizontally scrolling RecyclerView, sized from a divider
 * drawable loaded from resources.
 */
package ch.nzz.vamp.views.offerscontainer

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import ch.nzz.vamp.R

/**
 * Also called "divider", which is a line drawn between the offers.
 */
class OfferItemDecoration(context: Context) : DividerItemDecoration(context, HORIZONTAL) {

    init {
        // The !! throws during construction if the drawable resource cannot be loaded.
        val drawable = ContextCompat.getDrawable(context, R.drawable.offer_item_decoration)!!
        setDrawable(drawable)
    }
    
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemCount = parent.adapter?.itemCount ?: 0
        val itemPosition = parent.getChildAdapterPosition(view)

        // No gap when the list is empty or after the last item; with 3 items, positions 0 and 1
        // get a gap and position 2 gets none.
        if (drawable == null || itemCount == 0 || itemCount - 1 == itemPosition) {
            outRect.set(0, 0, 0, 0)
        } else {
            // The gap sits on the right and equals the drawable's intrinsic width.
            outRect.set(0, 0, drawable?.intrinsicWidth ?: 0, 0)
        }
    }
}
