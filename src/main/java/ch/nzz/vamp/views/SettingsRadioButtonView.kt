/*
 * Builds a settings row made of a label, a radio button and a divider, which initViews inflates
 * and binds during construction. The label text and a checked flag come from the
 * SettingsRadioButtonView styleable attributes. That flag only makes the divider visible, while
 * the radio button's state changes only through setChecked. A listener passed to
 * setOnClickListener goes to both the label and the radio button.
 */
package ch.nzz.vamp.views

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.viewbinding.ViewBindings
import ch.nzz.mobile.R
import ch.nzz.vamp.views.customfont.FontTextView
import databinding.RadioButtonBinding
import flavor.FlavorConfigurator
import flavor.FlavorConfiguratorImpl
import kotlin.LazyThreadSafetyMode
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class SettingsRadioButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, 0), KoinComponent {

    /**
     * Looked up through Koin on first read only, once, under synchronization.
     */
    private val flavorConfiguratorLazy: Lazy<FlavorConfigurator> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }

    private val flavorConfigurator: FlavorConfigurator
        get() = flavorConfiguratorLazy.value

    private lateinit var label: String
    /**
     * Read from the attributes only; it decides the divider's visibility and never touches the
     * radio button.
     */
    private var checked: Boolean = false

    /**
     * lateinit because it is assigned in initViews, which init runs before any other member can
     * read it.
     */
    private lateinit var binding: RadioButtonBinding

    init {
        initViews(attrs)
    }

    fun initViews(attrs: AttributeSet?) {
        val view = LayoutInflater.from(context).inflate(R.layout.settings_radio_button_view, this, false)
        addView(view)
        binding = run {
            // As in the other views, id names the first child that failed to bind in the exception
            // below.
            var id = R.id.divider
            val divider = ViewBindings.findChildViewById<View>(view, R.id.divider)
            if (divider != null) {
                id = R.id.label
                val labelView = ViewBindings.findChildViewById<FontTextView>(view, R.id.label)
                if (labelView != null) {
                    id = R.id.radioButton
                    val radioButton = ViewBindings.findChildViewById<RadioButton>(view, R.id.radioButton)
                    if (radioButton != null) {
                        return@run RadioButtonBinding(view as LinearLayout, divider, labelView, radioButton)
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }

        // Indices 0 and 1 follow the attribute order in the styleable array. A missing label falls
        // back to an empty string and a missing flag to false.
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingsRadioButtonView)
        label = typedArray.getString(0) ?: ""
        checked = typedArray.getBoolean(1, false)
        // Releases the TypedArray, so it must not be read after this line.
        typedArray.recycle()

        binding.label.text = label

        // The divider is only ever made visible here, never hidden, so when the flag is false its
        // visibility stays as the layout defines it.
        if (checked) {
            binding.divider.visibility = VISIBLE
        }

        // The flavor configurator leaves the radio button as it is
        (flavorConfigurator as FlavorConfiguratorImpl).run {

        }
    }

    fun setChecked(checked: Boolean) {
        (binding.radioButton as RadioButton).isChecked = checked
    }

    /**
     * The frame itself never gets the listener, since super is not called. Passing null clears it
     * on both the label and the radio button.
     */
    override fun setOnClickListener(clickListener: OnClickListener?) {
        binding.label.setOnClickListener(clickListener)
        (binding.radioButton as RadioButton).setOnClickListener(clickListener)
    }
}
