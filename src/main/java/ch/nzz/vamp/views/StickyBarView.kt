/*
 * A dismissible bar that shows an HTML message, an optional extended message that slides open and
 * closed, and one button per call to action. Assigning stickyBar fills the views.
 * conversionElement only feeds the tracking event that hide sends. Clicks go to companion
 * functions, which take the view as an argument and reach its private binding, sizes and view
 * model. A button click opens its URL as a deeplink and then asks the view model to dismiss the
 * bar. The binding is cleared on detach, so later steps that touch the views do nothing.
 */
package ch.nzz.vamp.views

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.animation.addListener
import androidx.core.text.HtmlCompat

import ch.nzz.mobile.R
import ch.nzz.vamp.data.domain.tracking.ThunderTrackingObjectFactory
import ch.nzz.vamp.data.model.ConversionElement
import ch.nzz.vamp.data.model.ConversionElementResponse
import ch.nzz.vamp.data.model.StickyBar
import ch.nzz.vamp.data.model.StickyBarAction
import ch.nzz.vamp.views.customfont.FontButton

import databinding.StickyBarBinding

import delegate.MainViewModelDelegate

import ch.nzz.vamp.extensions.performDeeplinkNavigation

import logging.Logs

import org.koin.core.component.KoinComponent

import ch.nzz.vamp.tracking.TrackingManager

import viewmodel.MainViewModel

class StickyBarView: ConstraintLayout, KoinComponent {

