/*
 * Holds one playlist row's image view and overlay view from the item binding, so the adapter can
 * bind them directly.
 */
package ch.nzz.vamp.audio

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ch.nzz.vamp.databinding.ItemPlaylistBinding
import com.facebook.drawee.view.SimpleDraweeView

class ImageViewHolder(binding: ItemPlaylistBinding) : RecyclerView.ViewHolder(binding.root) {
    val draweeView: SimpleDraweeView = binding.image
    val overlay: View = binding.overlay
}
