package main

import androidx.navigation.NavDirections
import ch.nzz.vamp.MainGraphDirections
import ch.nzz.vamp.presentation.ui.webview.NavigationPayload
import ch.nzz.vamp.data.model.PayWall
import deeplink.AttributionSource

/** An article opened from a link: the article pager with the id, and the link's query as the article query. */
class OpenArticleDirections(articleId: String, payload: NavigationPayload?, source: AttributionSource?) :
    NavDirections by MainGraphDirections.actionGlobalArticlePagerFragment(articleId, payload, source?.uri?.query)

/** The login flow: [showingRegwall] forces the registration wall; the other values are the flow's own options.
 * The registration path begins at the e-mail step, whose unknown addresses go on to the registration. */
class RegistrationDirections(showingRegwall: Boolean, isShownModal: Boolean, pushToBackStack: Boolean, contentId: Int) :
    NavDirections by MainGraphDirections.actionGlobalLoginFragment(showingRegwall) {
    override val arguments = MainGraphDirections.actionGlobalLoginFragment(showingRegwall).arguments.apply {
        putBoolean("isShownModal", isShownModal)
        putBoolean("pushToBackStack", pushToBackStack)
        putInt("contentId", contentId)
        putBoolean("showStart", false)
        putBoolean("showMailCheck", true)
    }
}

/** The subscription screen for a paywall; [placement] and [contentId] say where it was asked for. */
class SubscriptionDirections(paywall: PayWall?, placement: String?, contentId: Int) :
    NavDirections by MainGraphDirections.actionGlobalSubscriptionFragment(paywall) {
    override val arguments = MainGraphDirections.actionGlobalSubscriptionFragment(paywall).arguments.apply {
        putString("placement", placement)
        putInt("contentId", contentId)
    }
}
