/*
 * Exposes the app-wide navigation actions from the login screen. Each companion function passes
 * its arguments unchanged to the same-named MainGraphDirections function and returns that result
 * as NavDirections. The constructor is private and the class holds no state, so callers use only
 * the companion functions.
 */
package ch.nzz.vamp.login

import androidx.navigation.NavDirections
import ch.nzz.vamp.MainGraphDirections
import ch.nzz.vamp.data.model.PayWall
import ch.nzz.vamp.data.model.GalleryData
import ch.nzz.vamp.presentation.ui.webview.NavigationPayload
import ch.nzz.vamp.subdepartment.URLType

class LoginFragmentDirections private constructor() {
    companion object {
        fun actionGlobalFlavorSelectorFragment(): NavDirections =
                MainGraphDirections.actionGlobalFlavorSelectorFragment()

        /**
         * All three arguments default to null, so a caller may give any subset of them, or none.
         */
        fun actionGlobalArticlePagerFragment(
            articleId: String? = null,
            payload: NavigationPayload? = null,
            articleQuery: String? = null,
        ): NavDirections = MainGraphDirections.actionGlobalArticlePagerFragment(articleId, payload,
                articleQuery)

        fun actionGlobalSettingsGraph(): NavDirections =
                MainGraphDirections.actionGlobalSettingsGraph()

        fun actionGlobalUpdateAvailableDialog(): NavDirections =
                MainGraphDirections.actionGlobalUpdateAvailableDialog()

        /**
         * Leaving out forceRegwall passes false to the global login action.
         */
        fun actionGlobalLoginFragment(forceRegwall: Boolean = false): NavDirections =
                MainGraphDirections.actionGlobalLoginFragment(forceRegwall)

        fun actionGlobalSubscriptionFragment(paywall: PayWall?): NavDirections =
                MainGraphDirections.actionGlobalSubscriptionFragment(paywall)

        /**
         * Only url and title are required; urlType falls back to URLType.Generic.
         */
        fun actionGlobalSubdepartmentFragment(
            url: String,
            title: String,
            urlType: URLType = URLType.Generic,
        ): NavDirections = MainGraphDirections.actionGlobalSubdepartmentFragment(url, title,
                urlType)

        fun actionGlobalGalleryFragment(
            galleryData: GalleryData,
            departament: String,
            articleId: String,
        ): NavDirections = MainGraphDirections.actionGlobalGalleryFragment(galleryData,
                departament, articleId)
    }
}
