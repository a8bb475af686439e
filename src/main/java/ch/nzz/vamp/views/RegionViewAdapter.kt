/*
 * Lists regions in a RecyclerView and gives the selected one a highlighted background. Submitted
 * lists are diffed by key for identity and by name, link and startseite for content. A tap reaches
 * select through the click listener each view holder installs, which records the region, rebinds
 * every row and then tells the SelectionListener.
 */
package ch.nzz.vamp.views

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.Region
import ch.nzz.vamp.databinding.RegionItemBinding
import listeners.RegionItemClickListener

class RegionViewAdapter(
    private val selectionListener: SelectionListener,
    private var selectedItem: Region? = null
) : ListAdapter<Region, RegionViewAdapter.RegionViewHolder>(DIFF_CALLBACK) {

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Region>() {
            override fun areItemsTheSame(oldItem: Region, newItem: Region): Boolean =
                oldItem.key == newItem.key

            // A region whose key is unchanged but whose name, link or startseite differs keeps its
            // row, and that row is rebound.
            override fun areContentsTheSame(oldItem: Region, newItem: Region): Boolean =
                with(oldItem) {
                    name == newItem.name && link == newItem.link && startseite == newItem.startseite
                }
        }
    }

    /** The region at [position] is tapped: it becomes the selected one, and the listener hears of it. */
    fun select(position: Int) {
        selectedItem = getItem(position)
        // Every row is rebound so that the old selection loses its background, since its position
        // is not kept.
        notifyDataSetChanged()
        selectionListener.onItemSelected(getItem(position))
    }

    override fun onBindViewHolder(holder: RegionViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RegionViewHolder {
        val binding = RegionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RegionViewHolder(binding)
    }

    inner class RegionViewHolder(val binding: RegionItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            // The listener is set once, when the holder is created, and stays through later binds
            // to other regions.
            binding.root.setOnClickListener(RegionItemClickListener(this@RegionViewAdapter, this))
        }

        fun bind(region: Region) {
            binding.regionViewName.text = region.name ?: ""
            //for selected region, show light background
            if (selectedItem == region) {
                binding.root.background = ContextCompat.getDrawable(
                    binding.root.context,
                    R.drawable.region_item_background_selected
                )
            } else {
                binding.root.background = null
            }
        }
    }

    interface SelectionListener {
        fun onItemSelected(region: Region)
    }
}
