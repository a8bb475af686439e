/*
 * Lists playlist tracks as images and covers every image except the current track's with an
 * overlay. The fragment sets playlist and currentTrack and then notifies the adapter.
 */
package ch.nzz.vamp.audio

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ch.nzz.vamp.audio.model.Track
import ch.nzz.vamp.databinding.ItemPlaylistBinding

class PlaylistAdapter(var playlist: List<Track>?, var currentTrack: Track?) : RecyclerView.Adapter<ImageViewHolder>() {
    /**
     * A null playlist shows an empty gallery.
     */
    override fun getItemCount(): Int = playlist?.size ?: 0

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val playlist = this.playlist ?: return
        holder.draweeView.setImageURI(playlist[position].imageUrl)
        // Tracks are matched with ==, so the overlay is hidden on each item equal to currentTrack
        // and shown on all others.
        holder.overlay.visibility = if (currentTrack == playlist[position]) View.GONE else View.VISIBLE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemPlaylistBinding.inflate(inflater, parent, false)
        return ImageViewHolder(binding)
    }
}
