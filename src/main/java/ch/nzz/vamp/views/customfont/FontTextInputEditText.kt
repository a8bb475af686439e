/*
 * Text input field that reads an InputBackground choice from its XML attributes, replaces the
 * typeface with FlavorConfigurator's bold or normal one, and sets the background drawable matching
 * that choice. Code that changes inputBackground later must call updateBackground for the change
 * to show.
 */
package ch.nzz.vamp.views.customfont

import android.content.Context
import android.util.AttributeSet

import ch.nzz.mobile.R

import com.google.android.material.textfield.TextInputEditText

import ch.nzz.vamp.config.FlavorConfigurator

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FontTextInputEditText(context: Context, attrs: AttributeSet?) : TextInputEditText(context, attrs), KoinComponent {

    private val flavorConfigurator: FlavorConfigurator by inject()

    lateinit var inputBackground: InputBackground

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FontTextInputEditText)
        // The attribute's int is used directly as an index into InputBackground.values(), so its
        // values must follow the enum's declaration order; an unset attribute falls back to
        // Regular.
        inputBackground = InputBackground.values()[typedArray.getInt(0, InputBackground.Regular.ordinal)]
        typedArray.recycle()
        if (!isInEditMode) {
            val tf = if (typeface?.isBold == true) {
                flavorConfigurator.getBoldTypeface(context)
            } else {
                flavorConfigurator.getNormalTypeface(context)
            }
            typeface = tf
        }
        // Must run after inputBackground is assigned, or reading the lateinit property throws.
        updateBackground()
    }

    /**
     * Maps the current inputBackground to a drawable and replaces the view's background with it.
     */
    fun updateBackground() {
        val background = run {
            when (inputBackground) {
                InputBackground.Regular -> R.drawable.input_background
                InputBackground.Tertiary -> R.drawable.input_background_tertiary
            }
        }
        setBackgroundResource(background)
    }
}
