/*
 * Binds one child row of the expandable side menu, using either the light or the dark child layout
 * binding. Both the name property and bind find their views by checking the binding's concrete
 * type. A binding of any other type leaves name and the checkmark null, so bind then only sets the
 * background and clickability. Brand rows take the flavor's theme color as their background, and
 * other rows are white.
 */
package ch.nzz.vamp.presentation.ui.menu

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import ch.nzz.vamp.R
import ch.nzz.vamp.config.FlavorConfigurator
import ch.nzz.vamp.databinding.SideMenuRowDarkChildBinding
import ch.nzz.vamp.databinding.SideMenuRowLightChildBinding
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder

class SideMenuRowChildViewHolder<VB : ViewBinding>(val binding: VB, val flavorConfigurator: FlavorConfigurator) : ChildViewHolder(binding.root) {

    /**
     * Resolved from the binding on each access instead of being cached, since the binding's type
     * is only known at runtime.
     */
    val name: TextView?
        get() = when (binding) {
            is SideMenuRowLightChildBinding -> (binding as SideMenuRowLightChildBinding).name
            is SideMenuRowDarkChildBinding -> (binding as SideMenuRowDarkChildBinding).name
            else -> null
        }

    fun bind(name: String, isBrand : Boolean, checked: Boolean) {
        this.name?.text = name
        if (isBrand) {
            itemView.setBackgroundColor(flavorConfigurator.getThemeColor(itemView.context))
            // Text is switched to the light-theme text color only when the theme color is pure
            // white. For any other theme color, the text keeps whatever color it already has.
            if (flavorConfigurator.getThemeColor(itemView.context) == Color.WHITE) {
                this.name?.setTextColor(ContextCompat.getColor(this.name!!.context, R.color.menu_item_text_color_light))
            }
        } else {
            itemView.setBackgroundColor(Color.WHITE)
        }
        // A row that is already checked stops taking clicks, so the selected entry cannot be
        // picked again.
        itemView.isClickable = checked == false
        val markerView = when (binding) {
            is SideMenuRowLightChildBinding -> (binding as SideMenuRowLightChildBinding).checkmark
            is SideMenuRowDarkChildBinding -> null // The dark layout has no checkmark.
            else -> null
        }
        markerView?.visibility = if (checked) View.VISIBLE else View.GONE
    }

}
