/*
 * Holds the side menu's search field for callers to use, as a group row that ignores clicks on
 * itself.
 */
package ch.nzz.vamp.presentation.ui.menu

import android.view.View
import android.widget.EditText
import ch.nzz.vamp.databinding.SideMenuSearchBinding
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder

class SideMenuSearchViewHolder(binding: SideMenuSearchBinding) : GroupViewHolder(binding.root) {

    val sideMenuSearchEditText: EditText = binding.sideMenuSearchEditText

    override fun onClick(view: View?) {
        // Clicks on the row itself are not handled.
    }

}
