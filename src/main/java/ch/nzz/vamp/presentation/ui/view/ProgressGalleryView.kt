/*
 * Draws a thin horizontal track across the view's vertical middle and a cursor one segment wide
 * that slides along it to show which of numImages images is showing. The track, cursor rectangle
 * and segment width are computed in onDraw only while needsLayout is false, then cached. Resizing
 * or changing numImages clears that flag so the next draw recomputes them. setCurrentPosition
 * supplies the page index and fractional offset, and each draw shifts the cached cursor by those.
 */
package ch.nzz.vamp.presentation.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import ch.nzz.mobile.R

class ProgressGalleryView : View {

    var numImages = 1
        set(value) {
            field = value
            needsLayout = false
            invalidate()
        }

    var progress = 0.0f
    var currentIndex = 1

    private var segmentWidth = 0.0f
    private val trackRect = RectF()
    private val cursorRect = RectF()
    private val trackPaint: Paint
    private val cursorPaint: Paint

    private val barHeight: Float
    private val cursorHeight: Float
    /**
     * False means the cached geometry is stale; onDraw rebuilds it and then sets this true.
     */
    private var needsLayout = false

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    {
        trackPaint = Paint()
        trackPaint.style = Paint.Style.FILL
        trackPaint.isAntiAlias = true
        trackPaint.color = ContextCompat.getColor(context, R.color.border_default)

        cursorPaint = Paint()
        cursorPaint.style = Paint.Style.FILL
        cursorPaint.isAntiAlias = true
        cursorPaint.color = ContextCompat.getColor(context, R.color.action_secondary)

        barHeight = context.resources.getDimension(R.dimen.activity_gallery_progress_bar_height)
        cursorHeight = context.resources.getDimension(R.dimen.activity_gallery_progress_cursor_height)

        setBackgroundColor(Color.TRANSPARENT)
    }

    /** Moves the cursor to [position], [positionOffset] of the way to the next image, and redraws. */
    fun setCurrentPosition(position: Int, positionOffset: Float) {
        currentIndex = position
        progress = positionOffset
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        needsLayout = false
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (!needsLayout)
        {
            // Truncates the vertical centre to a whole pixel, e.g. a height of 25 gives y = 12.
            val y = (canvas.height.toFloat() / 2.0f).toInt().toFloat()
            trackRect.set(0.0f, y - barHeight / 2.0f, canvas.width.toFloat(), y + barHeight / 2.0f)
            // Example: a width of 300 with 3 images gives 100-pixel segments.
            segmentWidth = canvas.width.toFloat() / numImages
            cursorRect.set(0.0f, y - cursorHeight / 2.0f, segmentWidth, y + cursorHeight / 2.0f)
            needsLayout = true
        }

        canvas.drawRect(trackRect, trackPaint)

        // Example: index 1, progress 0.5 and segment 100 give a shift of 150, so the cursor spans
        // 150 to 250.
        val position = currentIndex.toFloat() * segmentWidth + segmentWidth * progress
        canvas.drawRect(
                cursorRect.left + position,
                cursorRect.top,
                cursorRect.right + position,
                cursorRect.bottom,
                cursorPaint
        )
    }
}
