/*
 * Exposes this screen's navigation actions as factory functions. Each one passes its arguments
 * unchanged to the matching global action in MainGraphDirections and returns that NavDirections.
 * The private constructor leaves the companion as the only entry point.
 */
package ch.nzz.vamp.articlepager

import androidx.navigation.NavDirections
import ch.nzz.vamp.MainGraphDirections
import ch.nzz.vamp.data.model.PayWall
import ch.nzz.vamp.data.model.GalleryData
import ch.nzz.vamp.presentation.ui.webview.NavigationPayload
import ch.nzz.vamp.subdepartment.URLType

class ArticlePagerFragmentDirections private constructor() {
  companion object {
    fun actionGlobalArticlePagerFragment(
      articleId: String? = null,
      payload: NavigationPayload? = null,
      articleQuery: String? = null
    ): NavDirections = MainGraphDirections.actionGlobalArticlePagerFragment(articleId, payload, articleQuery)

    fun actionGlobalFlavorSelectorFragment(): NavDirections = MainGraphDirections.actionGlobalFlavorSelectorFragment()

    fun actionGlobalGalleryFragment(
      galleryData: GalleryData,
      departament: String,
      articleId: String
    ): NavDirections = MainGraphDirections.actionGlobalGalleryFragment(galleryData, departament, articleId)

    /**
     * Callers that omit forceRegwall get false.
     */
    fun actionGlobalLoginFragment(forceRegwall: Boolean = false): NavDirections =
        MainGraphDirections.actionGlobalLoginFragment(forceRegwall)

    fun actionGlobalSettingsGraph(): NavDirections = MainGraphDirections.actionGlobalSettingsGraph()

    /**
     * urlType falls back to URLType.Generic, while url and title must always be given.
     */
    fun actionGlobalSubdepartmentFragment(
      url: String,
      title: String,
      urlType: URLType = URLType.Generic
    ): NavDirections = MainGraphDirections.actionGlobalSubdepartmentFragment(url, title, urlType)

    /**
     * A null paywall is passed through as is.
     */
    fun actionGlobalSubscriptionFragment(paywall: PayWall?): NavDirections =
        MainGraphDirections.actionGlobalSubscriptionFragment(paywall)

    fun actionGlobalUpdateAvailableDialog(): NavDirections = MainGraphDirections.actionGlobalUpdateAvailableDialog()
  }
}
