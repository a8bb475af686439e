/*
 * Shows a dismissible bottom bar prompt whose dismissal is remembered in app preferences under
 * "bottombar_onboarding_closed". The init block inflates the layout and builds the binding, so a
 * missing view makes construction fail. onAttachedToWindow wires both the close icon and the
 * action button to close(), which hides the view and stores the flag. isClosed and isDisplayed
 * read that stored flag, so once closed the prompt counts as not displayed even if it is made
 * visible again.
 */
package ch.nzz.vamp.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import ch.nzz.mobile.R
import ch.nzz.vamp.views.customfont.FontButton
import ch.nzz.vamp.views.customfont.FontTextView
import databinding.ViewBottombarPromptBinding
import ch.nzz.vamp.data.repository.AppPreferencesRepository as AppPreferencesManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import androidx.viewbinding.ViewBindings

class BottomBarPrompt(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs, 0), KoinComponent {

    /**
     * Assigned in init before any other member is used, and built from the layout root, the action
     * button and the close button.
     */
    var binding: ViewBottombarPromptBinding

    init {
        // Inflated with attachToRoot false and then added explicitly, so view is the layout root
        // rather than this FrameLayout.
        val view = LayoutInflater.from(context).inflate(R.layout.view_bottombar_prompt, this, false)
        addView(view)
        // Every view of the layout has to be present, a missing one is reported by its resource name
        binding = run {
            var missingId = R.id.bottombar_prompt_button
            val button = ViewBindings.findChildViewById(view, R.id.bottombar_prompt_button) as FontButton?
            if (button != null) {
                missingId = R.id.bottombar_prompt_message
                if ((ViewBindings.findChildViewById(view, R.id.bottombar_prompt_message) as FontTextView?) != null) {
                    missingId = R.id.bottombar_prompt_title
                    if ((ViewBindings.findChildViewById(view, R.id.bottombar_prompt_title) as FontTextView?) != null) {
                        missingId = R.id.close_bottombar_prompt
                        val closeButton = ViewBindings.findChildViewById(view, R.id.close_bottombar_prompt) as ImageView?
                        if (closeButton != null) {
                            return@run ViewBottombarPromptBinding(view as ConstraintLayout, button, closeButton)
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
    }

    /**
     * Declared after init, but inject is lazy, so it is only resolved on first use in isClosed or
     * close.
     */
    private val appPreferencesManager: AppPreferencesManager by inject()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Listeners are set again on each attach and replace the earlier ones rather than adding
        // to them.
        binding.closeBottombarPrompt.setOnClickListener {
            close()
        }
        binding.bottombarPromptButton.setOnClickListener {
            close()
        }
    }

    fun isClosed(): Boolean {
        return appPreferencesManager.getBooleanValue("bottombar_onboarding_closed", false)
    }

    // Shown on screen and not dismissed before
    fun isDisplayed(): Boolean {
        // Reads the preference on each call, so a prompt that is visible but was closed earlier
        // returns false.
        return visibility == VISIBLE && !isClosed()
    }

    fun close() {
        visibility = GONE
        appPreferencesManager.putBooleanValue("bottombar_onboarding_closed", true)
    }
}
