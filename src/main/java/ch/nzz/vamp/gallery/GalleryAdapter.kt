/*
 * Shows gallery images as full-size RecyclerView pages loaded with Fresco. onCreateViewHolder
 * sizes each page to the parent, and onBindViewHolder hands the image and the shared
 * ImageClickListener to GalleryViewHolder.bind, which wires taps, swipes and the image request.
 * SwipeDetector turns gestures into calls on SwipeDownListener: a downward fling pops the back
 * stack, and a confirmed single tap reports a click. A progress bar is shown while a request runs
 * and hidden once the final image is set or loading fails.
 */
package ch.nzz.vamp.gallery

import android.content.res.Resources
import android.graphics.drawable.Animatable
import android.net.Uri
import android.util.TypedValue
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView

import ch.nzz.vamp.databinding.GalleryImageBinding
import ch.nzz.vamp.presentation.ui.webview.GalleryImage

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequestBuilder

import kotlin.math.abs

class GalleryAdapter(
    private val images: List<GalleryImage>,
    private val clickListener: ImageClickListener
) : RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder>() {

    override fun getItemCount() = images.size

    override fun onBindViewHolder(
        holder: GalleryViewHolder,
        position: Int
    ) {
        // Holders are reused, so bind replaces the listeners left from the previous position, and
        // also the controller when a url is present.
        holder.bind(images[position], clickListener)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): GalleryViewHolder {
        val parentBinding = GalleryImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return GalleryViewHolder(parent, parentBinding)
    }

    class GalleryViewHolder(parent: ViewGroup, binding: GalleryImageBinding) : RecyclerView.ViewHolder(binding.root) {
        private val imageView: SimpleDraweeView = binding.galleryImageView.apply {
            // The page takes the parent's measured size as it was when the holder was created, so
            // each image fills the RecyclerView; a parent not yet measured gives 0 by 0.
            layoutParams.width = parent.measuredWidth
            layoutParams.height = parent.measuredHeight
        }
        private val loadingIndicator: ProgressBar = binding.galleryImageLoading

        fun bind(galleryImage: GalleryImage, clickListener: ImageClickListener) {
            imageView.setOnClickListener { clickListener.onImageClicked(imageView, galleryImage) }
            val swipeDownListener = object : SwipeDetector.SwipeDownListener {
                override fun onSwipeDown() {
                    // A downward fling leaves the gallery by popping one entry from the back stack
                    // of the view's NavController.
                    imageView.findNavController().popBackStack()
                }

                override fun onTap() {
                    clickListener.onImageClicked(imageView, galleryImage)
                }
            }

            val gestureListener = SwipeDetector(swipeDownListener, imageView.resources)
            val gestureDetector = GestureDetector(imageView.context, gestureListener)
            // Every touch event goes through the GestureDetector, which calls SwipeDetector; its
            // return value decides whether the event counts as handled.
            imageView.setOnTouchListener { _, event -> gestureDetector.onTouchEvent(event) }
            // With a null url no request is built and the controller is left as it was.
            galleryImage.url?.let { url ->
                val request =
                    ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(url))
                        .build()
                imageView.controller = Fresco
                    .newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setControllerListener(
                        object : BaseControllerListener<ImageInfo>() {
                            override fun onFailure(
                                id: String?,
                                throwable: Throwable?
                            ) {
                                super.onFailure(id, throwable)
                                loadingIndicator.visibility = View.GONE
                            }

                            override fun onSubmit(
                                id: String?,
                                callerContext: Any?
                            ) {
                                super.onSubmit(id, callerContext)
                                // The indicator appears when the request is submitted and stays
                                // until onFinalImageSet or onFailure hides it; intermediate images
                                // do not hide it.
                                loadingIndicator.visibility = View.VISIBLE
                            }

                            override fun onFinalImageSet(
                                id: String?,
                                imageInfo: ImageInfo?,
                                animatable: Animatable?
                            ) {
                                super.onFinalImageSet(id, imageInfo, animatable)
                                loadingIndicator.visibility = View.GONE
                            }
                        }
                    )
                    .build()
            }
        }
    }

    class SwipeDetector(val listener: SwipeDownListener, val resources: Resources) :
        GestureDetector.SimpleOnGestureListener() {

        /**
         * velocityY is scaled by the display density before the check, and only positive, downward
         * values can pass. With density 2, a fling of 100 px/s down and 40 px/s sideways gives
         * 200, which is over 120, and calls onSwipeDown; any upward fling is negative and is
         * ignored.
         */
        override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
            // A mostly vertical fling faster than 120 dp counts as a swipe down
            if ((abs(velocityY) > abs(velocityX)) && (TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, velocityY,
                    resources.displayMetrics
                ) > 120)
            ) {
                listener.onSwipeDown()
            }
            // Every fling is reported as consumed, whether or not it was a swipe down.
            return true
        }

        /**
         * Fires only after the detector rules out a double tap, so each tap is reported once.
         */
        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            listener.onTap()
            return true
        }

        companion object

        interface SwipeDownListener {
            fun onSwipeDown()
            fun onTap()
        }
    }

}
