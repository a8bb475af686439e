/*
 * Navigation directions for the onboarding fragment: each companion function passes its arguments
 * unchanged to the global action of the same name in MainGraphDirections and returns that
 * NavDirections, so this screen reaches the global destinations through its own class.
 */
package ch.nzz.vamp.onboarding

import androidx.navigation.NavDirections
import ch.nzz.vamp.MainGraphDirections
import ch.nzz.vamp.data.model.PayWall
import ch.nzz.vamp.data.model.GalleryData
import ch.nzz.vamp.presentation.ui.webview.NavigationPayload
import ch.nzz.vamp.subdepartment.URLType

/**
 * The private constructor leaves the companion functions as the only way in, and no instance is
 * made.
 */
class OnboardingFragmentDirections private constructor() {
  companion object {
    fun actionGlobalSubscriptionFragment(paywall: PayWall?): NavDirections =
        MainGraphDirections.actionGlobalSubscriptionFragment(paywall)

    /**
     * Every argument is optional and null by default, so a call may pass any subset.
     */
    fun actionGlobalArticlePagerFragment(
      articleId: String? = null,
      payload: NavigationPayload? = null,
      articleQuery: String? = null
    ): NavDirections =
        MainGraphDirections.actionGlobalArticlePagerFragment(articleId, payload, articleQuery)

    /**
     * forceRegwall defaults to false.
     */
    fun actionGlobalLoginFragment(forceRegwall: Boolean = false): NavDirections =
        MainGraphDirections.actionGlobalLoginFragment(forceRegwall)

    fun actionGlobalUpdateAvailableDialog(): NavDirections =
        MainGraphDirections.actionGlobalUpdateAvailableDialog()

    fun actionGlobalSettingsGraph(): NavDirections = MainGraphDirections.actionGlobalSettingsGraph()

    /**
     * urlType falls back to URLType.Generic when a caller passes only url and title.
     */
    fun actionGlobalSubdepartmentFragment(
      url: String,
      title: String,
      urlType: URLType = URLType.Generic
    ): NavDirections = MainGraphDirections.actionGlobalSubdepartmentFragment(url, title, urlType)

    fun actionGlobalGalleryFragment(
      galleryData: GalleryData,
      departament: String,
      articleId: String
    ): NavDirections = MainGraphDirections.actionGlobalGalleryFragment(galleryData, departament,
        articleId)

    fun actionGlobalFlavorSelectorFragment(): NavDirections =
        MainGraphDirections.actionGlobalFlavorSelectorFragment()
  }
}