    /**
     * Only the XML-inflation constructor exists, with R.attr.stickyBarViewStyle as the default
     * style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs, R.attr.stickyBarViewStyle
    )

    var stickyBar: StickyBar? = null
        // the bar shows the element's texts (links open in the app) and a button per call to action
        set(value) {
            field = value
            // Views are filled only while the binding exists; a value set after detach is stored
            // but not shown.
            binding?.let { binding ->
                binding.stickyBarMessage.text = formatHtml(value?.text)
                binding.stickyBarMessage.movementMethod = LinkMovementMethod.getInstance()
                binding.stickyBarExtendedMessage.text = formatHtml(value?.extendedText)
                // The toggle button is hidden when there is no extended text, for example when it
                // is null or only spaces.
                binding.stickyBarToggleExtendBtn.visibility = if (value?.extendedText.isNullOrBlank()) View.GONE else View.VISIBLE
                // Old buttons are cleared first, so setting a new bar does not stack its actions
                // onto the previous ones.
                binding.stickyBarActions.removeAllViews()
                value?.ctas.orEmpty().forEach { action ->
                    val button = FontButton(context, null).apply { text = action.label }
                    button.setOnClickListener { openActionUrl(action, button, this) }
                    // Width 0 with weight 1 gives each button an equal share of the row, so three
                    // buttons take a third each.
                    binding.stickyBarActions.addView(button, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
                }
            }
        }
    var conversionElement: ConversionElementResponse<out ConversionElement>? = null

    private val animationDuration = 200L
    private val interpolator = DecelerateInterpolator()

    /**
     * Resolved from Koin on first use, which is the first hide call with a conversion element set.
     */
    private val trackingManager: TrackingManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<TrackingManager>()
    }

    private val mainViewModel: MainViewModel by MainViewModelDelegate()

    /**
     * Null after detach; every access goes through a safe call.
     */
    private var binding: StickyBarBinding? = null

    init {
        // The layout is inflated with this view as its parent, so the binding is made from this
        // view itself.
        LayoutInflater.from(context).inflate(R.layout.sticky_bar_view, this)
        binding = StickyBarBinding.bind(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding = null
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding?.let { binding ->
            binding.stickyBarCloseBtn.setOnClickListener { onDismissClicked(this) }
            binding.stickyBarToggleExtendBtn.setOnClickListener { toggleExtended(this) }
        }
    }

    fun formatHtml(baseHTMLString: String?): Spanned {
        val baseHTMLStringEdit = baseHTMLString ?: ""
        val urlSchema = context.getString(R.string.deeplink_url_scheme)
        return HtmlCompat.fromHtml(
            baseHTMLStringEdit.replace("href=\"/", "href=\"$urlSchema://"),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
    }

    fun hide() {
        visibility = View.GONE
        // The Close event is sent only when a conversion element is set; a missing c1id or label
        // is sent as an empty string.
        conversionElement?.let {
            trackingManager.trackThunderEvent(
                c1id = it.c1id ?: "",
                name = it.name,
                snippetLabelType = stickyBar?.snippetTypeLabel ?: "",
                subCategory = "semi-disruptive",
                action = ThunderTrackingObjectFactory.ActionType.Close
            )
        }
        // In both hide and show, the view model is told after the visibility has changed.
        mainViewModel.onStickyBarVisibilityChanged()
    }

    fun show() {
        visibility = View.VISIBLE
        mainViewModel.onStickyBarVisibilityChanged()
    }

    // STICKY BAR VIEW ACTIONS
    companion object {

        /**
         * Each call turns the arrow by 180 degrees, so two calls bring it back. Collapsing
         * animates from the full measured height down to 1 pixel and hides the message at the end.
         * Expanding makes it visible first and then grows it from 1 pixel to the measured height.
         */
        fun toggleExtended(view: StickyBarView) {
            view.binding?.let { binding ->
                binding.stickyBarToggleExtendBtn.animate()
                    ?.rotationBy(180f)
                    ?.setDuration(view.animationDuration)
                    ?.start()
                if (binding.stickyBarExtendedMessage.visibility == View.VISIBLE)
                    animateMessageExtended(view, view.messageExtendedViewHeight, 1, onEnd = {
                        binding.stickyBarExtendedMessage.visibility = View.GONE
                    })
                else
                    animateMessageExtended(
                        view,
                        1,
                        view.messageExtendedViewHeight,
                        onStart = {
                            binding.stickyBarExtendedMessage.visibility = View.VISIBLE
                        })
            }
        }

        /**
         * The height the extended text needs when laid out at the full screen width. It is
         * measured with no height limit, so it works while the message is GONE. It is 0 without a
         * binding.
         */
        private val StickyBarView.messageExtendedViewHeight: Int
            get() {
                val screenWidth = context.resources.displayMetrics.widthPixels
                binding?.stickyBarExtendedMessage?.measure(
                    View.MeasureSpec.makeMeasureSpec(
                        screenWidth,
                        View.MeasureSpec.EXACTLY
                    ), View.MeasureSpec.UNSPECIFIED
                )
                return binding?.stickyBarExtendedMessage?.measuredHeight ?: 0
            }

        /**
         * Each frame writes the animated value into the message's layout height and requests a
         * layout. After expanding, the message keeps that fixed pixel height until the next
         * toggle.
         */
        private fun animateMessageExtended(view: StickyBarView, from: Int, to: Int, onStart: (Animator) -> Unit = {}, onEnd: (Animator) -> Unit = {}) {
            val messageAnimator = ValueAnimator.ofInt(from, to)
            messageAnimator.addUpdateListener {
                view.binding?.stickyBarExtendedMessage?.let { messageView ->
                    messageView.layoutParams.height = it.animatedValue as Int
                    messageView.requestLayout()
                }
            }
            // There are two separate listeners, so a caller can pass only onStart or only onEnd;
            // the one it leaves out is a no-op default.
            messageAnimator.addListener(onStart = onStart)
            messageAnimator.addListener(onEnd = onEnd)
            messageAnimator.duration = view.animationDuration
            messageAnimator.interpolator = view.interpolator
            messageAnimator.start()
        }

        /**
         * A null URL skips navigation, but the action is still logged and the bar is still
         * dismissed through the view model. The deeplink runs with the button's context.
         */
        fun openActionUrl(action: StickyBarAction, binding: FontButton, view: StickyBarView) {
            action.url?.let { url ->
                url.performDeeplinkNavigation(binding.context)
            }
            val logger = Logs.logger
            logger.tag("VAMP")
            logger.debug("Action go to ${action.url}")
            view.mainViewModel.onStickyBarDismissed()
        }

        fun openActionUrlCopy(action: StickyBarAction, binding: FontButton, view: StickyBarView) {
            action.url?.let { url ->
                url.performDeeplinkNavigation(binding.context)
            }
            val logger = Logs.logger
            logger.tag("VAMP")
            logger.debug("Action go to ${action.url}")
            view.mainViewModel.onStickyBarDismissed()
        }

        /**
         * Dismissal is left to the view model; this function does not hide the view itself.
         */
        fun onDismissClicked(view: StickyBarView) {
            view.mainViewModel.onStickyBarDismissed()
        }
    }

}
