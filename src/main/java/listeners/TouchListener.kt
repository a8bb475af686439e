package listeners

import android.annotation.SuppressLint
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

/**
 * Hands a view's touches to a gesture detector. The event stays unconsumed unless the detector
 * used it, so taps still reach the view's click listener. The index tells the users apart.
 */
class TouchListener(private val detector: GestureDetector, private val index: Int) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View?, event: MotionEvent): Boolean = detector.onTouchEvent(event)
}
