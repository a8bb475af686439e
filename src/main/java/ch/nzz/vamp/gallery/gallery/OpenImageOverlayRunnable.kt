package ch.nzz.vamp.gallery.gallery

import androidx.navigation.fragment.findNavController
import ch.nzz.vamp.presentation.ui.webview.GalleryData
import ch.nzz.vamp.presentation.ui.webview.GalleryImage

/** The gallery's deferred tap on [image]: opens the full-screen overlay at that image's index. */
class OpenImageOverlayRunnable(
    private val fragment: GalleryFragment,
    private val galleryData: GalleryData,
    private val image: GalleryImage
) : Runnable {

    override fun run() {
        val index = galleryData.images.orEmpty().indexOf(image).coerceAtLeast(0)
        fragment.findNavController()
            .navigate(GalleryFragmentDirections.actionGalleryFragmentToImageOverlayFragment(galleryData, index))
    }
}
