/*
 * Gives the simple web view screen named access to the global actions of the main navigation
 * graph. Each function only forwards its arguments to the matching MainGraphDirections function
 * and returns its NavDirections.
 */
package ch.nzz.vamp.simplewebview

import androidx.navigation.NavDirections
import ch.nzz.vamp.MainGraphDirections
import ch.nzz.vamp.data.model.PayWall
import ch.nzz.vamp.data.model.GalleryData
import ch.nzz.vamp.presentation.ui.webview.NavigationPayload
import ch.nzz.vamp.subdepartment.URLType

class SimpleWebViewFragmentDirections {
  companion object {

    /**
     * All three arguments are optional and default to null, so callers may pass any one of them by
     * name.
     */
    fun actionGlobalArticlePagerFragment(
      articleId: String? = null,
      payload: NavigationPayload? = null,
      articleQuery: String? = null
    ): NavDirections = MainGraphDirections.actionGlobalArticlePagerFragment(articleId, payload, articleQuery)

    fun actionGlobalFlavorSelectorFragment(): NavDirections = MainGraphDirections.actionGlobalFlavorSelectorFragment()

    fun actionGlobalGalleryFragment(galleryData: GalleryData, departament: String, articleId: String): NavDirections = MainGraphDirections.actionGlobalGalleryFragment(galleryData, departament, articleId)

    /**
     * forceRegwall defaults to false when the caller gives no value.
     */
    fun actionGlobalLoginFragment(forceRegwall: Boolean = false): NavDirections = MainGraphDirections.actionGlobalLoginFragment(forceRegwall)

    fun actionGlobalSettingsGraph(): NavDirections = MainGraphDirections.actionGlobalSettingsGraph()

    /**
     * urlType defaults to URLType.Generic when the caller gives only the URL and title.
     */
    fun actionGlobalSubdepartmentFragment(
      url: String,
      title: String,
      urlType: URLType = URLType.Generic
    ): NavDirections = MainGraphDirections.actionGlobalSubdepartmentFragment(url, title, urlType)

    fun actionGlobalSubscriptionFragment(paywall: PayWall?): NavDirections = MainGraphDirections.actionGlobalSubscriptionFragment(paywall)

    fun actionGlobalUpdateAvailableDialog(): NavDirections = MainGraphDirections.actionGlobalUpdateAvailableDialog()
  }
}
