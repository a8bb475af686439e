/*
 * Binds a group row of the expandable side menu for the light or the dark layout, and animates its
 * expand and collapse. bind sets the text, arrow, separator and background, and stores the
 * collapsed and expanded colors in fields. The library later calls collapse and expand, which read
 * those fields, so they animate with the colors from the most recent bind. Row clicks are
 * swallowed, and only the arrow forwards clicks to the library's toggle.
 */
package ch.nzz.vamp.presentation.ui.menu

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.graphics.Color
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import ch.nzz.vamp.R
import ch.nzz.vamp.config.FlavorConfigurator
import ch.nzz.vamp.databinding.SideMenuRowDarkGroupBinding
import ch.nzz.vamp.databinding.SideMenuRowLightGroupBinding
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder

class SideMenuRowGroupViewHolder<VB : ViewBinding>(val binding: VB, val flavorConfigurator: FlavorConfigurator) : GroupViewHolder(binding.root) {

    val name: TextView?
        get() = when (binding) {
            is SideMenuRowLightGroupBinding -> (binding as SideMenuRowLightGroupBinding).name
            is SideMenuRowDarkGroupBinding -> (binding as SideMenuRowDarkGroupBinding).name
            else -> null
        }

    val arrow: ImageButton?
        get() = when (binding) {
            is SideMenuRowLightGroupBinding -> (binding as SideMenuRowLightGroupBinding).arrow
            is SideMenuRowDarkGroupBinding -> (binding as SideMenuRowDarkGroupBinding).arrow
            else -> null
        }

    /**
     * Overwritten on every bind: brand rows use the flavor's theme color and its brighter variant,
     * and other rows use white and light grey.
     */
    private var collapsedColor = Color.WHITE
    private var expandedColor = Color.rgb(235, 235, 235)

    fun bind(name: String, haveChildren : Boolean, expanded: Boolean, separator: Boolean, isBrand : Boolean) {
        this.name?.text = name
        arrow?.visibility = if (haveChildren) View.VISIBLE else View.GONE
        // A rotation of 180 degrees marks the group as open, matching where the expand animation
        // ends.
        arrow?.rotation = if (expanded) 180f else 0f
        // Only the arrow toggles expansion, through the library's click handling.
        arrow?.setOnClickListener { super.onClick(arrow) }
        // Only the light layout has a separator, so the visibility is applied there alone.
        when (binding) {
            is SideMenuRowLightGroupBinding -> (binding as SideMenuRowLightGroupBinding).separator
            is SideMenuRowDarkGroupBinding -> null // The dark layout has no separator.
            else -> null
        }?.visibility = if (separator) View.VISIBLE else View.GONE
        if (isBrand) {
            collapsedColor = flavorConfigurator.getThemeColor(itemView.context)
            expandedColor = flavorConfigurator.getBrighterThemeColor(itemView.context)
            // A pure white theme would hide light text and a light arrow, so the row switches to
            // the light-theme text color and the black arrow icon.
            if (collapsedColor == Color.WHITE) {
                this.name?.setTextColor(ContextCompat.getColor(this.name!!.context, R.color.menu_item_text_color_light))
                arrow?.setImageResource(R.drawable.ic_expand_row_black)
            }
        } else {
            collapsedColor = Color.WHITE
            expandedColor = Color.rgb(235, 235, 235)
        }
        // The starting background has to match the current state, because the animations only run
        // on a toggle.
        if (expanded) {
            itemView.setBackgroundColor(expandedColor)
        } else {
            itemView.setBackgroundColor(collapsedColor)
        }
    }

    override fun onClick(view: View?) {
        // Clicks on the row itself are ignored; the arrow handles expansion.
    }

    /**
     * First resets the rotation to 0 and cancels any running arrow animation, so that a new
     * rotation does not stack on a stale one. It then repaints the whole menu list, found through
     * the root view by its id, with the collapsed color.
     */
    override fun collapse() {
        arrow?.rotation = 0f
        arrow?.animation?.cancel()
        itemView
                .rootView
                .findViewById<RecyclerView>(R.id.menuRecyclerView).setBackgroundColor(collapsedColor)
        val mRotateAnimation = RotateAnimation( 180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        mRotateAnimation.duration = 300L
        // fillAfter keeps the arrow drawn at its final angle once the 300 ms animation ends, even
        // though its rotation property stays at 0.
        mRotateAnimation.fillAfter = true
        arrow?.animation = mRotateAnimation
        // Animates the "backgroundColor" property, which is set through setBackgroundColor.
        // ArgbEvaluator blends the two colors channel by channel, going from the expanded color to
        // the collapsed one.
        ObjectAnimator
            .ofObject(
                itemView,
                "backgroundColor",
                ArgbEvaluator(),
                expandedColor,
                collapsedColor)
            .setDuration(300).start()
    }

    /**
     * Mirrors collapse: the arrow rotates from 0 to 180 degrees, and the background fades from the
     * collapsed color to the expanded one over the same 300 ms.
     */
    override fun expand() {
        arrow?.rotation = 0f
        arrow?.animation?.cancel()
        itemView
                .rootView
                .findViewById<RecyclerView>(R.id.menuRecyclerView).setBackgroundColor(collapsedColor)
        val mRotateAnimation = RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        mRotateAnimation.duration = 300L
        mRotateAnimation.fillAfter = true
        arrow?.animation = mRotateAnimation
        ObjectAnimator
            .ofObject(itemView,
                "backgroundColor",
                ArgbEvaluator(),
                collapsedColor,
                expandedColor)
            .setDuration(300).start()
    }

}
