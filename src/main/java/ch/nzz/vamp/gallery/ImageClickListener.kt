package ch.nzz.vamp.gallery

import android.view.View
import ch.nzz.vamp.presentation.ui.webview.GalleryImage

/** Told of a tap on one of the gallery's images. */
interface ImageClickListener {
    fun onImageClicked(view: View, image: GalleryImage)
}
