/*
 * Shows gallery images full screen in zoomable Fresco views, one RecyclerView page each. bind
 * builds a request from the image url, reuses GalleryAdapter.SwipeDetector for gestures, and
 * toggles the progress bar from the controller callbacks in the same way as GalleryAdapter. Here a
 * tap closes just this overlay, while a downward fling pops the back stack up to and including the
 * gallery fragment.
 */
package ch.nzz.vamp.gallery

import android.graphics.drawable.Animatable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView

import ch.nzz.vamp.R
import ch.nzz.vamp.databinding.ImageOverlayBinding
import ch.nzz.vamp.presentation.ui.webview.GalleryImage

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequestBuilder

class OverlayImageAdapter(
    private val images: List<GalleryImage>
) : RecyclerView.Adapter<OverlayImageAdapter.ImageOverlayViewHolder>() {

    override fun getItemCount() = images.size

    override fun onBindViewHolder(
        holder: OverlayImageAdapter.ImageOverlayViewHolder,
        position: Int
    ) {
        holder.bind(images[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): OverlayImageAdapter.ImageOverlayViewHolder {
        val parentBinding = ImageOverlayBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ImageOverlayViewHolder(parentBinding)
    }

    class ImageOverlayViewHolder(binding: ImageOverlayBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The settings are applied once per holder rather than per bind, so every image shown in
         * this view shares them.
         */
        private val zoomableImageView = binding.activityImageOverlayIcon.apply {
            setAllowTouchInterceptionWhileZoomed(false)
            setZoomingEnabled(true)
            setIsLongpressEnabled(false)
        }
        private val progressBar = binding.activityImageOverlayProgressBar

        fun bind(
            galleryImage: GalleryImage
        ) {
            // A null url skips everything below, so neither the gesture listener nor a new
            // controller is set for that image.
            galleryImage.url?.let { url ->
                val request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(url))
                    .build()

                val swipeDownListener = object : GalleryAdapter.SwipeDetector.SwipeDownListener {
                    override fun onSwipeDown() {
                        // The inclusive pop removes the gallery entry and everything above it,
                        // this overlay included.
                        zoomableImageView.findNavController().popBackStack(R.id.galleryFragment, true)
                    }

                    override fun onTap() {
                        // A tap removes only the top entry of the back stack.
                        zoomableImageView.findNavController().popBackStack()
                    }
                }
                val gestureDetector = GalleryAdapter.SwipeDetector(swipeDownListener, zoomableImageView.resources)
                // The view receives the detector as its tap listener, so flings and confirmed
                // single taps follow the same rules as in GalleryAdapter.
                zoomableImageView.setTapListener(gestureDetector)

                zoomableImageView.controller = Fresco
                    .newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                        override fun onFailure(
                            id: String?,
                            throwable: Throwable?
                        ) {
                            super.onFailure(id, throwable)
                            progressBar.visibility = View.GONE
                        }

                        override fun onSubmit(
                            id: String?,
                            callerContext: Any?
                        ) {
                            super.onSubmit(id, callerContext)
                            // The bar is shown on submit and hidden on the final image or on
                            // failure, so a failed load does not leave it spinning.
                            progressBar.visibility = View.VISIBLE
                        }

                        override fun onFinalImageSet(
                            id: String?,
                            imageInfo: ImageInfo?,
                            animatable: Animatable?
                        ) {
                            super.onFinalImageSet(id, imageInfo, animatable)
                            progressBar.visibility = View.GONE

                        }
                    })
                    .build()
            }
        }
    }
}
