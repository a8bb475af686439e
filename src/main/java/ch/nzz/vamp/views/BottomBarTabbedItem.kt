/*
 * Builds one bottom bar tab from an inflated icon and label. It takes the drawable and the text
 * from the BottomBarTabbedItem styleable attributes given in the layout XML.
 */
package ch.nzz.vamp.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import ch.nzz.mobile.R
import ch.nzz.vamp.views.customfont.FontTextView
import databinding.BottomBarMainItemBinding
import androidx.viewbinding.ViewBindings

class BottomBarTabbedItem(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs, 0) {

    private val binding: BottomBarMainItemBinding

    init {
        // Inflated as a child layout and added under this ConstraintLayout, so the binding's root
        // is that child and not this view.
        val view = LayoutInflater.from(context).inflate(R.layout.bottom_bar_tabbed_item, this, false)
        addView(view)
        // Every view of the layout has to be present, a missing one is reported by its resource name
        binding = run {
            var missingId = R.id.icon
            val icon = ViewBindings.findChildViewById(view, R.id.icon) as AppCompatImageView?
            if (icon != null) {
                missingId = R.id.text
                val text = ViewBindings.findChildViewById(view, R.id.text) as FontTextView?
                if (text != null) {
                    return@run BottomBarMainItemBinding(view as ConstraintLayout, icon, text)
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        applyAttributes(attrs)
        applyAttributes(attrs)
    }

    fun applyAttributes(attrs: AttributeSet?) {
        // Indexes 0 and 1 are the positions of the styleable's attributes. With null attrs or
        // unset attributes, the drawable and the text become null. recycle comes last because the
        // array must not be read after it.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BottomBarTabbedItem)
        binding.icon.setImageDrawable(typedArray.getDrawable(0))
        binding.text.text = typedArray.getString(1)
        typedArray.recycle()
    }
}
