/*
 * Shows a paywall with two subscription options, built from navigation arguments and the remote
 * config. On view creation it logs the arguments and binds the titles, text, footer and both
 * purchase options. It then maps each option's purchase id to a store SKU and asks the billing
 * view model for SKU details. The SKUs are kept in a list in the same order as the two options,
 * and the call-to-action button buys whichever option is checked. Back presses, the "not now"
 * button and a failed SKU lookup all leave through popToHome.
 */
package ch.nzz.vamp.subscription

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Toast
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import ch.nzz.mobile.R
import config.ConfigManager
import databinding.FragmentSubscriptionDoubleBinding
import ch.nzz.vamp.extensions.fromHtml
import image.ImageLoader
import logging.Logs as AppLog
import main.MainViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import ch.nzz.vamp.subscription.SubscriptionViewModel as BillingViewModel
import paywall.DoubleSubscriptionFragmentArgs
import serialization.SubscriptionArgumentsSerializer

class DoubleSubscriptionFragment : Fragment(R.layout.fragment_subscription_double) {

    private val sessionViewModel: MainViewModel by sharedViewModel()
    private val args: DoubleSubscriptionFragmentArgs by navArgs()
    private val argumentSerializer: SubscriptionArgumentsSerializer by inject()
    private val billingViewModel: BillingViewModel by sharedViewModel()
    private var binding: FragmentSubscriptionDoubleBinding? = null
    private val remoteConfig: ConfigManager by inject()
    private val imageLoader: ImageLoader by inject()
    /**
     * Index 0 holds the first option's SKU and index 1 the second's; the list stays empty unless
     * both SKUs resolve.
     */
    private val skuList:ArrayList<String> = arrayListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as lifecycle owner, so while it is active back presses go
        // through popToHome instead of a single default pop.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            popToHome()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val log = AppLog.tree
        log.tag("ScreenExit")
        log.i("DoubleSubscriptionFragment")
        // Dropping the binding once the view is destroyed keeps the fragment from holding on to
        // its old views.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When serialization gives null, only the screen name is logged.
        val logMessage = argumentSerializer.serialize(args)
            ?.let { "DoubleSubscriptionFragment, arguments: $it" }
            ?: "DoubleSubscriptionFragment"
        val log = AppLog.tree
        log.tag("ScreenEnter")
        log.i(logMessage)

        FragmentSubscriptionDoubleBinding.bind(requireView()).apply {
            binding = this
            args.payWall?.run {
                iap?.let(iap1::bindPurchase)
                // Inside run, iap2 means the paywall's second purchase, so the binding's view has
                // to be reached through this@apply.
                iap2?.let(this@apply.iap2::bindPurchase)
            }
            // The first option starts selected, and each click unchecks the opposite option.
            iap1.checked = true
            iap1.setOnClickListener { iap2.checked = false }
            iap2.setOnClickListener { iap1.checked = false }

            // Only an explicit true shows the footer, while false or null hides it; the movement
            // method makes its HTML links clickable.
            if (args.payWall?.footerTextCheck == true) {
                footerText.text = args.payWall?.footerText.fromHtml(0)
                footerText.movementMethod = LinkMovementMethod.getInstance()
            }else
                footerText.visibility = View.GONE

            subscriptionTitle.text = args.payWall?.title?.fromHtml(0)
            subscriptionText.text = args.payWall?.text?.fromHtml(0)
            notNowButton.setOnClickListener { popToHome() }
            ctaButton.setOnClickListener {
                // With iap1 checked and two entries in skuList, the first SKU is bought; with an
                // empty list getOrNull gives null and the tap does nothing.
                val selectedSku = if (iap1.checked) skuList.getOrNull(0) else skuList.getOrNull(1)
                selectedSku?.let { billingViewModel.makePurchase(requireActivity(), it) }
            }
            // Without a first CTA label, the button keeps the text from its layout.
            args.payWall?.ctas?.getOrNull(ZERO)?.label?.let {
                ctaButton.text = it
            }
            imageLoader.load(logoToolbar, null)

            val purchase1 = args.payWall?.iap?.iapId
            val purchase2 = args.payWall?.iap2?.iapId

            // Maps the paywall's purchase ids to the store SKUs from the remote config
            val productId1 = remoteConfig.config?.general?.inAppPurchase?.thunderMap?.find {
                id -> purchase1 == id.id
            }?.sku

            val productId2 = remoteConfig.config?.general?.inAppPurchase?.thunderMap?.find {
                id -> purchase2 == id.id
            }?.sku

            // If either id has no entry in the map, the screen closes with an error toast and no
            // query is made.
            if ( (productId1 != null) && (productId2!= null) ) {
                skuList.clear()
                skuList.addAll(listOf(productId1, productId2))
                billingViewModel.querySkuDetails(skuList)
            } else
                showInitError()

            billingViewModel.availableSubscirptions.observe(viewLifecycleOwner, Observer {
            })
            billingViewModel.billingState.observe(viewLifecycleOwner, Observer { message ->
            })
            billingViewModel.purchaseResult().observe(viewLifecycleOwner, Observer { params ->
            })
            sessionViewModel.userState.observe(viewLifecycleOwner, Observer { user ->
            })
        }
    }

    fun showInitError() {
        popToHome()
        Toast.makeText(
            requireContext(), R.string.subscriptionInitError, Toast.LENGTH_LONG
        ).show()
    }

    // Pops as many entries as the arguments ask for, but never pops the home screen
    fun popToHome() {
        // The check runs before each pop, so with popCount 3 and a stack of home, A and this
        // screen, two pops reach home and the third is skipped.
        repeat(args.popCount) {
            if (findNavController().currentDestination?.id != R.id.homeFragment)
                findNavController().popBackStack()
        }
    }

    companion object {
        const val ZERO = 0
    }

}
