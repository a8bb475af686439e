/*
 * Gives the image overlay screen the app's global navigation actions. Each function passes its
 * arguments unchanged to the matching MainGraphDirections function and returns its result, so
 * destinations, argument keys and bundling are all decided there. The default values written here
 * are the ones callers of this class get, because they are always passed on explicitly.
 */
package ch.nzz.vamp.gallery.imageoverlay

import androidx.navigation.NavDirections
import ch.nzz.vamp.MainGraphDirections
import ch.nzz.vamp.data.model.PayWall
import ch.nzz.vamp.data.model.GalleryData
import ch.nzz.vamp.presentation.ui.webview.NavigationPayload
import ch.nzz.vamp.subdepartment.URLType

class ImageOverlayFragmentDirections {
    companion object {
        fun actionGlobalArticlePagerFragment(
            articleId: String? = null,
            payload: NavigationPayload? = null,
            articleQuery: String? = null
        ): NavDirections {
            return MainGraphDirections.actionGlobalArticlePagerFragment(
                articleId,
                payload,
                articleQuery
            )
        }

        fun actionGlobalFlavorSelectorFragment(): NavDirections {
            return MainGraphDirections.actionGlobalFlavorSelectorFragment()
        }

        /**
         * All three arguments are non-null, so a gallery can't be opened from here without a
         * galleryData, a departament string and an article id.
         */
        fun actionGlobalGalleryFragment(
            galleryData: GalleryData,
            departament: String,
            articleId: String
        ): NavDirections {
            return MainGraphDirections.actionGlobalGalleryFragment(
                galleryData,
                departament,
                articleId
            )
        }

        fun actionGlobalLoginFragment(forceRegwall: Boolean = false): NavDirections {
            return MainGraphDirections.actionGlobalLoginFragment(forceRegwall)
        }

        fun actionGlobalSettingsGraph(): NavDirections {
            return MainGraphDirections.actionGlobalSettingsGraph()
        }

        /**
         * Leaving urlType out sends URLType.Generic, not null, because the parameter is non-null.
         */
        fun actionGlobalSubdepartmentFragment(
            url: String,
            title: String,
            urlType: URLType = URLType.Generic
        ): NavDirections {
            return MainGraphDirections.actionGlobalSubdepartmentFragment(url, title, urlType)
        }

        fun actionGlobalSubscriptionFragment(paywall: PayWall?): NavDirections {
            return MainGraphDirections.actionGlobalSubscriptionFragment(paywall)
        }

        fun actionGlobalUpdateAvailableDialog(): NavDirections {
            return MainGraphDirections.actionGlobalUpdateAvailableDialog()
        }
    }
}
