package ch.nzz.vamp.views

import android.content.Context
import android.util.AttributeSet
import ch.nzz.vamp.config.FlavorConfigurator
import ch.nzz.vamp.views.customfont.FontTextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Text input container of the login and feedback forms. Besides the error text, an error also swaps
 * the input's background for the flavor's error background; clearing it restores the regular one.
 */
class NZZTextInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextInputLayout(context, attrs), KoinComponent {

    private val flavorConfigurator: FlavorConfigurator by inject()

    override fun setError(errorText: CharSequence?) {
        super.setError(errorText)
        // The input child is added only after construction, so nothing is styled (and the
        // configurator is not looked up) while the layout itself is still being built.
        val input = editText ?: return
        if (isInEditMode) {
            return
        }
        if (errorText.isNullOrEmpty()) {
            (input as? FontTextInputEditText)?.let { flavorConfigurator.configureBackground(it) }
        } else {
            flavorConfigurator.configureErrorBackground(input)
        }
    }

    /**
     * Removes the error text and the space reserved for it, and restores the regular background.
     * Safe to call when no error is shown.
     */
    fun resetError() {
        error = null
        isErrorEnabled = false
    }
}
