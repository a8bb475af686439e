package ch.nzz.vamp.presentation.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * A control which behaves like a default [ViewPager],
 * but allows disabling of swiping the pages and paging to the sides.
 */
class VampViewPager : ViewPager {

    var swipeEnabled = true
    var pagingEnabled = true

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /** Calls action with the position of every newly selected page. */
    fun addPageChangeListener(action: (Int) -> Unit) {
        addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = action(position)
        })
    }

    override fun canScroll(v: View?, checkV: Boolean, dx: Int, x: Int, y: Int): Boolean {
        return pagingEnabled && super.canScroll(v, checkV, dx, x, y)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Touches are handled only when both paging and swiping are enabled.
        return pagingEnabled && swipeEnabled && super.onTouchEvent(event)
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        // ACTION_DOWN always reaches super, even when both flags are off, so every gesture starts
        // there.
        if (event?.action == MotionEvent.ACTION_DOWN)
        {
            return super.onInterceptTouchEvent(event)
        }
        // An IllegalArgumentException from super is logged, and the event is treated as not
        // intercepted.
        try
        {
            return pagingEnabled && swipeEnabled && super.onInterceptTouchEvent(event)
        }
        catch (ex: IllegalArgumentException)
        {
            ex.printStackTrace();
        }
        return false
    }
}
