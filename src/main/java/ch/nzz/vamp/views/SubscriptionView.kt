/*
 * A selectable card for one in-app subscription. bindPurchase fills the title, badge and sub-price
 * text from the app's purchase data. Setting details then adds the store price and replaces the
 * "CHF xx.xx" placeholder in the purchase text with a monthly price. bindPurchase must therefore
 * run first; if it runs after details, it overwrites the sub-price with the raw text. Setting
 * checked swaps the card background between the selected and unselected drawables.
 */
package ch.nzz.vamp.views

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat.getDrawable

import ch.nzz.mobile.R
import ch.nzz.vamp.data.model.InAppPurchase

import com.android.billingclient.api.SkuDetails

import ch.nzz.vamp.config.FlavorConfigurator

import databinding.ViewSubscriptionBinding

import java.text.NumberFormat
import java.util.Currency

import org.koin.core.component.KoinComponent

import org.threeten.bp.Period

class SubscriptionView(
    context: Context, attrs: AttributeSet?
) : FrameLayout(
    context, attrs, R.attr.stickyBarViewStyle
), KoinComponent {

    private val flavorConfigurator: FlavorConfigurator by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<FlavorConfigurator>()
    }

    private val binding: ViewSubscriptionBinding

    private var purchase: InAppPurchase? = null

    var details: SkuDetails? = null
        set(value) {
            // Setting null throws a NullPointerException, so details can only be given a value,
            // never cleared.
            val skuDetails = value ?: throw NullPointerException()
            // The store period is an ISO-8601 string such as P1Y or P1M, parsed into years and
            // months.
            val subscriptionPeriod = Period.parse(skuDetails.subscriptionPeriod)
            Log.i("subscriptionPeriod", skuDetails.subscriptionPeriod)

            // Yearly subscriptions are shown with their price per month
            val monthlyCosts = if(subscriptionPeriod.years == 1 || subscriptionPeriod.months == 12){
                // Dividing by 12,000,000 turns micros into a per-month amount: 120,000,000 micros
                // for P1Y or P12M give 10.0.
                skuDetails.priceAmountMicros / 12_000_000f
            } else {
                skuDetails.priceAmountMicros / 1_000_000f
            }

            val monthlyPrice =
                NumberFormat.getCurrencyInstance().apply {
                    maximumFractionDigits = 2
                    currency = Currency.getInstance(skuDetails.priceCurrencyCode)
                }.format(monthlyCosts)

            val formattedWithoutVAT =
                NumberFormat.getCurrencyInstance().apply {
                    maximumFractionDigits = 2
                    currency = Currency.getInstance(skuDetails.priceCurrencyCode)
                }.format(skuDetails.priceAmountMicros / 1_000_000f)

            // This is the price for the whole period, so 120,000,000 micros show as 120 in the
            // store currency.
            binding.subscriptionPrice.text = formattedWithoutVAT
            // The text is null when no purchase has been bound yet, which clears this line.
            binding.subscriptionSubPrice.text = purchase?.text?.replace("CHF xx.xx", monthlyPrice)
            field = skuDetails
        }

    init {
        // The layout is inflated without attaching it, then added as the only child before
        // binding.
        binding = LayoutInflater.from(context).inflate(R.layout.view_subscription, this, false).also {
            addView(it)
        }.bindSubscriptionViews()
    }

    private fun View.bindSubscriptionViews() = ViewSubscriptionBinding.bind(this)

    fun bindPurchase(purchase: InAppPurchase) {
        this.purchase = purchase
        binding.subscriptionTitle.text = purchase.title
        binding.subscriptionTitle.typeface = flavorConfigurator.getBoldTypeface(context)
        binding.badge.visibility =
            if (purchase.badge.isNullOrBlank()) View.GONE
            else View.VISIBLE
        binding.badge.text = purchase.badge
        binding.subscriptionSubPrice.text = purchase.text
    }

    val sku: String?
        get() = details?.sku

    var checked = false
        set(value) {
            if (value) {
                binding.mainContainer.background =
                    getDrawable(
                        context,
                        R.drawable.subscription_view_bg_selected
                    )
            } else {
                binding.mainContainer.background =
                    getDrawable(
                        context,
                        R.drawable.subscription_view_bg_unselected
                    )
            }
            field = value
        }
}
