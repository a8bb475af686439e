/*
 * Shows a subscription paywall screen and starts an in-app purchase for one store SKU.
 * onViewCreated takes the paywall from the navigation arguments. If there is one, the SKU comes
 * from the config's thunderMap entry whose id matches the paywall's IAP id; if not, it is the id
 * of the first configured IAP item. Either branch fills a SubscriptionViewStates that is rendered
 * as HTML into the title, text and footer. When a SKU is known, billingViewModel is asked for its
 * details, and the purchase button uses the stored result. The loading overlay fades out whenever
 * the main loading state or the SKU details emit, and every view access is null-safe because
 * binding is cleared in onDestroyView.
 */
package ch.nzz.vamp.subscription

import android.animation.Animator
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.text.parseAsHtml
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import ch.nzz.mobile.R
import ch.nzz.vamp.data.model.PayWall

import com.android.billingclient.api.SkuDetails

import config.ConfigManager

import ch.nzz.vamp.databinding.FragmentSubscriptionBinding

import gson.GsonProvider

import main.MainViewModel

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.threeten.bp.Period

import ch.nzz.vamp.subscription.SubscriptionViewModel as BillingViewModel
import subscription.SubscriptionViewStates

import timber.log.Timber

class SubscriptionFragment :
    Fragment(R.layout.fragment_subscription) {

    private var binding: FragmentSubscriptionBinding? = null

    private val mainViewModel: MainViewModel by sharedViewModel()
    private val billingViewModel: BillingViewModel by viewModel()

    private val subscriptionViewModel: SubscriptionFragmentArgs by navArgs()

    private var sku: String? = null

    private val configManager: ConfigManager by inject()
    private val analyticsHelper: GsonProvider by inject()

    var payWall: PayWall? = null
    var skuDetails: SkuDetails? = null
    /**
     * Fades the loading overlay to alpha 0 over 500 ms, then hides it. Each call replaces the
     * previous listener, so repeated emissions are harmless.
     */
    fun animateBinding() {
        binding?.subscriptionLoading?.animate()
            ?.setDuration(500)
            ?.alpha(0f)
            ?.setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                // binding is checked again here because the view may be destroyed during the 500
                // ms fade.
                override fun onAnimationEnd(animation: Animator) {
                    binding?.subscriptionLoading?.isVisible = false
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
    }
    fun showInitError() {
        binding?.apply {
            subscriptionErrorMessage.text = getString(R.string.subscriptionInitError)
            subscriptionError.visibility = View.VISIBLE
        }
    }

    /**
     * Turns an ISO-8601 period into a comma-separated list of localized plurals. For example,
     * "P1Y2M10D" gives 1 year, 2 months, 1 week and 3 days. A parse failure, or an all-zero
     * period, returns an empty string.
     */
    fun periodText(period: String, yearsRes: Int, monthsRes: Int, weeksRes: Int, daysRes: Int): String {
        try {
            val period = Period.parse(period)
            // Weeks are derived from days, so "P2W", which is parsed as 14 days, yields 2 weeks
            // and 0 days.
            val weeks = period.days / 7
            val days = period.days % 7
            val resources = resources
            val textList = mutableListOf<String>()
            if (period.years > 0) textList.add(resources.getQuantityString(yearsRes, period.years, period.years))
            if (period.months > 0) textList.add(resources.getQuantityString(monthsRes, period.months, period.months))
            if (weeks > 0) textList.add(resources.getQuantityString(weeksRes, weeks, weeks))
            if (days > 0) textList.add(resources.getQuantityString(daysRes, days, days))
            return textList.joinToString()
        } catch (ignore: Exception) {
        }
        return ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered with this fragment as the lifecycle owner, so back only pops this destination
        // while the fragment is alive.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    findNavController().popBackStack()
                }
            }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.tag("ScreenExit").i("SubscriptionFragment")
        // Dropping the binding keeps the destroyed view hierarchy from being held, and turns later
        // binding?. calls into no-ops.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var event = "SubscriptionFragment"
        // The navigation arguments are serialized to JSON only so that they appear in the
        // screen-enter log line.
        analyticsHelper.gson.toJson(subscriptionViewModel)?.let {
            event += ", arguments: $it"
        }
        Timber.tag("ScreenEnter").i(event)
        // The layout is already inflated by the constructor's layout id, so this only binds to it.
        binding = FragmentSubscriptionBinding.bind(requireView())
        mainViewModel.loadingState.observe(viewLifecycleOwner) {
            animateBinding()
        }
        binding?.apply {
            subscriptionProIcon.setImageResource(R.drawable.ic_pro)
            val linkColor = ContextCompat.getColor(requireContext(), R.color.text_tertiary)

            subscription1Title.setLinkTextColor(linkColor)
            subscriptionText.setLinkTextColor(linkColor)
            subscriptionFooter.setLinkTextColor(linkColor)
            notNowButton.setOnClickListener {
                findNavController().popBackStack()
            }
            // Only the footer gets a movement method, so only its HTML links respond to taps.
            subscriptionFooter.movementMethod = LinkMovementMethod.getInstance()
        }
        payWall = subscriptionViewModel.paywall
        Timber.d("InAppPurchase bundle: $payWall")
        Timber.d("InAppPurchase map: ${configManager.config?.general?.inAppPurchase}")
        val paywall = payWall
        val bindingData = if (paywall != null) {
            val iap = paywall.iap
            val sku = iap?.iapId
            // Resolve the store SKU mapped to the paywall's IAP id
            val skuFromConf =
                configManager.config?.general?.inAppPurchase?.thunderMap?.firstOrNull { it.id == sku }?.sku
            // The local sku holds the IAP id, so this. is needed to reach the field. If no
            // thunderMap entry matches, the field is null and the flow ends in the no-SKU branch
            // below.
            this.sku = skuFromConf
            SubscriptionViewStates(
                title = paywall.title,
                infoVisibility = if (paywall.premium == true) View.VISIBLE else View.GONE,
                hasText = paywall.hasText == true,
                text = paywall.text,
                footerTextCheck = paywall.footerTextCheck == true,
                footerText = paywall.footerText
            )
        } else {
            // Without a paywall, the first configured IAP item supplies both the SKU and the
            // texts. With an empty items list, sku stays null.
            sku = configManager.config?.general?.inAppPurchase?.items?.getOrNull(0)?.id
            Timber.d("InAppPurchase default sku: $sku")
            val product = configManager.config?.general?.inAppPurchase?.items?.getOrNull(0)
            // The title is wrapped in h1 so it renders as a heading after HTML parsing.
            val title = "<h1>${product?.title ?: getString(R.string.subscription_caption)}</h1>"
            // HTML parsing collapses raw newlines, so "a\nb" becomes "a<br/>b" to keep the line
            // break.
            val footerText = product?.fineprint?.replace("\n", "<br/>") ?: getString(R.string.subscription_footer)

            SubscriptionViewStates(
                title = title,
                infoVisibility = if (product?.pro == true) View.VISIBLE else View.GONE,
                hasText = false,
                text = null,
                footerTextCheck = true,
                footerText = footerText
            )
        }

        bindingData?.let { viewState ->
            binding?.apply {
                subscriptionTitle.text = viewState.title.parseAsHtml(HtmlCompat.FROM_HTML_MODE_COMPACT)
                // The pro icon is shown only when the state carries View.VISIBLE.
                subscriptionProIcon.isVisible = viewState.infoVisibility == View.VISIBLE

                if (viewState.hasText) {
                    subscriptionText.text = viewState.text?.parseAsHtml(HtmlCompat.FROM_HTML_MODE_COMPACT)
                } else {
                    subscriptionText.isVisible = false
                }

                if (viewState.footerTextCheck) {
                    subscriptionFooter.text = viewState.footerText?.parseAsHtml(HtmlCompat.FROM_HTML_MODE_COMPACT)
                } else {
                    subscriptionFooter.isVisible = false
                }
            }
        }

        Timber.tag("Billing")
            .i("InAppPurchase sku found: $sku")
        if (sku != null) {
            // Clicking does nothing until skuDetails has arrived. The purchase uses the SKU from
            // those details, not the sku field.
            binding?.subscriptionActionButton?.setOnClickListener {
                skuDetails?.let { billingViewModel.makePurchase(requireActivity(), it.sku) }
            }
            sku?.let {
                billingViewModel.querySkuDetails(listOf(it))
                // Only the first returned detail is kept, and an empty list leaves skuDetails
                // null. The loading overlay is also faded here.
                billingViewModel.availableSubscirptions.observe(viewLifecycleOwner) { details ->
                    skuDetails = details.firstOrNull()
                    animateBinding()
                }
                // Any billingState emission shows the error view, whatever its value.
                billingViewModel.billingState.observe(viewLifecycleOwner) {
                    binding?.subscriptionError?.isVisible = true
                }
                // A purchase result hides the error view again.
                billingViewModel.purchaseResult().observe(viewLifecycleOwner) {
                    binding?.subscriptionError?.isVisible = false
                }
            }
        } else {
            // With a paywall but no resolvable SKU, the IAP's title and text are set, and the
            // info, container and action button are hidden so that no purchase can start.
            if (payWall != null) {
                binding?.apply {
                    subscription1Title.text = payWall?.iap?.title
                    subscription1Price.text = payWall?.iap?.text
                    subscription1Info.isVisible = false
                    subscription1Container.isVisible = false
                    subscriptionActionButton.isVisible = false
                }
            } else {
                // With neither a paywall nor a SKU, only the init error message is shown.
                showInitError()
            }
        }
    }
}
