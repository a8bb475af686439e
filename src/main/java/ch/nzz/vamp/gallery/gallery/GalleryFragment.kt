/*
 * Shows a swipeable image gallery built from navigation arguments and keeps a counter, progress
 * bar, caption and author line in step with the selected page. onViewCreated reads the arguments,
 * gives the images to GalleryAdapter, restores any saved position and overlay state, and registers
 * pageChangeCallback, whose onPageSelected updates currentPosition and calls updateImageInfo. A
 * tap on an image hides the controls and posts an OpenImageOverlayRunnable after a delay;
 * overlayImage blocks further taps and is saved with the position across recreation. The shared
 * GalleryViewModel can move the pager through currentIndex, and TrackingManager is called when the
 * view is created and when the fragment is finally destroyed.
 */
package ch.nzz.vamp.gallery.gallery

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.viewpager2.widget.ViewPager2
import ch.nzz.vamp.MainViewModel
import ch.nzz.vamp.R
import ch.nzz.vamp.data.gson.GsonProvider
import ch.nzz.vamp.databinding.FragmentGalleryBinding
import ch.nzz.vamp.gallery.GalleryAdapter
import ch.nzz.vamp.gallery.GalleryViewModel
import ch.nzz.vamp.gallery.ImageClickListener
import ch.nzz.vamp.presentation.ui.webview.GalleryData
import ch.nzz.vamp.presentation.ui.webview.GalleryImage
import ch.nzz.vamp.timber.TimberUtils
import ch.nzz.vamp.tracking.TrackingManager
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

class GalleryFragment : Fragment(R.layout.fragment_gallery), ImageClickListener {
    /**
     * Holds a value only between onViewCreated and onDestroyView, so every access goes through a
     * safe call.
     */
    private var binding: FragmentGalleryBinding? = null
    private var galleryData: GalleryData? = null
    private var department: String? = null
    private var articleId: String? = null
    private val galleryViewModel: GalleryViewModel by sharedViewModel()
    private val mainViewModel: MainViewModel by sharedViewModel()
    /**
     * Zero-based index of the shown image, which is used for the counter, the saved state and
     * tracking.
     */
    private var currentPosition = 0
    /**
     * Non-null while an overlay tap is pending or open, so onImageClicked ignores further taps.
     */
    private var overlayImage: GalleryImage? = null
    private val args: GalleryFragmentArgs by navArgs()
    private val trackingManager: TrackingManager by inject()
    private val gsonProvider: GsonProvider by inject()

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Moves the pager and the field together; a real page change also reaches onPageSelected,
     * which sets the same value again.
     */
    private fun setCurrentPosition(position: Int) {
        binding?.activityGalleryViewpager?.setCurrentItem(position)
        currentPosition = position
    }

    /**
     * The pager uses isInvisible so that it keeps its layout while hidden, and the toolbar and
     * footer fade instead of switching at once.
     */
    private fun setControlsVisible(isVisible: Boolean) {
        binding?.apply {
            activityGalleryViewpager.isInvisible = !isVisible
            activityGalleryToolbar.crossfade(isVisible)
            activityGalleryFooter.crossfade(isVisible)
        }
    }

