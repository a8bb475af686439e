package ch.nzz.vamp.gallery

import adapters.GalleryAdapter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import args.ArgsProvider
import args.ArgsProviderImpl
import bindings.GalleryBinding
import ch.nzz.mobile.R
import ch.nzz.vamp.data.model.GalleryData
import ch.nzz.vamp.data.model.TrackingObject
import ch.nzz.vamp.presentation.ui.view.ProgressGalleryView
import ch.nzz.vamp.views.customfont.FontTextView
import events.Event
import gallery.GalleryFragmentArgs
import gallery.GalleryHost
import java.util.Date
import logging.AppLogger
import main.MainViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import pager.PageChangeListener
import tracking.TrackingManager
import tracking.TrackingManagerImpl

/**
 * Full-screen pager over the gallery images. It sends a "display" tracking event when the view is
 * created and a "close" event in onDestroy.
 */
class GalleryFragment : Fragment(R.layout.fragment_gallery), GalleryHost {
  private var binding: GalleryBinding? = null
  private lateinit var mainViewModel: MainViewModel
  private var galleryData: GalleryData? = null
  private var department: String? = null
  private var source: String? = null
  var currentPosition: Int = DEFAULT_POSITION
  private val pageChangeListener = PageChangeListener(this)
  private val navArgsLazy by navArgs<GalleryFragmentArgs>()
  private val trackingHelper: TrackingManager by inject()
  private val argsProvider: ArgsProvider by inject()
  private val mainHandler = Handler(Looper.getMainLooper())

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Throws ClassCastException unless the injected provider is ArgsProviderImpl. A null
    // serialization leaves the ", arguments:" suffix out of the log.
    val args = (argsProvider as ArgsProviderImpl).serializer.serialize(navArgsLazy)
    AppLogger.logger.run {
      tag("ScreenEnter")
      i("GalleryFragment${args?.let { ", arguments: $it" }.orEmpty()}")
    }
    val rootView = requireView()
    val footer = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.activity_gallery_footer)
      ?: throw missingView(rootView, R.id.activity_gallery_footer)
    val footerContainer = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.activity_gallery_footer_container)
      ?: throw missingView(rootView, R.id.activity_gallery_footer_container)
    val author = ViewBindings.findChildViewById<FontTextView>(rootView, R.id.activity_gallery_image_author)
      ?: throw missingView(rootView, R.id.activity_gallery_image_author)
    val caption = ViewBindings.findChildViewById<FontTextView>(rootView, R.id.activity_gallery_image_caption)
      ?: throw missingView(rootView, R.id.activity_gallery_image_caption)
    val closeBtn = ViewBindings.findChildViewById<ImageView>(rootView, R.id.activity_gallery_image_close_btn)
      ?: throw missingView(rootView, R.id.activity_gallery_image_close_btn)
    val counter = ViewBindings.findChildViewById<FontTextView>(rootView, R.id.activity_gallery_image_counter)
      ?: throw missingView(rootView, R.id.activity_gallery_image_counter)
    val shareBtn = ViewBindings.findChildViewById<ImageView>(rootView, R.id.activity_gallery_image_share_btn)
      ?: throw missingView(rootView, R.id.activity_gallery_image_share_btn)
    val progress = ViewBindings.findChildViewById<ProgressGalleryView>(rootView, R.id.activity_gallery_progress)
      ?: throw missingView(rootView, R.id.activity_gallery_progress)
    val toolbar = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.activity_gallery_toolbar)
      ?: throw missingView(rootView, R.id.activity_gallery_toolbar)
    val viewPager = ViewBindings.findChildViewById<ViewPager2>(rootView, R.id.activity_gallery_viewpager)
      ?: throw missingView(rootView, R.id.activity_gallery_viewpager)
    binding = GalleryBinding(
      rootView as FrameLayout,
      footer,
      footerContainer,
      author,
      caption,
      closeBtn,
      counter,
      shareBtn,
      progress,
      toolbar,
      viewPager,
    )
    // Must run before onDestroy, which reads this lateinit property when the activity is not
    // finishing.
    mainViewModel = getSharedViewModel()
    galleryData = navArgsLazy.galleryData
    department = navArgsLazy.department
    source = navArgsLazy.source
    binding?.apply {
        viewPager.apply {
          // With no gallery data the pager gets an empty list.
          adapter = GalleryAdapter(this@GalleryFragment, galleryData?.images ?: listOf())
          // The saved position is applied again after the pager has processed its adapter. The
          // same restore also runs synchronously at the end of onViewCreated.
          post {
            savedInstanceState?.run {
              getInt(ARG_CURRENT_POSITION, DEFAULT_POSITION)
                .also { position ->
                  binding?.viewPager?.setCurrentItem(position)
                  currentPosition = position
                  setFooterVisible(true)
                }
            }
          }
          // Unregistered in onDestroyView before the binding is cleared.
          registerOnPageChangeCallback(pageChangeListener)
        }

        shareBtn.setOnClickListener {
          galleryData?.sharingUrl?.let { url ->
            if (context != null) {
              ShareTarget.article(url, this@GalleryFragment)
                ?.openIntent()?.let { intent ->
                  startActivity(intent)
                }
            }
          }
        }
        closeBtn.setOnClickListener {
          close()
        }
        // Falls back to 1 when there is no image list.
        progress.setNumImages(galleryData?.images?.size ?: 1)
      }

    // Uses currentPosition as it stands before the saved position is restored below.
    updateImageInfo()

    // Tracking
    val componentId = Regex(COMPONENT_ID_PATTERN).find(galleryData?.sharingUrl ?: "")?.value ?: ""
    val componentTitle = galleryData?.articleTitle ?: ""
    val componentUrl = galleryData?.sharingUrl ?: ""
    val componentSize = galleryData?.images?.size ?: 1
    // Captured before restoration, so the display event reports the pre-restore position.
    val currentImageIndex = currentPosition
    val department = department ?: ""
    val trackingObject = TrackingObject()
    trackingObject.component.componentInfo.componentID = componentId
    trackingObject.component.componentInfo.componentName = componentTitle
    // The URL is sent in the event's subCategory2, not here.
    trackingObject.component.componentInfo.componentURL = ""
    trackingObject.component.componentInfo.componentSize = componentSize.toString()
    trackingObject.component.category.primaryCategory = department
    trackingObject.component.category.subCategory1 = ""
    trackingObject.component.category.subCategory2 = ""
    trackingObject.component.category.subCategory3 = ""
    trackingObject.component.category.componentType = "image gallery"
    trackingObject.component.category.componentSubType1 = "horizontal"
    trackingObject.component.category.componentSubType2 = ""
    trackingObject.event.eventInfo.eventName = "Image Gallery Interaction"
    trackingObject.event.eventInfo.eventAction = "display"
    trackingObject.event.eventInfo.eventPosition = currentImageIndex.toString()
    trackingObject.event.eventInfo.eventValue = ""
    // The tracking fields are strings, so the flag is the text "false".
    trackingObject.event.eventInfo.eventNonInteractive = "false"
    trackingObject.event.eventInfo.type = "image"
    trackingObject.event.eventInfo.timeStamp = com.bumptech.glide.b_2.l(Date())
    trackingObject.event.eventInfo.componentID = componentId
    trackingObject.event.eventInfo.componentName = componentTitle
    trackingObject.event.category.primaryCategory = "image gallery"
    trackingObject.event.category.subCategory1 = "Photoswipe"
    trackingObject.event.category.subCategory2 = componentUrl
    trackingObject.event.category.subCategory3 = ""
    (trackingHelper as TrackingManagerImpl).track(trackingObject)

    AppLogger.logger.d(
      "TRACKING - ADD displayGallery - id: $componentId, title: $componentTitle, url: $componentUrl, " +
        "numImages: $componentSize, currentImage: $currentImageIndex, department: $department"
    )

    // On recreation, this restores the page, position and footer visibility immediately.
    if (savedInstanceState != null) {
      val position = savedInstanceState.getInt(ARG_CURRENT_POSITION, DEFAULT_POSITION)
      binding?.viewPager?.setCurrentItem(position)
      currentPosition = position
      setFooterVisible(true)
    }
  }

  /**
   * Each beginDelayedTransition call precedes its visibility change so that the change fades over
   * 100 ms. isInvisible keeps the layout space, so the pager does not shift.
   */
  fun setFooterVisible(visible: Boolean) {
    binding?.apply {
      TransitionManager.beginDelayedTransition(
        footer,
        Fade().apply {
          setDuration(100)
          addTarget(footer)
        }
      )
      footer.isInvisible = !visible
      TransitionManager.beginDelayedTransition(
        footerContainer,
        Fade().apply {
          setDuration(100)
          addTarget(footerContainer)
        }
      )
      footerContainer.isInvisible = !visible
    }
  }

  fun updateImageInfo() {
    val position = currentPosition
    // Throws IndexOutOfBoundsException if currentPosition is outside the image list. It is null
    // only when the data or the list is null.
    val imageItem = galleryData?.images?.get(position)
    val totalCount = galleryData?.images?.size ?: 0

    binding?.apply {
      counter.apply {
        // hide if only one image
        if (totalCount > 1) {
          // The display is one-based. For example, position 0 of 5 images shows 1 and 5.
          val counterString = getString(R.string.activity_gallery_counter, position + 1, galleryData?.images?.size ?: 1)
          text = counterString
          isVisible = true
        } else {
          text = null
          // INVISIBLE keeps the counter's space in the toolbar.
          visibility = View.INVISIBLE
        }
      }

      progress.isVisible = totalCount > 1

      imageItem?.apply {
          captionHtml?.apply {
            caption
              .apply {
                text = HtmlCompat.fromHtml(
                    replace("a href=\"/", "a href=\"" + getString(R.string.deeplink_url_scheme) + "://"),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                  )
                  .trim()
                setLinkTextColor(ContextCompat.getColor(requireContext(), R.color.text_secondary))
                // Needed so that links in the caption respond to taps.
                movementMethod = LinkMovementMethod()
              }
          } ?: run { caption.isVisible = false }
          authors?.apply { author.text = this } ?: run { author.isVisible = false }
        }
      }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // Read back under the same key in onViewCreated.
    outState.putInt(ARG_CURRENT_POSITION, currentPosition)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding?.viewPager?.unregisterOnPageChangeCallback(pageChangeListener)
    // Drops any pending callbacks so none run against the released views.
    mainHandler.removeCallbacksAndMessages(null)
    AppLogger.logger.run {
      tag("ScreenExit")
      i("GalleryFragment")
    }
    // After this, every binding?.-guarded call is a no-op until the view is recreated.
    binding = null
  }

  override fun onDestroy() {
    super.onDestroy()
    // Same pattern as COMPONENT_ID_PATTERN.
    val componentId = """ld.(1.)?([0-9])+""".toRegex().find(galleryData?.sharingUrl ?: "")?.value ?: ""
    val componentTitle = galleryData?.articleTitle ?: ""
    val componentUrl = galleryData?.sharingUrl ?: ""
    val componentSize = galleryData?.images?.size ?: 1
    val currentImageIndex = currentPosition
    val activity = activity
    // The close event and the showToolBar call happen only while the activity is alive and not
    // finishing. A finishing activity records no close event.
    if (activity != null && !activity.isFinishing) {
      mainViewModel.showToolBar.k(Event(Unit))
      val trackingObject = TrackingObject()
      trackingObject.component.componentInfo.componentID = componentId
      trackingObject.component.componentInfo.componentName = componentTitle
      trackingObject.component.componentInfo.componentURL = ""
      trackingObject.component.componentInfo.componentSize = componentSize.toString()
      // Unlike the display event, the primary category is empty here, and the log's department
      // field stays blank.
      trackingObject.component.category.primaryCategory = ""
      trackingObject.component.category.subCategory1 = ""
      trackingObject.component.category.subCategory2 = ""
      trackingObject.component.category.subCategory3 = ""
      trackingObject.component.category.componentType = "image gallery"
      trackingObject.component.category.componentSubType1 = "horizontal"
      trackingObject.component.category.componentSubType2 = ""
      trackingObject.event.eventInfo.eventName = "Image Gallery Interaction"
      trackingObject.event.eventInfo.eventAction = "close"
      trackingObject.event.eventInfo.eventPosition = currentImageIndex.toString()
      trackingObject.event.eventInfo.eventValue = ""
      trackingObject.event.eventInfo.eventNonInteractive = "false"
      trackingObject.event.eventInfo.type = "image"
      trackingObject.event.eventInfo.timeStamp = com.bumptech.glide.b_2.l(Date())
      trackingObject.event.eventInfo.componentID = componentId
      trackingObject.event.eventInfo.componentName = componentTitle
      trackingObject.event.category.primaryCategory = "image gallery"
      trackingObject.event.category.subCategory1 = "Photoswipe"
      trackingObject.event.category.subCategory2 = componentUrl
      trackingObject.event.category.subCategory3 = ""
      (trackingHelper as TrackingManagerImpl).track(trackingObject)
      AppLogger.logger.d(
        "TRACKING - ADD closeGallery - id: $componentId, title: $componentTitle, url: $componentUrl, " +
          "numImgs: $componentSize, currentImage: $currentImageIndex, department: "
      )
    }
  }

  private fun missingView(rootView: View, id: Int) =
    NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

  companion object {
    // The first image is used when no position was saved.
    private const val DEFAULT_POSITION = 0
    private const val ARG_CURRENT_POSITION = "current_position"
    private const val COMPONENT_ID_PATTERN = "ld.(1.)?([0-9])+"
  }
}
