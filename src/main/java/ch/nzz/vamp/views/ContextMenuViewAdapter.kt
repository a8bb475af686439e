/*
 * Shows context-menu items as tappable rows and diffs each submitted list, using url for identity
 * and value plus text for content. A row's tap hands the item at the row's current position to the
 * SelectionListener. bind marks the row whose url the current page URL ends with.
 */
package ch.nzz.vamp.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ch.nzz.vamp.data.model.ContextMenuItem
import ch.nzz.vamp.databinding.ContextMenuItemBinding

class ContextMenuViewAdapter(
    private val itemSelectedListener: SelectionListener,
    private val currentUrl: String?
) :
    ListAdapter<ContextMenuItem,  ContextMenuViewAdapter.ContextMenuViewHolder>(DIFF_CALLBACK) {
    override fun onBindViewHolder(holder: ContextMenuViewHolder, position: Int) {
        val contextMenuItem: ContextMenuItem = getItem(position)
        holder.bind(contextMenuItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContextMenuViewHolder {
        val binding =
            ContextMenuItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ContextMenuViewHolder(binding)
    }

    interface SelectionListener {
        fun onItemSelected(item: ContextMenuItem)
    }

    inner class ContextMenuViewHolder(val binding: ContextMenuItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                // The position is read at tap time, so the item reported is the one the row holds
                // at that moment, not at bind time.
                itemSelectedListener.onItemSelected(getItem(adapterPosition))
            }
        }

        fun bind(item: ContextMenuItem) {
            with(binding) {
                val contextItemUrl = item.url
                // Mark the entry whose url matches the page currently shown
                selectedItemGroup.visibility =
                    if ((contextItemUrl.isNullOrBlank() || currentUrl?.endsWith(contextItemUrl) != true)) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                // The label falls back from text to name, then to an empty string.
                contextMenuName.text = item.text ?: item.name ?: ""
            }
        }
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ContextMenuItem>() {
            // Items match by url alone, so any two items with null urls count as the same item.
            override fun areItemsTheSame(
                oldItem: ContextMenuItem,
                newItem: ContextMenuItem
            ) = oldItem.url == newItem.url

            // A change only in name is not redrawn, because name is not compared.
            override fun areContentsTheSame(
                oldItem: ContextMenuItem,
                newItem: ContextMenuItem
            ) = oldItem.value == newItem.value && oldItem.text == newItem.text
        }
    }
}
