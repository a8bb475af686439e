/*
 * A tab bar that lets its tab strip scroll only when the tabs overflow the display. canScrollTabs
 * compares the right edge of the last tab in the first child strip with the display width, and the
 * touch and scroll overrides check it on every call.
 */
package ch.nzz.vamp.meinenzz

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout
import androidx.core.view.children
import com.google.android.material.tabs.TabLayout

class MeineNzzTabLayout(context: Context, attrs: AttributeSet?) : TabLayout(context,attrs) {
    // Tabs can only scroll when the last tab reaches past the screen width
    fun canScrollTabs() : Boolean {
        val slidingTabStrip = children.firstOrNull()
        if (slidingTabStrip is LinearLayout) {
            val lastTab = slidingTabStrip.children.lastOrNull()
            if (lastTab != null) {
                // On a 1080 px wide display, a last tab at x 900 with width 200 ends at 1100, so
                // scrolling is allowed; with width 150 it ends at 1050 and scrolling is not
                // allowed.
                return resources.displayMetrics.widthPixels < (lastTab.x + lastTab.width)
            }
        }
        return false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (canScrollTabs()) {
            return super.onInterceptTouchEvent(ev)
        } else {
            // Returning false leaves the gesture to the tab views instead of letting the layout
            // take it as a drag.
            return false
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (canScrollTabs() || event.actionMasked != MotionEvent.ACTION_SCROLL) {
            return super.onTouchEvent(event)
        } else {
            return false
        }
    }

    /**
     * Programmatic scrolling is dropped while the tabs fit.
     */
    override fun scrollTo(x: Int, y: Int) {
        if (canScrollTabs()) {
            super.scrollTo(x, y)
        }
    }
}
