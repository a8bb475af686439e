package ch.nzz.vamp.gallery.gallery

import android.view.View
import ch.nzz.vamp.extensions.shareArticle

/** A click of the gallery's toolbar. Index 1: the share button shares the gallery's article link. */
class GalleryShareClickListener(private val fragment: GalleryFragment, private val index: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            1 -> {
                val galleryData = GalleryFragmentArgs.fromBundle(fragment.requireArguments()).galleryData
                galleryData.sharingUrl?.let { fragment.requireActivity().shareArticle(it, galleryData.articleTitle.orEmpty()) }
            }
        }
    }
}
