/*
 * Provides global navigation actions from the update-available dialog. Each function in the
 * companion object passes its arguments unchanged to the MainGraphDirections function of the same
 * name and returns the NavDirections it builds. The private constructor leaves the companion
 * object as the only way in, so callers write UpdateAvailableDialogDirections.actionGlobalX(...).
 */
package ch.nzz.vamp.views

import androidx.navigation.NavDirections
import ch.nzz.vamp.MainGraphDirections
import ch.nzz.vamp.data.model.PayWall
import ch.nzz.vamp.data.model.GalleryData
import ch.nzz.vamp.presentation.ui.webview.NavigationPayload
import ch.nzz.vamp.subdepartment.URLType

class UpdateAvailableDialogDirections private constructor() {
    companion object {
        /**
         * All three arguments default to null, so a caller can name only the one it has; the nulls
         * are passed on as they are.
         */
        public fun actionGlobalArticlePagerFragment(
            articleId: String? = null,
            payload: NavigationPayload? = null,
            articleQuery: String? = null
        ): NavDirections = MainGraphDirections.actionGlobalArticlePagerFragment(articleId,
                payload, articleQuery)

        public fun actionGlobalFlavorSelectorFragment(): NavDirections =
                MainGraphDirections.actionGlobalFlavorSelectorFragment()

        public fun actionGlobalGalleryFragment(
            galleryData: GalleryData,
            departament: String,
            articleId: String
        ): NavDirections = MainGraphDirections.actionGlobalGalleryFragment(galleryData, departament,
                articleId)

        /**
         * forceRegwall defaults to false when the caller leaves it out.
         */
        public fun actionGlobalLoginFragment(forceRegwall: Boolean = false): NavDirections =
                MainGraphDirections.actionGlobalLoginFragment(forceRegwall)

        public fun actionGlobalSettingsGraph(): NavDirections =
                MainGraphDirections.actionGlobalSettingsGraph()

        /**
         * When no URLType is given, URLType.Generic is passed on.
         */
        public fun actionGlobalSubdepartmentFragment(
            url: String,
            title: String,
            urlType: URLType = URLType.Generic
        ): NavDirections = MainGraphDirections.actionGlobalSubdepartmentFragment(url, title,
                urlType)

        /**
         * paywall has no default, so callers must pass it even when it is null.
         */
        public fun actionGlobalSubscriptionFragment(paywall: PayWall?): NavDirections =
                MainGraphDirections.actionGlobalSubscriptionFragment(paywall)

        public fun actionGlobalUpdateAvailableDialog(): NavDirections =
                MainGraphDirections.actionGlobalUpdateAvailableDialog()
    }
}
