/*
 * Turns touch gestures on an image view into viewer actions: taps page through images, double taps
 * toggle zoom, drags pan or dismiss, and flings dismiss. onDown records the positions that
 * onScroll measures from, so it must run before each scroll sequence. currentIndex is state kept
 * here, and every page change hands the new image to loadImages.
 */
package ch.nzz.mobile.ImageViewer

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import com.facebook.react.bridge.ReadableMap
import kotlin.math.abs

class GestureListener(
    private val imageView: ImageView,
    private val dismissCallback: () -> Unit,
    private val images: List<ImageModel>,
    private var currentIndex: Int,
    private val frame: ReadableMap,
    private val loadImages: (
        image: ImageModel,
        imageView: ImageView,
        frame: ReadableMap,
        rootView: View,
        isConnected: Boolean
    ) -> Unit,
    private val isConnected: Boolean
) : GestureDetector.SimpleOnGestureListener() {

    private var startY: Float = 0f
    private var lastX: Float = 0f
    private var lastY: Float = 0f

    override fun onDown(e: MotionEvent): Boolean {
        startY = e.y
        lastX = e.rawX
        lastY = e.rawY
        return true
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        // A tap on the right half goes forward and one on the left half goes back; with 3 images
        // at index 2, a right tap gives 3, which is out of range, so nothing changes.
        val newIndex = if (e.x > imageView.width / 2) currentIndex + 1 else currentIndex - 1
        if (newIndex in 0 until images.size) {
            currentIndex = newIndex
            loadImages(images[newIndex], imageView, frame, imageView.rootView, isConnected)
        }
        return true
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        // Toggles between 1x and 2x, zooming around the tapped point over 200 ms.
        val targetScale = if (imageView.scaleX > 1f) 1f else 2f
        imageView.apply {
            pivotX = e.x
            pivotY = e.y
            animate().scaleX(targetScale).scaleY(targetScale)
                .setDuration(200)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .start()
        }
        return true
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        val dx = e2.rawX - lastX
        val dy = e2.rawY - lastY

        // Panning happens only for a single image and a mostly horizontal drag; the raw-pixel
        // delta is divided by the current scale.
        if (images.size == 1 && abs(distanceX) > abs(distanceY)) {
            imageView.apply {
                translationX += dx / scaleX
                translationY += dy / scaleY
            }
        }

        // Dismisses once the vertical drag exceeds a quarter of the view height, for any image
        // count; a height of 801 gives an integer threshold of 200.
        if (abs(e2.y - startY) > imageView.height / 4) {
            dismissCallback()
        }

        lastX = e2.rawX
        lastY = e2.rawY
        return true
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        // Because && binds tighter than ||, a single image dismisses on any fling, while several
        // images need a mostly vertical downward fling faster than 1000 px/s.
        if (images.size == 1 || abs(velocityY) > abs(velocityX) && velocityY > 1000) {
            dismissCallback()
        }
        return true
    }
}
