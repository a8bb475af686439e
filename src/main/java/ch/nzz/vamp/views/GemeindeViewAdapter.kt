/*
 * Backs the municipality list with a ListAdapter that diffs new lists by id and by name and slug,
 * and highlights one selected row. Each row's click handler moves the selection: it finds the old
 * row by id, stores the tapped item, rebinds both rows and then reports the item to the
 * SelectionListener. The adapter's selection is its own field; the owner passes an initial one to
 * the constructor and keeps its own copy through the listener.
 */
package ch.nzz.vamp.views

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.Municipalities
import ch.nzz.vamp.databinding.GemeindeItemBinding

class GemeindeViewAdapter(
    private val selectionListener: SelectionListener,
    private var selectedItem: Municipalities.GemeindeItem? = null
) : ListAdapter<Municipalities.GemeindeItem, GemeindeViewAdapter.GemeindeViewHolder>(DIFF_CALLBACK) {

    interface SelectionListener {
        fun onItemSelected(item: Municipalities.GemeindeItem)
    }

    companion object {

        /**
         * Items with the same id count as the same row, and that row is redrawn only when its name
         * or slug changed, so changes to other fields do not rebind it.
         */
        val DIFF_CALLBACK = object :
            DiffUtil.ItemCallback<Municipalities.GemeindeItem>() {
            override fun areItemsTheSame(
                oldItem: Municipalities.GemeindeItem,
                newItem: Municipalities.GemeindeItem
            ): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: Municipalities.GemeindeItem,
                newItem: Municipalities.GemeindeItem
            ): Boolean {
                return oldItem.name == newItem.name && oldItem.slug == newItem.slug
            }
        }
    }

    /**
     * Clears the highlight of the selected row. Unlike the click handler, it finds that row with
     * indexOf, which uses equals rather than the id.
     */
    fun reset() {
        selectedItem?.let {
            val previousSelectedIndex = currentList.indexOf(it)
            selectedItem = null
            notifyItemChanged(previousSelectedIndex)
        }
    }

    /**
     * Delegates to submitList, which diffs against the current list off the main thread.
     * currentList shows the new items only once that diff has been applied.
     */
    fun updateItemsList(newItemsList: List<Municipalities.GemeindeItem>) {
        submitList(newItemsList)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): GemeindeViewHolder {
        return GemeindeViewHolder(
            GemeindeItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: GemeindeViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class GemeindeViewHolder(val binding: GemeindeItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: Municipalities.GemeindeItem) {
            binding.apply {
                gemeindeName.text = item.name ?: ""
                root.apply {
                    // The comparison is by id rather than by instance, so an item restored from
                    // saved state, which is a different object, still highlights its row.
                    when (selectedItem?.id == item.id) {
                        true -> {
                            background =
                                ContextCompat.getDrawable(context, R.color.grey_gemeinde)
                        }
                        false -> {
                            background = null
                        }
                    }
                }
            }
        }

        init {
            binding.root.setOnClickListener {
                val adapterPosition = adapterPosition
                // indexOfFirst returns -1 when the previous item is not in the current, possibly
                // filtered, list. That equals RecyclerView.NO_POSITION, so no notify follows for
                // it.
                val previousIndex = selectedItem?.let { previous ->
                    currentList.indexOfFirst { it.id == previous.id }
                } ?: RecyclerView.NO_POSITION
                // A tap on a holder no longer bound to a position clears the selection and skips
                // the listener.
                selectedItem =
                    when (adapterPosition
                        .takeIf { it != RecyclerView.NO_POSITION }) {
                        null -> {
                            null
                        }
                        else -> {
                            getItem(adapterPosition)
                        }
                    }
                // Notifying both rows makes bind run again for each, which moves the grey
                // background from the old row to the new one.
                if (previousIndex != RecyclerView.NO_POSITION) {
                    notifyItemChanged(previousIndex)
                }
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    notifyItemChanged(adapterPosition)
                }
                selectedItem?.let {
                    selectionListener.onItemSelected(it)
                }
            }
        }
    }
}
