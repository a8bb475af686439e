/*
 * Shows a list of SettingsModel entries in a RecyclerView using two row layouts. Settings rows
 * show a title, optional info text, an icon and a separator, and pass taps to the listener. Log
 * rows show only the title. getItemViewType turns isLogMessage into a view type number, and
 * onCreateViewHolder inflates the binding for that number. onBindViewHolder then calls bind on
 * whichever holder class it receives.
 */
package ch.nzz.vamp.settings

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ch.nzz.vamp.data.model.SettingsModel
import ch.nzz.vamp.databinding.ItemLogBinding
import ch.nzz.vamp.databinding.ItemSettingsBinding

class SettingsAdapter(
    val items: List<SettingsModel>,
    val listener: SettingsAdapterListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return items.size
    }

    // View types: 1 = settings entry, 2 = log message
    override fun getItemViewType(position: Int): Int {
        // Log messages get type 2 and all other entries get type 1. These numbers must match the
        // branches in onCreateViewHolder, which throws for any other value.
        return if (items[position].isLogMessage) {
            2
        } else {
            1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (holder is SettingsViewHolder) {
            holder.bind(item)
        } else if (holder is LogsViewHolder) {
            holder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            1 -> {
                val binding = ItemSettingsBinding.inflate(inflater, parent, false)
                SettingsViewHolder(binding, listener)
            }
            2 -> {
                val binding = ItemLogBinding.inflate(inflater, parent, false)
                LogsViewHolder(binding)
            }
            else -> {
                throw UnsupportedOperationException("View type non existent")
            }
        }
    }

    class SettingsViewHolder(
        private val binding: ItemSettingsBinding,
        val listener: SettingsAdapterListener?
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The layout's original color list is saved once, so a recycled row that last showed a
         * gray entry can be reset. Without the else branch below, a reused view would stay gray.
         */
        private val defaultTextColors = binding.settingsName.textColors

        fun bind(item: SettingsModel) {
            binding.settingsName.text = item.title

            if (item.grayText) {
                binding.settingsName.setTextColor(Color.rgb(112, 112, 112))
            } else {
                binding.settingsName.setTextColor(defaultTextColors)
            }

            if (item.showInfo) {
                binding.settingsInfo.visibility = View.VISIBLE
                binding.settingsInfo.text = item.info
            } else {
                binding.settingsInfo.visibility = View.GONE
            }

            binding.settingsImage.visibility = if (item.showIcon) View.VISIBLE else View.GONE
            binding.settingsSeparator.visibility = if (item.showSeparator) View.VISIBLE else View.GONE

            // Each bind replaces the click listener, so a tap reports the item now shown rather
            // than an earlier one. When the listener is null, a tap does nothing.
            itemView.setOnClickListener {
                listener?.settingsClicked(item)
            }
        }
    }

    class LogsViewHolder(
        val binding: ItemLogBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: SettingsModel) {
            // The log layout's root view is the text view itself. Only its text is set.
            binding.root.text = item.title
        }
    }

    companion object
}
