/*
 * Pages through a list of images by horizontal swipes on a view. A touch down starts velocity
 * tracking, moves feed it, and lifting or cancelling decides whether distance and speed both cross
 * their thresholds. A leftward swipe loads the next image and a rightward one the previous,
 * through the supplied loadImages with the same frame, root view and connection flag. The position
 * is kept in this listener and stops at both ends.
 */
package ch.nzz.mobile.ImageViewer

import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.widget.ImageView

import com.facebook.react.bridge.ReadableMap
import kotlin.math.abs

class SwipeListener(
        private val images: List<ImageModel>,
        private var currentIndex: Int,
        private val imageView: ImageView,
        private val frame: ReadableMap,
        private val dismissCallback: () -> Unit,
        private val loadImages: (ImageModel, ImageView, ReadableMap, View, Boolean) -> Unit,
        private val isConnected: Boolean
    ) : View.OnTouchListener {

        private var downX = 0f
        private var downY = 0f
        private val swipeThreshold = 100
        private val swipeVelocityThreshold = 100
        private var velocityTracker: VelocityTracker? = null

        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            if (event == null) return false
            // Compares the raw action, so any other action value, including a second finger's
            // pointer events, falls through to return false.
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y
                    velocityTracker = VelocityTracker.obtain()
                    velocityTracker?.addMovement(event)
                    // Returning true claims the gesture; without it the view would not receive the
                    // following move and up events.
                    return true
                }
                MotionEvent.ACTION_MOVE -> {
                    velocityTracker?.addMovement(event)
                    return true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    velocityTracker?.addMovement(event)
                    // Units of 1000 ms give xVelocity in pixels per second.
                    velocityTracker?.computeCurrentVelocity(1000)
                    val xVelocity = velocityTracker?.xVelocity ?: 0f
                    // Positive when the finger moved left: down at 500 and up at 350 gives 150,
                    // over the 100 px threshold, so with enough speed the next image loads.
                    val dragDistanceX = downX - event.x
                    val absDragDistanceX = abs(dragDistanceX)
                    velocityTracker?.recycle()
                    velocityTracker = null

                    if (absDragDistanceX > swipeThreshold && abs(xVelocity) > swipeVelocityThreshold) {
                        // Swipe gesture detected
                        if (dragDistanceX > 0 && currentIndex < images.size - 1) {
                            // Swipe left to next image
                            currentIndex++
                            val newSource = images[currentIndex]
                            loadImages(newSource, imageView, frame, imageView.rootView, isConnected)
                        } else if (dragDistanceX < 0) {
                            if (currentIndex > 0) {
                                // Swipe right to previous image
                                currentIndex--
                                val newSource = images[currentIndex]
                                loadImages(newSource, imageView, frame, imageView.rootView, isConnected)
                            }
                        }
                    }
                    return true
                }
            }
            return false
        }
    }
