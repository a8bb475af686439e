/*
 * Builds NavDirections for leaving the flavor selector screen. The first function returns a local
 * action by its resource id. Every other one forwards its arguments, defaults included, straight
 * to the matching global action of MainGraphDirections. All are companion functions, so callers
 * use them without creating an instance.
 */
package ch.nzz.vamp.flavorselector

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import ch.nzz.vamp.MainGraphDirections
import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.PayWall
import ch.nzz.vamp.data.model.GalleryData
import ch.nzz.vamp.presentation.ui.webview.NavigationPayload
import ch.nzz.vamp.subdepartment.URLType

class FlavorSelectorFragmentDirections {
  companion object {
    /**
     * ActionOnlyNavDirections holds just the action id and an empty argument bundle, since this
     * action takes no arguments.
     */
    fun actionFlavorSelectorFragmentToHomeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_flavorSelectorFragment_to_homeFragment)

    /**
     * All three parameters default to null, so a caller may pass any subset of them, for example
     * only articleId.
     */
    fun actionGlobalArticlePagerFragment(
      articleId: String? = null,
      payload: NavigationPayload? = null,
      articleQuery: String? = null
    ): NavDirections = MainGraphDirections.actionGlobalArticlePagerFragment(articleId, payload,
        articleQuery)

    fun actionGlobalUpdateAvailableDialog(): NavDirections =
        MainGraphDirections.actionGlobalUpdateAvailableDialog()

    fun actionGlobalSubdepartmentFragment(
      url: String,
      title: String,
      urlType: URLType = URLType.Generic
    ): NavDirections = MainGraphDirections.actionGlobalSubdepartmentFragment(url, title, urlType)

    fun actionGlobalFlavorSelectorFragment(): NavDirections =
        MainGraphDirections.actionGlobalFlavorSelectorFragment()

    fun actionGlobalGalleryFragment(
      galleryData: GalleryData,
      departament: String,
      articleId: String
    ): NavDirections = MainGraphDirections.actionGlobalGalleryFragment(galleryData, departament,
        articleId)

    fun actionGlobalSettingsGraph(): NavDirections =
        MainGraphDirections.actionGlobalSettingsGraph()

    fun actionGlobalSubscriptionFragment(paywall: PayWall?): NavDirections =
        MainGraphDirections.actionGlobalSubscriptionFragment(paywall)

    fun actionGlobalLoginFragment(forceRegwall: Boolean = false): NavDirections =
        MainGraphDirections.actionGlobalLoginFragment(forceRegwall)
  }
}
