/*
 * Shows a gallery's images full-screen in a ViewPager2, opening at the index given in the
 * navigation arguments. Each page change runs two callbacks. PageCallback reports the new position
 * to a GalleryViewModel obtained with Koin's sharedViewModel. pageChangeCallback keeps the
 * position in the local currentIndex. The binding exists only from onViewCreated until
 * onDestroyView, which clears it.
 */
package ch.nzz.vamp.gallery.imageoverlay

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import ch.nzz.vamp.R
import ch.nzz.vamp.data.gson.GsonProvider
import ch.nzz.vamp.databinding.FragmentImageOverlayBinding
import ch.nzz.vamp.gallery.GalleryViewModel
import ch.nzz.vamp.gallery.OverlayImageAdapter
import ch.nzz.vamp.presentation.ui.webview.GalleryData
import ch.nzz.vamp.timber.TimberUtils
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

class ImageOverlayFragment : Fragment(R.layout.fragment_image_overlay) {

    /**
     * This is set in onViewCreated and read in onDestroyView, so it relies on onViewCreated having
     * run first.
     */
    private lateinit var pageCallback: PageCallback


    private val viewModel: GalleryViewModel by sharedViewModel()
    private val gsonProvider: GsonProvider by inject()
    private val navArgs by navArgs<ImageOverlayFragmentArgs>()
    /**
     * It is null outside the view's lifetime, so every access uses a safe call.
     */
    private var binding: FragmentImageOverlayBinding? = null

    private var galleryData: GalleryData? = null
    private var currentIndex: Int? = null

    // Keeps track of the page shown in the pager
    val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            currentIndex = position
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.tag("ScreenExit").i("ImageOverlayFragment")

        binding?.activityImageOverlayPager?.unregisterOnPageChangeCallback(pageCallback)
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments are turned into JSON with the injected Gson for the screen-enter log.
        TimberUtils.logScreenEnter("ImageOverlayFragment", gsonProvider.gson.toJson(navArgs))
        binding = FragmentImageOverlayBinding.bind(requireView())

        galleryData = navArgs.galleryData
        currentIndex = navArgs.currentIndex

        // The fragment leaves the screen when there is nothing to show: no data, no index, or an
        // empty image list.
        if (galleryData?.images?.isEmpty() == true || currentIndex == null || galleryData == null) {
            findNavController().popBackStack()
        }

        // A new callback is created for each view, so each one is tied to the current pager.
        pageCallback = PageCallback(viewModel)
        binding?.activityImageOverlayPager?.apply {
            // PageCallback is registered before setCurrentItem, so the jump to the start page can
            // reach the view model. pageChangeCallback is registered afterwards and only sees
            // later changes.
            registerOnPageChangeCallback(pageCallback)
            // orEmpty gives the adapter an empty list when either the data or its images are null.
            adapter = OverlayImageAdapter(galleryData?.images.orEmpty())
            // Passing false jumps straight to the page without a scroll animation; a null index
            // falls back to the first page.
            setCurrentItem(currentIndex ?: 0, false)
            registerOnPageChangeCallback(pageChangeCallback)


        }
    }

    /**
     * The nested class keeps no link to the fragment, only the view model it forwards positions
     * to.
     */
    class PageCallback(val viewModel: GalleryViewModel) : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            viewModel.currentIndexChanged(position)
        }
    }

}
