/*
 * Shows a flat list of notification settings and their sub-items as two kinds of row in a
 * RecyclerView. getItemViewType sorts each entry into a row kind, onCreateViewHolder builds the
 * matching holder, and onBindViewHolder fills that holder from the entry at the same position.
 * Each holder forwards switch toggles to the shared Listener as a row index and styles its switch
 * through the FlavorConfigurator. updateList swaps in a new list, and NotificationDiffUtil works
 * out which rows changed so that only those are redrawn.
 */
package ch.nzz.vamp.onboarding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import ch.nzz.vamp.config.FlavorConfigurator
import ch.nzz.vamp.data.model.Airship
import ch.nzz.vamp.data.model.Notification
import ch.nzz.vamp.databinding.NotificationSettingConfigurationViewBinding
import ch.nzz.vamp.databinding.NotificationSettingSubitemViewBinding

class NotificationsAdapter(
    var notifications: List<Notification>?,
    private val flavorConfigurator: FlavorConfigurator,
    private val listener: Listener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {}

    override fun getItemCount(): Int {
        return notifications?.size ?: 0
    }

    /**
     * SubItem is tested first, so sub-items map to 1 and other NotificationSetting entries map to
     * 0; anything else gets -1, which onCreateViewHolder rejects by throwing.
     */
    override fun getItemViewType(position: Int): Int {
        val item = notifications?.get(position)
        return when (item) {
            is Airship.NotificationSetting.SubItem -> 1
            is Airship.NotificationSetting -> 0
            else -> -1
        }
    }

    /** Shows [newList]; NotificationDiffUtil tells which rows changed. */
    fun updateList(newList: List<Notification>?) {
        // The diff is computed against the old list before notifications is replaced and
        // dispatched only afterwards, so getItemCount already reports the new size when
        // RecyclerView applies the updates.
        val diff = DiffUtil.calculateDiff(NotificationDiffUtil(notifications, newList))
        notifications = newList
        diff.dispatchUpdatesTo(this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder kind was chosen from this same entry's view type, so each cast matches the
        // holder it is bound to.
        val item = notifications?.get(position)

        if (holder is SubItemViewHolder) {
            (item as Airship.NotificationSetting.SubItem?)?.let {
                holder.bind(it)
            }
        } else if (holder is ItemViewHolder) {
            (item as Airship.NotificationSetting?)?.let {
                holder.bind(it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            0 -> ItemViewHolder(
                NotificationSettingConfigurationViewBinding.inflate(inflater, parent, false), flavorConfigurator, listener
            )
            1 -> SubItemViewHolder(
                NotificationSettingSubitemViewBinding.inflate(inflater, parent, false), flavorConfigurator, listener
            )
            else -> throw Exception("View type not supported")
        }
    }

    class ItemViewHolder(
        private val binding: NotificationSettingConfigurationViewBinding,
        private val flavorConfigurator: FlavorConfigurator,
        private val listener: Listener
    ) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            const val viewType = 0
        }

        init {
            // The listener is attached once per holder and reads adapterPosition when the switch
            // is toggled, so it reports the row's current index even after the holder has been
            // reused for another position.
            binding.onboardingNotificationConfigurationSwitch.setOnCheckedChangeListener { _, isChecked ->
                listener.checkedStateChanged(adapterPosition, isChecked)
            }
            flavorConfigurator.updateSwitchColors(binding.onboardingNotificationConfigurationSwitch)
        }

        fun bind(item: Airship.NotificationSetting) {
            binding.onboardingNotificationConfigurationTitle.text = item.title

            binding.onboardingNotificationConfigurationSwitch.run {
                flavorConfigurator.updateSwitchColors(this)
                // A setting with no configuration user value gets no switch, and its row shows
                // only the title and description.
                val state = item.configuration?.userValue
                if (state != null) {
                    isChecked = state
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }

            binding.onboardingNotificationConfigurationDescription.text = item.description

            // Only the first row, at position 0, drops the top separator and spacing, so the list
            // has no divider above its first entry.
            binding.topSeparator.visibility = if (adapterPosition != 0) View.VISIBLE else View.GONE
            binding.topSpace.visibility = if (adapterPosition != 0) View.VISIBLE else View.GONE
        }
    }

    class SubItemViewHolder(
        private val binding: NotificationSettingSubitemViewBinding,
        private val flavorConfigurator: FlavorConfigurator,
        private val listener: Listener
    ) : RecyclerView.ViewHolder(binding.root) {

        companion object {
            const val viewType = 0
        }

        init {
            binding.onboardingNotificationSubitemSwitch.setOnCheckedChangeListener { _, isChecked ->
                listener.checkedStateChanged(adapterPosition, isChecked)
            }
            flavorConfigurator.updateSwitchColors(binding.onboardingNotificationSubitemSwitch)
        }

        fun bind(item: Airship.NotificationSetting.SubItem) {
            binding.onboardingNotificationSubitemTitle.text = item.title
            binding.onboardingNotificationSubitemSwitch.run {
                flavorConfigurator.updateSwitchColors(this)
                // Unlike a setting row, a sub-item switch is never hidden; its checked state comes
                // straight from state.userValue.
                isChecked = item.state.userValue
            }
        }
    }

    /**
     * Receives the adapter position of the toggled row and the switch's new checked value; the
     * index refers to the current notifications list.
     */
    interface Listener {
        fun checkedStateChanged(itemIndex: Int, newState: Boolean)
    }

    /**
     * Tells DiffUtil which old and new entries are the same row and whether that row's shown state
     * changed; a null list counts as empty.
     */
    class NotificationDiffUtil(private val oldList: List<Notification>?, private val newList: List<Notification>?): DiffUtil.Callback() {

        override fun getOldListSize() = this.oldList?.size ?: 0

        override fun getNewListSize() = this.newList?.size ?: 0

        /**
         * Rows of different kinds never match. Sub-items match on title and state key, and
         * settings on title and description, so renaming a setting makes DiffUtil treat it as a
         * removal plus an insertion.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldList = this.oldList ?: return false
            val newList = this.newList ?: return false

            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]

            return if (oldItem is Airship.NotificationSetting.SubItem && newItem !is Airship.NotificationSetting.SubItem) {
                false
            } else if (newItem is Airship.NotificationSetting.SubItem && oldItem !is Airship.NotificationSetting.SubItem) {
                false
            } else if (oldItem is Airship.NotificationSetting.SubItem
                && newItem is Airship.NotificationSetting.SubItem) {
                oldItem.title == newItem.title
                        && oldItem.state.key == newItem.state.key
            } else if (oldItem is Airship.NotificationSetting
                && newItem is Airship.NotificationSetting) {
                oldItem.title == newItem.title
                        && oldItem.description == newItem.description
            } else false
        }

        /**
         * Only the switch values are compared, since matching rows already share their identifying
         * text. For example, a setting with the same title and description whose configuration
         * user value goes from false to true is the same row with changed contents, so it is
         * rebound.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldList = this.oldList ?: return false
            val newList = this.newList ?: return false

            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]

            return if (oldItem is Airship.NotificationSetting.SubItem
                && newItem is Airship.NotificationSetting.SubItem) {
                oldItem.state.userValue == newItem.state.userValue
            } else if (oldItem is Airship.NotificationSetting
                && newItem is Airship.NotificationSetting) {
                oldItem.configuration?.userValue == newItem.configuration?.userValue
            } else false
        }
    }
}
