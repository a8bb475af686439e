package image

import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads an image URL into a view (Glide); null clears the view. */
class ImageLoader {
    fun load(view: ImageView, url: String?) {
        Glide.with(view).load(url).into(view)
    }
}
