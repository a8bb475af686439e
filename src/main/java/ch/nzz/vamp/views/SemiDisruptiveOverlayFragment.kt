/*
 * Shows a dialog overlay built from a SemiDisruptiveOverlay and a conversion response, both
 * parceled into the arguments by newInstance. onViewCreated reads them back and fills the
 * call-to-action buttons, HTML message and footer, offers view and logos, while onStart sizes the
 * dialog window. Every dismissal reports a Close tracking event built from the response fields.
 * The view binding is only set between onViewCreated and onDestroyView.
 */
package ch.nzz.vamp.views

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import ch.nzz.vamp.R
import ch.nzz.vamp.config.FlavorConfigurator
import ch.nzz.vamp.data.domain.tracking.ThunderTrackingObjectFactory
import ch.nzz.vamp.data.model.ConversionElement
import ch.nzz.vamp.data.model.ConversionElementResponse
import ch.nzz.vamp.data.model.Logo
import ch.nzz.vamp.data.model.SemiDisruptiveAction
import ch.nzz.vamp.data.model.SemiDisruptiveOverlay
import ch.nzz.vamp.databinding.SemiDisruptiveOverlayBinding
import ch.nzz.vamp.extensions.dp
import ch.nzz.vamp.timber.TimberUtils
import ch.nzz.vamp.tracking.TrackingManager
import org.koin.android.ext.android.inject
import timber.log.Timber

class SemiDisruptiveOverlayFragment : DialogFragment(R.layout.semi_disruptive_overlay) {

