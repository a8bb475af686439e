/*
 * Binds the topics group row of the side menu. It sets a title and the separator's visibility, and
 * it shows each child item as a chip inside a chip group. Clicks on the row itself are swallowed.
 */
package ch.nzz.vamp.presentation.ui.menu

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ch.nzz.vamp.data.model.SideMenuChildItem
import ch.nzz.vamp.databinding.SideMenuTopicsBinding
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder

class SideMenuRowTopicsGroupViewHolder(binding: SideMenuTopicsBinding) : GroupViewHolder(binding.root) {

    val name: TextView = binding.name

    val separator: View = binding.separator

    val chipGroup: ChipGroup = binding.childrenContainer

    /**
     * Exposed for the caller to use. It is not bound or wired up here.
     */
    val allThemeView: ViewGroup = binding.allLink

    fun bind(name: String, separator: Boolean, children: List<SideMenuChildItem>) {
        this.name.text = name
        this.separator.visibility = if (separator) View.VISIBLE else View.GONE
        // Clears the old chips first, because a recycled holder would otherwise add new chips next
        // to those of the previous item.
        chipGroup.removeAllViews()
        for (child in children) {
            chipGroup.addView(Chip(chipGroup.context).apply { text = child.name })
        }
    }

    override fun onClick(view: View?) {
        // Clicks on the row itself are not handled.
    }

}
