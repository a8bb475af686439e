/*
 * Gives a Material button FlavorConfigurator's bold typeface when the inflated one is bold, and
 * its normal typeface otherwise.
 */
package ch.nzz.vamp.views.customfont

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.button.MaterialButton

import ch.nzz.vamp.config.FlavorConfigurator

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FontMaterialButton(context: Context, attrs: AttributeSet?) : MaterialButton(context, attrs), KoinComponent {

    private val flavorConfigurator: FlavorConfigurator by inject()

    init {
        if (!isInEditMode) {
            // A null typeface counts as not bold, so it gets the normal typeface; the layout
            // editor preview is skipped entirely.
            val tf = if (typeface?.isBold == true) {
                flavorConfigurator.getBoldTypeface(context)
            } else {
                flavorConfigurator.getNormalTypeface(context)
            }
            typeface = tf
        }
    }

}