    companion object {
        private val className = SemiDisruptiveOverlayFragment::class.java.toString()
        val TAG: String
            get() = className

        /**
         * The argument keys "overlay" and "response" must match the keys that onViewCreated reads
         * back.
         */
        fun newInstance(
            semiDisruptiveOverlay: SemiDisruptiveOverlay,
            response: ConversionElementResponse<out ConversionElement>
        ): SemiDisruptiveOverlayFragment {
            val fragment = SemiDisruptiveOverlayFragment()
            val args = Bundle()
            args.putParcelable("overlay", semiDisruptiveOverlay)
            args.putParcelable("response", response)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set in onViewCreated and cleared in onDestroyView, so it is null whenever no view exists.
     */
    private var binding: SemiDisruptiveOverlayBinding? = null
    private var overlay: SemiDisruptiveOverlay? = null
    private var response: ConversionElementResponse<out ConversionElement>? = null
    private val trackingManager: TrackingManager by inject()
    private val flavorConfigurator: FlavorConfigurator by inject()

    /**
     * Gives null when the guideline is null or its layout params are not ConstraintLayout params.
     */
    private val Guideline?.guidelinePercent: Float?
        get() {
            val layoutParams = this?.layoutParams as? ConstraintLayout.LayoutParams
            return layoutParams?.guidePercent
        }

    private fun bindActionButton(button: Button?, action: SemiDisruptiveAction?) {
        button?.apply {
            // The button is hidden when there is no action or when the overlay's offers list is
            // non-empty; a null or empty offers list keeps it visible.
            visibility =
                if (action == null || this@SemiDisruptiveOverlayFragment.overlay?.offers?.isNullOrEmpty() == false) View.GONE else View.VISIBLE
            text = action?.label
            // The listener is attached even when the button is hidden or the action is null.
            setOnClickListener(ActionClickListener(action, button, this@SemiDisruptiveOverlayFragment))
        }
    }

    /* lifecycle ------------------------------------------------------------------------------ */

    private fun trackClose() {
        // Nothing is tracked when no response was parceled; a missing c1id or snippetTypeLabel is
        // sent as an empty string.
        response?.apply {
            trackingManager.trackThunderEvent(
                c1id.orEmpty(), name, overlay?.snippetTypeLabel.orEmpty(), "semi-disruptive",
                ThunderTrackingObjectFactory.ActionType.Close
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.tag("ScreenExit").i(this::class.simpleName)
        // Releasing the binding here keeps the fragment from holding the destroyed view hierarchy.
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Each dismissal sends one Close event, whatever caused it.
        trackClose()
    }

    override fun onStart() {
        super.onStart()
        // Full width, height wrapped to the content; this is done in onStart, when the dialog's
        // window is available.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.decorView?.apply {
            // Keeps the existing horizontal padding and sets top and bottom padding to 16dp.
            setPadding(paddingLeft, 16.dp, paddingRight, 16.dp)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TimberUtils.logScreenEnter(this::class.java.simpleName, arguments?.toString())

        binding = SemiDisruptiveOverlayBinding.bind(requireView())

        dialog?.apply {
            // A transparent window background leaves only the layout's own drawing visible.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setOnDismissListener(DismissListener(this@SemiDisruptiveOverlayFragment))
            setOnCancelListener(CancelListener(this@SemiDisruptiveOverlayFragment))
        }

        @Suppress("DEPRECATION")
        overlay = arguments?.getParcelable("overlay")
        if (overlay == null) {
            dismiss()
        }

        @Suppress("DEPRECATION")
        response = arguments?.getParcelable("response")

        binding?.apply {
            flavorConfigurator.configureCtaButtonBackground(semiDisruptiveOverlayButton)
            // Only the first two ctas are used; getOrNull yields null when there are fewer, which
            // hides that button.
            bindActionButton(semiDisruptiveOverlayButton, overlay?.ctas?.getOrNull(0))
            bindActionButton(semiDisruptiveOverlayButton2, overlay?.ctas?.getOrNull(1))

            semiDisruptiveOverlayCloseBtn.setOnClickListener(CloseClickListener(this@SemiDisruptiveOverlayFragment, 3))

            overlay?.text?.let {
                // trimEnd drops the trailing line breaks that fromHtml adds after block elements
                // such as paragraphs.
                val fromHtml = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY).trimEnd()
                semiDisruptiveOverlayMessage.apply {
                    text = fromHtml
                    movementMethod = LinkMovementMethod.getInstance()
                }
            }
            overlay?.footerText?.let { footerText ->
                semiDisruptiveOverlayFooter.apply {
                    // Site-relative links become app deeplinks: href="/x" turns into
                    // href="<deeplink_url_scheme>://x".
                    text = HtmlCompat.fromHtml(
                        footerText.replace(
                            "href=\"/",
                            "href=\"${getString(R.string.deeplink_url_scheme)}://"
                        ),
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    ).trimEnd()

                    movementMethod = LinkMovementMethod.getInstance()
                    // A transparent highlight stops a tapped link from being painted with the
                    // highlight colour.
                    highlightColor = ContextCompat.getColor(requireContext(), android.R.color.transparent)
                    setOnClickListener(FooterClickListener(this@SemiDisruptiveOverlayFragment, 3))
                }
            }
            // Hides the footer both when there is no footerText and when the HTML renders to blank
            // text.
            if (semiDisruptiveOverlayFooter.text?.isBlank() == true) {
                semiDisruptiveOverlayFooter.visibility = View.GONE
            }

            // If the binding has no offersContainerView, the offers view is not set up at all.
            offersContainerView?.apply {
                val offers = this@SemiDisruptiveOverlayFragment.overlay?.offers.orEmpty()
                val screenWidth = this@SemiDisruptiveOverlayFragment.resources.displayMetrics.widthPixels
                val startPercent = guidelineStart.guidelinePercent ?: 0f
                val endPercent = guidelineEnd.guidelinePercent ?: 0f

                // Example: a 1080 px screen with guidelines at 0.05 and 0.95 gives 972 px; with a
                // card max width of 600 px, finalWidth is 600.
                val dialogMaxWidth = (screenWidth * (endPercent - startPercent)).toInt()
                val mainCardMaxWidth = (scrollView?.layoutParams as? ConstraintLayout.LayoutParams)?.matchConstraintMaxWidth ?: 0
                val finalWidth = dialogMaxWidth.coerceAtMost(mainCardMaxWidth)

                setupOffersView(offers, finalWidth)
            }

            overlay?.let {
                val logos = it.logos
                // The divider is shown only when at least one logo is listed.
                logosDivider.visibility = if (logos.isNullOrEmpty()) View.GONE else View.VISIBLE

                logos?.forEach { logo ->
                    when (logo) {
                        Logo.NZZ -> nzzLogo.visibility = View.VISIBLE
                        Logo.NZZAS -> nzzasLogo.visibility = View.VISIBLE
                        else -> {}
                    }
                }
            }
        }
    }
}
