/*
 * A bottom bar item made of an icon and a label, both taken from its XML attributes. It shows its
 * selected icon while selected and its default icon otherwise.
 */
package ch.nzz.vamp.views.bottombarmain

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import ch.nzz.mobile.R
import ch.nzz.vamp.views.customfont.FontTextView
import databinding.BottomBarMainItemBinding
import androidx.viewbinding.ViewBindings

class BottomBarMainItem(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(
    context,
    attrs,
    0,
) {

    private val binding: BottomBarMainItemBinding
    /**
     * Changing either icon later has no visible effect until the next setSelected call.
     */
    var defaultIcon: Drawable? = null
    var selectedIcon: Drawable? = null

    init {
        val view = LayoutInflater.from(getContext()).inflate(R.layout.bottom_bar_main_item, this, false)
        addView(view)
        val icon = ViewBindings.findChildViewById(view, R.id.icon) as AppCompatImageView?
            ?: throw missingView(view, R.id.icon)
        val text = ViewBindings.findChildViewById(view, R.id.text) as FontTextView?
            ?: throw missingView(view, R.id.text)
        binding = BottomBarMainItemBinding(view as ConstraintLayout, icon, text)
        applyAttributes(attrs)
        applyAttributes(attrs)
    }

    private fun missingView(view: View, id: Int): NullPointerException {
        return NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    fun applyAttributes(attributeSet: AttributeSet?) {
        // Indexes 0, 1 and 2 follow the attribute order in the BottomBarMainItem styleable. Absent
        // attributes give null.
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.BottomBarMainItem)

        defaultIcon = typedArray.getDrawable(0)
        selectedIcon = typedArray.getDrawable(1)
        binding.icon.setImageDrawable(defaultIcon)
        binding.text.setText(typedArray.getString(2))

        // Recycled so the pooled typed array can be reused, which means it must not be read after
        // this.
        typedArray.recycle()
    }

    override fun setSelected(selected: Boolean) {
        // Calls super first so the view's selected state is stored before the icon swaps. A null
        // icon leaves the image empty.
        super.setSelected(selected)
        if (selected) {
            binding.icon.setImageDrawable(selectedIcon)
        } else {
            binding.icon.setImageDrawable(defaultIcon)
        }
    }
}
