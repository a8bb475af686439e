package ch.nzz.vamp.views

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import ch.nzz.vamp.config.FlavorConfigurator
import ch.nzz.vamp.data.model.Offer
import ch.nzz.vamp.databinding.OfferViewBinding
import ch.nzz.vamp.extensions.performDeeplinkNavigation
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * One offer of the semi-disruptive overlay: title, text, price line (currency, price, duration),
 * the offer's call to action and the fine print below a divider.
 */
class OfferView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), KoinComponent {

    private val flavorConfigurator: FlavorConfigurator by inject()

    private val binding: OfferViewBinding =
        OfferViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The view that shows the offer, e.g. as a RecyclerView item. It is this view itself, so it has
     * no parent until it is added somewhere.
     */
    val view: View
        get() = this

    init {
        if (!isInEditMode) {
            flavorConfigurator.configureCtaButtonBackground(binding.actionButton)
        }
    }

    /**
     * Shows [offer] at [viewWidth] pixels wide. Parts the offer leaves out (null or blank) are
     * hidden; the divider shows only together with the fine print.
     */
    fun bind(offer: Offer, viewWidth: Int) {
        val params = layoutParams ?: ViewGroup.LayoutParams(viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.width = viewWidth
        layoutParams = params

        with(binding) {
            titleText.showText(offer.title)
            contentText.showHtml(offer.text)
            currencyText.showText(offer.currency)
            priceText.showText(offer.price)
            durationText.showText(offer.duration)
            fineprintText.showHtml(offer.fineprint)
            divider.isVisible = fineprintText.isVisible

            val action = offer.cta
            actionButton.isVisible = action != null
            actionButton.text = action?.label
            // Root-relative links ("/abo") open through the app's deep-link scheme, absolute ones
            // as they are.
            actionButton.setOnClickListener {
                action?.link?.performDeeplinkNavigation(context)
            }
        }
    }

    private fun TextView.showText(value: String?) {
        text = value
        isVisible = !value.isNullOrBlank()
    }

    private fun TextView.showHtml(value: String?) {
        // trimEnd drops the blank lines that paragraph tags leave at the end.
        text = value?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY).trimEnd() }
        movementMethod = LinkMovementMethod.getInstance()
        isVisible = !text.isNullOrBlank()
    }
}
