package listeners

import android.view.GestureDetector
import android.view.MotionEvent

/** Reports a fling in any direction as a swipe. */
class GestureListener(private val swipeHandler: () -> Unit) : GestureDetector.SimpleOnGestureListener() {

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        swipeHandler()
        return true
    }
}
