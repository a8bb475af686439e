/*
 * Builds a snackbar-style frame that inflates its layout once and binds an action text, a context
 * text, an optional spacer and a card. The binding is released on detach, so any read after that
 * sees null.
 */
package ch.nzz.vamp.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.Space
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBindings
import ch.nzz.mobile.R
import ch.nzz.vamp.views.customfont.FontTextView
import ch.nzz.vamp.databinding.SnackbarBinding
import ui.SnackbarCallback

class SnackbarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {

    companion object {
        const val defaultValue = 0
    }

    /**
     * Nullable so it can be released when the view leaves the window.
     */
    private var binding: SnackbarBinding? = null

    private var callback: SnackbarCallback? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.snackbar, this, false)
        addView(view)
        binding = run {
            // id names the child that failed to bind. The spacer is not tracked because it is
            // allowed to be missing, in which case the binding gets null for it.
            var id = R.id.action_text
            val actionText = ViewBindings.findChildViewById<FontTextView>(view, R.id.action_text)
            if (actionText != null) {
                id = R.id.context_text
                val contextText = ViewBindings.findChildViewById<FontTextView>(view, R.id.context_text)
                if (contextText != null) {
                    // The spacer is optional in the layout
                    val contextTextSpace = ViewBindings.findChildViewById<Space>(view, R.id.context_text_space)
                    id = R.id.snackbar_view_card
                    val card = ViewBindings.findChildViewById<CardView>(view, R.id.snackbar_view_card)
                    if (card != null) {
                        return@run SnackbarBinding(view, actionText, contextText, contextTextSpace, card)
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
    }

    override fun onDetachedFromWindow() {
        // super runs first and then the binding is cleared. Because init does not run again, a
        // view attached a second time has no binding.
        super.onDetachedFromWindow()
        binding = null
    }
}
