/*
 * Turns fling gestures into swipe callbacks. onFling converts the start and end points into a
 * compass angle, SwipeDirection maps that angle to one of four sectors, and a speed test decides
 * whether to fire. Up and down always go to the constructor lambdas. Left, right and double taps
 * reach only a Listener passed through the secondary constructor.
 */
package ch.nzz.vamp.audio

import android.view.GestureDetector
import android.view.MotionEvent
import ch.nzz.vamp.extensions.dp
import kotlin.math.atan2

class SwipeDetector(val onSwipeDown: () -> Unit = {}, val onSwipeUp: () -> Unit = {}) : GestureDetector.SimpleOnGestureListener() {
    enum class SwipeDirection {
        Up, Down, Left, Right;

        companion object {
            fun inRange(direction: Double, min: Float, max: Float): Boolean {
                return direction >= min && direction < max
            }

            /**
             * Sectors are half-open, so each boundary falls one way: 45 is Up, 135 is Left, 225 is
             * Down and 315 is Right. Everything from 135 up to 225 ends in the else branch as
             * Left.
             */
            fun fromAngle(angle: Double): SwipeDirection {
                return when {
                    inRange(angle, 45f, 135f) -> Up
                    inRange(angle, 0f, 45f) || inRange(angle, 315f, 360f) -> Right
                    inRange(angle, 225f, 315f) -> Down
                    else -> Left
                }
            }
        }
    }

    /** Callbacks for all four directions and double taps, for the constructor taking a Listener. */
    interface Listener {
        fun onSwipeLeft()
        fun onSwipeRight()
        fun onSwipeUp()
        fun onSwipeDown()
        fun onDoubleTap()
    }

    private var listener: Listener? = null

    /** Up and down go to the listener as above; left, right and double taps as well. */
    constructor(listener: Listener) : this(listener::onSwipeDown, listener::onSwipeUp) {
        // The body runs after the property initializer, so the null default cannot overwrite this
        // assignment.
        this.listener = listener
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        listener?.onDoubleTap()
        return listener != null
    }

    private val swipeThreshold = 120f

    override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        val x1 = e1.x
        val y1 = e1.y
        val x2 = e2.x
        val y2 = e2.y

        // Screen y grows downward, so y1 - y2 makes upward motion positive. Adding π here and 180
        // below shifts atan2's result by 360 degrees, which the modulo removes. A straight-up
        // fling gives 90 + 180 + 180 = 450, then 90, so Up.
        val angle = atan2((y1 - y2).toDouble(), (x2 - x1).toDouble()) + Math.PI
        val direction = SwipeDirection.fromAngle((angle * 180 / Math.PI + 180) % 360)

        // Vertical flings are judged by vertical speed alone: the truncated absolute velocityY,
        // after .dp, must exceed swipeThreshold.
        val velocityScaled = Math.abs(velocityY).toInt().dp

        if (direction == SwipeDirection.Down) {
            if (velocityScaled > swipeThreshold) {
                onSwipeDown()
            }
        }
        if (direction == SwipeDirection.Up) {
            if (velocityScaled > swipeThreshold) {
                onSwipeUp()
            }
        }

        // Horizontal flings count by horizontal speed; they only reach a Listener.
        val velocityXScaled = Math.abs(velocityX).toInt().dp
        if (direction == SwipeDirection.Left && velocityXScaled > swipeThreshold) {
            listener?.onSwipeLeft()
        }
        if (direction == SwipeDirection.Right && velocityXScaled > swipeThreshold) {
            listener?.onSwipeRight()
        }

        // Reports the fling as consumed even when no callback fired.
        return true
    }
}
