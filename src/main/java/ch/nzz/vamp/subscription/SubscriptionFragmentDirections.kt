/*
 * Lists the global navigation actions that the subscription screen can take. Each function passes
 * its arguments unchanged to the matching MainGraphDirections action and returns the NavDirections
 * it builds. Callers can therefore navigate from this screen without referring to the main graph
 * class directly. The default values of the parameters are given here, so callers that omit
 * arguments get the same behaviour as the main graph's own functions.
 */
package ch.nzz.vamp.subscription

import androidx.navigation.NavDirections
import ch.nzz.vamp.data.model.PayWall
import ch.nzz.vamp.data.model.GalleryData
import ch.nzz.vamp.presentation.ui.webview.NavigationPayload
import ch.nzz.vamp.subdepartment.URLType

/**
 * The constructor is private, so the actions are reached only through the companion object.
 */
class SubscriptionFragmentDirections private constructor() {
    companion object {
        fun actionGlobalUpdateAvailableDialog(): NavDirections =
                ch.nzz.vamp.MainGraphDirections.actionGlobalUpdateAvailableDialog()

        fun actionGlobalSettingsGraph(): NavDirections =
                ch.nzz.vamp.MainGraphDirections.actionGlobalSettingsGraph()

        /**
         * forceRegwall is false unless the caller passes it.
         */
        fun actionGlobalLoginFragment(forceRegwall: Boolean = false): NavDirections =
                ch.nzz.vamp.MainGraphDirections.actionGlobalLoginFragment(forceRegwall)

        fun actionGlobalGalleryFragment(galleryData: GalleryData, departament: String,
                          articleId: String): NavDirections =
                ch.nzz.vamp.MainGraphDirections.actionGlobalGalleryFragment(galleryData, departament,
                articleId)

        fun actionGlobalFlavorSelectorFragment(): NavDirections =
                ch.nzz.vamp.MainGraphDirections.actionGlobalFlavorSelectorFragment()

        /**
         * The paywall may be null, which matches the nullable argument that
         * SubscriptionFragmentArgs carries.
         */
        fun actionGlobalSubscriptionFragment(paywall: PayWall?): NavDirections =
                ch.nzz.vamp.MainGraphDirections.actionGlobalSubscriptionFragment(paywall)

        /**
         * All three parameters are optional and default to null.
         */
        fun actionGlobalArticlePagerFragment(articleId: String? = null, payload: NavigationPayload? =
                null, articleQuery: String? = null): NavDirections =
                ch.nzz.vamp.MainGraphDirections.actionGlobalArticlePagerFragment(articleId, payload,
                articleQuery)

        /**
         * urlType falls back to URLType.Generic when it is not given.
         */
        fun actionGlobalSubdepartmentFragment(url: String, title: String, urlType: URLType =
                URLType.Generic): NavDirections =
                ch.nzz.vamp.MainGraphDirections.actionGlobalSubdepartmentFragment(url, title, urlType)
    }
}