    /**
     * With images loaded, the counter is one-based: position 2 of 5 images shows 3 and 5. With one
     * image or none, the counter and progress bar are hidden.
     */
    private fun updateImageInfo() {
        val position = currentPosition
        val image = galleryData?.images?.get(position)
        val imageCount = galleryData?.images?.size ?: 0
        binding?.apply {
            activityGalleryImageCounter.apply {
                if (imageCount > 1) {
                    isVisible = true
                    text = getString(
                        R.string.activity_gallery_counter,
                        position + 1,
                        galleryData?.images?.size ?: 1
                    )
                } else {
                    // isInvisible rather than isGone keeps the counter's space, so the toolbar
                    // layout does not shift.
                    isInvisible = true
                    text = null
                }
            }
            activityGalleryProgress.apply {
                isVisible = imageCount > 1
            }
            // When no image is found, the caption and author keep whatever the previous page set.
            image?.apply {
                // Relative links in the caption are turned into app deep links
                captionHtml?.replace(
                    "a href=\"/",
                    "a href=\"${getString(R.string.deeplink_url_scheme)}://"
                )?.let {
                    activityGalleryImageCaption.isVisible = true
                    activityGalleryImageCaption.text =
                        HtmlCompat.fromHtml(
                            it,
                            HtmlCompat.FROM_HTML_MODE_LEGACY
                        ).trim()
                    activityGalleryImageCaption.setLinkTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.activity_gallery_image_caption_text
                        )
                    )
                    // Without a movement method, the spans from fromHtml would show as links but
                    // could not be tapped.
                    activityGalleryImageCaption.movementMethod = LinkMovementMethod()
                } ?: run {
                    activityGalleryImageCaption.isGone = true
                }
                authors?.let {
                    activityGalleryImageAuthor.isVisible = true
                    activityGalleryImageAuthor.text = it
                } ?: run {
                    activityGalleryImageAuthor.isGone = true
                }
            }
        }
    }

    /**
     * beginDelayedTransition must run before the visibility change so that the change is animated
     * as a 100 ms fade limited to this group. Hiding uses isInvisible, so the group keeps its
     * space.
     */
    private fun ViewGroup.crossfade(isVisible: Boolean) {
        Fade().apply {
            duration = 100
            addTarget(this@crossfade)
            TransitionManager.beginDelayedTransition(this@crossfade, this)
        }
        if (isVisible) {
            this.isVisible = true
        } else {
            this.isInvisible = true
        }
    }

    /**
     * Keeps the progress bar, the selected index and the footer in step with the pager.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            Timber.d("[ViewPager] scroll  $position, $positionOffset, $positionOffsetPixels")
            // The offset is fractional: position 1 with offset 0.5 means halfway between the
            // second and third image.
            binding?.activityGalleryProgress?.setCurrentPosition(position, positionOffset)
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            currentPosition = position
            updateImageInfo()
        }

        override fun onPageScrollStateChanged(state: Int) {
            // The footer fades out over 300 ms while the user drags and fades back in when the
            // pager is idle. Settling and any other state go to the superclass.
            when (state) {
                ViewPager2.SCROLL_STATE_DRAGGING -> {
                    binding?.activityGalleryFooterContainer?.apply footer@{
                        Fade().apply {
                            duration = 300
                            addTarget(this@footer)
                            TransitionManager.beginDelayedTransition(this@footer, this)
                        }
                        isInvisible = true
                    }
                }
                ViewPager2.SCROLL_STATE_IDLE -> {
                    binding?.activityGalleryFooterContainer?.apply footer@{
                        Fade().apply {
                            duration = 300
                            addTarget(this@footer)
                            TransitionManager.beginDelayedTransition(this@footer, this)
                        }
                        isVisible = true
                    }
                }
                else -> super.onPageScrollStateChanged(state)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A rotation or other configuration change recreates the fragment, so the close is
        // reported only when the fragment is really going away.
        if (activity?.isChangingConfigurations == true) return
        // Extracts the article id (e.g. "ld.123456") from the sharing URL
        val urlRegex = "ld.(1.)?([0-9])+".toRegex()
        mainViewModel.onGalleryClosed()
        // If the URL has no match, the id is an empty string. currentImage is reported as the
        // zero-based position.
        trackingManager.closeGallery(
            id = (urlRegex.find(galleryData?.sharingUrl ?: "")?.value ?: ""),
            title = galleryData?.articleTitle ?: "",
            url = galleryData?.sharingUrl ?: "",
            numImgs = galleryData?.images?.size ?: 1,
            currentImage = currentPosition,
            department = department.orEmpty()
        )

    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.activityGalleryViewpager?.unregisterOnPageChangeCallback(pageChangeCallback)
        // Drops a pending overlay runnable so that it cannot run after the view and binding are
        // gone.
        handler.removeCallbacksAndMessages(null)
        // The view goes when the overlay opens; back in the gallery, a tap opens an overlay again.
        overlayImage = null
        Timber.tag("ScreenExit").i("GalleryFragment")
        binding = null
    }

    /**
     * Only the first tap counts until the view is destroyed. Earlier posts are removed, the
     * controls fade out, and the overlay runnable is posted 300 ms later. When galleryData is
     * null, nothing is posted, but overlayImage stays set.
     */
    override fun onImageClicked(view: View, image: GalleryImage) {
        if (overlayImage == null) {
            overlayImage = image
            handler.removeCallbacksAndMessages(null)
            setControlsVisible(false)
            galleryData?.let {
                handler.postDelayed(
                    OpenImageOverlayRunnable(
                        this,
                        it,
                        image
                    ), 300
                )
            }
        }
    }

    /**
     * Stores what onViewCreated reads back: the position and, if a tap is pending or open, the
     * overlay image.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        savedInstanceState.putInt("current_position", currentPosition)
        overlayImage?.let { savedInstanceState.putParcelable("overlay", it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TimberUtils.logScreenEnter("GalleryFragment", gsonProvider.gson.toJson(this.args))

        binding = FragmentGalleryBinding.bind(requireView())
        galleryData = args.galleryData
        department = args.departament
        articleId = args.articleId
        binding?.apply {
            activityGalleryViewpager.adapter =
                GalleryAdapter(
                    this@GalleryFragment.galleryData?.images ?: emptyList(),
                    this@GalleryFragment
                )
            // A saved position wins over the selectedImage from the arguments, so a recreated
            // gallery reopens on the page the user last viewed.
            val currentPosition = savedInstanceState?.getInt("current_position", 0)
                ?: (this@GalleryFragment.galleryData?.selectedImage ?: 0)

            setCurrentPosition(currentPosition)
            activityGalleryViewpager.registerOnPageChangeCallback(pageChangeCallback)
            activityGalleryImageCloseBtn.setOnClickListener { requireActivity().onBackPressed() }
            activityGalleryImageShareBtn.setOnClickListener(GalleryShareClickListener(this@GalleryFragment, 1))
            // Falls back to 1 when there are no images, matching the fallback used in tracking.
            activityGalleryProgress.numImages = this@GalleryFragment.galleryData?.images?.size ?: 1
        }
        // If an overlay was open before recreation, the controls stay hidden.
        savedInstanceState?.let {
            overlayImage = it.getParcelable("overlay")
            setControlsVisible(overlayImage == null)
        }
        updateImageInfo()

        // Extracts the article id (e.g. "ld.123456") from the sharing URL
        val urlRegex = "ld.(1.)?([0-9])+".toRegex()

        // Runs every time the view is created, so a configuration change reports the display
        // again, using the position set above.
        trackingManager.displayGallery(
            id = (urlRegex.find(galleryData?.sharingUrl ?: "")?.value ?: ""),
            title = galleryData?.articleTitle ?: "",
            url = galleryData?.sharingUrl ?: "",
            numImgs = galleryData?.images?.size ?: 1,
            currentImage = currentPosition,
            department = department.orEmpty()
        )

        // Lets other screens sharing GalleryViewModel move the pager by posting a new index.
        galleryViewModel.currentIndex.observe(viewLifecycleOwner, {
                setCurrentPosition(it)
            })

        // Applies the saved position and overlay a second time, after the observer above is
        // registered.
        savedInstanceState?.let {
            setCurrentPosition(it.getInt("current_position", 0))
            overlayImage = it.getParcelable("overlay")
        }
    }

    companion object
}
