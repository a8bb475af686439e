/*
 * Handles pinch gestures by scaling an ImageView on both axes within 0.5 to 10 and shifting it so
 * the content under the fingers stays roughly in place.
 */
package ch.nzz.mobile.ImageViewer

import android.view.ScaleGestureDetector
import android.widget.ImageView

class ScaleListener(private val imageView: ImageView) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        private var scaleFactor = 1f

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            scaleFactor *= detector.scaleFactor

            val focusX = detector.focusX
            val focusY = detector.focusY

            val prevScaleX = imageView.scaleX

            imageView.scaleX = (imageView.scaleX * detector.scaleFactor).coerceIn(0.5f, 10.0f)
            imageView.scaleY = (imageView.scaleY * detector.scaleFactor).coerceIn(0.5f, 10.0f)

            // Both axes are scaled uniformly, so the previous X scale serves for both
            val scaleDifferenceX = imageView.scaleX - prevScaleX
            val scaleDifferenceY = imageView.scaleY - prevScaleX

            // Example: with the focus 100 px right of the pivot and a scale change from 1 to 1.5,
            // offsetX is 50 and the view moves 50 px left.
            val offsetX = (focusX - imageView.pivotX) * scaleDifferenceX
            val offsetY = (focusY - imageView.pivotY) * scaleDifferenceY

            imageView.translationX -= offsetX
            imageView.translationY -= offsetY

            return true
        }
    }
