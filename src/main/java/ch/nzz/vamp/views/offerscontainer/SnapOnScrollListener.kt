package ch.nzz.vamp.views.offerscontainer

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/**
 *  applies the logic of how to calculate the current snap position and triggers the onSnapPositionChange
  */
class SnapOnScrollListener(
    private val snapHelper: SnapHelper,
    var onSnapPositionChange: (Int) -> Unit,
    var behavior: Behavior = Behavior.NOTIFY_ON_SCROLL
) :
    RecyclerView.OnScrollListener() {

    enum class Behavior {
        NOTIFY_ON_SCROLL, // notifies the given listener when scrolling
        NOTIFY_ON_SCROLL_STATE_IDLE // notifies the given listener when scroll state is idle
    }

    /**
     * Starts as NO_POSITION, so the first snap view found always triggers the callback.
     */
    private var lastSnapPosition = RecyclerView.NO_POSITION

    private fun updateSnapPosition(view: RecyclerView) {
        // This is NO_POSITION when no layout manager is attached or no snap view is found.
        val snapPosition = view.layoutManager?.let { layoutManager ->
            snapHelper.findSnapView(layoutManager)?.let { snapView ->
                layoutManager.getPosition(snapView)
            }
        } ?: RecyclerView.NO_POSITION

        // Fires only on change, so repeated scroll events at one position notify once.
        if (lastSnapPosition != snapPosition) {
            onSnapPositionChange(snapPosition)
            lastSnapPosition = snapPosition
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (behavior == Behavior.NOTIFY_ON_SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_IDLE) {
            updateSnapPosition(recyclerView)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // In idle mode, scroll deltas are ignored and updates come only from onScrollStateChanged.
        if (behavior != Behavior.NOTIFY_ON_SCROLL) {
            return
        }
        updateSnapPosition(recyclerView)
    }
}
