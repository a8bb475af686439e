/*
 * Floating toolbar that inflates its own layout, looks up each child view by ID into a
 * FloatingToolbarBinding, and forwards audio, bookmark, share and TTS-prompt close clicks, plus
 * main toolbar UI state from MainViewModel, to the current FloatingToolbarListener. The listener
 * is read when each event fires, so it can be set after construction. The view must be inflated
 * with a MainActivity context, and hiding it with GONE needs a parent ViewGroup that has a
 * layoutTransition.
 */
package ch.nzz.vamp.views.floatingtoolbar

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope

import ch.nzz.mobile.R
import ch.nzz.vamp.MainActivity
import ch.nzz.vamp.MainViewModel
import ch.nzz.vamp.views.customfont.FontTextView

import databinding.FloatingToolbarBinding
import databinding.TtsPromptBinding

import delegate.ViewModelDelegate

import ch.nzz.vamp.extensions.setSafeClickListener

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import ch.nzz.vamp.data.repository.AppPreferencesRepository as AppPreferencesManager

import toolbar.FloatingToolbarListener

class FloatingToolbarView : FrameLayout, KoinComponent {

    private val mainViewModel: MainViewModel by ViewModelDelegate()
    private val appPreferencesManager: AppPreferencesManager by inject()
    /**
     * Cleared on detach; the click handlers captured currentBinding rather than reading this
     * field.
     */
    private var binding: FloatingToolbarBinding? = null

    /**
     * A null listener means clicks and state updates are dropped silently.
     */
    var listener: FloatingToolbarListener? = null

    /**
     * This is called when a view is created from a Layout xml resource.
     */
    constructor(context: Context, attributes: AttributeSet?) : super(context, attributes, 0) {
        // Inflated with attachToRoot false and then added, so rootView is the layout's own root
        // rather than this FrameLayout.
        val rootView: View = LayoutInflater.from(getContext()).inflate(R.layout.floating_toolbar, this, false)
        addView(rootView)

        // Every required view is looked up by hand; a missing ID aborts construction with a
        // NullPointerException naming the resource.
        val audioPlayerButton = rootView.findViewById<ImageButton>(R.id.audio_player_button)
            ?: throw missingViewException(rootView, R.id.audio_player_button)
        val bookmarkButton = rootView.findViewById<ImageButton>(R.id.bookmark_button)
            ?: throw missingViewException(rootView, R.id.bookmark_button)
        val cardView = rootView.findViewById<CardView>(R.id.card_view)
            ?: throw missingViewException(rootView, R.id.card_view)
        val shareButton = rootView.findViewById<ImageButton>(R.id.share_button)
            ?: throw missingViewException(rootView, R.id.share_button)

        val ttsPrompt = rootView.findViewById<View>(R.id.tts_prompt)
            ?: throw missingViewException(rootView, R.id.tts_prompt)
        val ttsPromptMessage = ttsPrompt.findViewById<FontTextView>(R.id.bottombar_prompt_message)
            ?: throw missingViewException(ttsPrompt, R.id.bottombar_prompt_message)
        val ttsPromptTitle = ttsPrompt.findViewById<FontTextView>(R.id.bottombar_prompt_title)
            ?: throw missingViewException(ttsPrompt, R.id.bottombar_prompt_title)
        val ttsPromptClose = ttsPrompt.findViewById<ImageView>(R.id.close_button)
            ?: throw missingViewException(ttsPrompt, R.id.close_button)
        // The prompt's root must be a ConstraintLayout, or this cast throws ClassCastException.
        val ttsPromptViews = TtsPromptBinding(ttsPrompt as ConstraintLayout, ttsPromptMessage, ttsPromptTitle, ttsPromptClose)
        val ttsPromptStartBarrier = rootView.findViewById<View>(R.id.tts_prompt_start_barrier)
            ?: throw missingViewException(rootView, R.id.tts_prompt_start_barrier)

        binding = FloatingToolbarBinding(rootView as ConstraintLayout, audioPlayerButton, bookmarkButton, cardView, shareButton, ttsPromptViews, ttsPromptStartBarrier)

        // Throws ClassCastException for any other context; the activity's lifecycleScope is handed
        // to each click listener.
        val activity = context as MainActivity
        val scope = activity.lifecycleScope
        binding?.let { currentBinding ->
            currentBinding.audioPlayerButton.setSafeClickListener(scope) {
                listener?.onPlayAudioHeadlineClick()
            }
            currentBinding.bookmarkButton.setSafeClickListener(scope) {
                listener?.onBookmarkClick()
            }
            currentBinding.shareButton.setSafeClickListener(scope) {
                listener?.onShareClick()
            }
            currentBinding.ttsPrompt.closeButton.setSafeClickListener(scope) {
                // The prompt is hidden here before the listener is told.
                currentBinding.ttsPrompt.root.visibility = GONE
                listener?.onTTSCloseClick()
            }
        }

        // The activity, not this view, is the lifecycle owner of this observation.
        mainViewModel.mainToolbarUiState.observe(activity) {
            listener?.onMainToolbarChanged(it)
        }
    }

    /**
     * Only builds the exception; callers throw it. getResourceName turns the ID into a
     * "package:type/entry" name for the message.
     */
    private fun missingViewException(parent: View, id: Int): NullPointerException {
        val resourceName = parent.resources.getResourceName(id)
        return NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Releases the view references held by this field once the toolbar leaves the window.
        binding = null
    }

    override fun setVisibility(visibility: Int) {
        if (visibility == GONE) {
            // Hide without running the parent's disappearing transition
            val parent = getParent() as ViewGroup
            // layoutTransition comes from a platform getter; if the parent has none, the next line
            // throws.
            val transition = parent.layoutTransition
            transition.disableTransitionType(LayoutTransition.DISAPPEARING)
            super.setVisibility(visibility)
            // Re-enabled straight away so other children of the parent still animate when they
            // disappear.
            transition.enableTransitionType(LayoutTransition.DISAPPEARING)
        } else {
            super.setVisibility(visibility)
        }
    }
}
