/*
 * Builds NavDirections objects for the moves the subdepartment screen can make. The nested data
 * class describes a move from this screen back to itself with a new url, title and urlType, and it
 * builds its argument Bundle on each read. Each companion function named actionGlobal passes its
 * parameters unchanged to the matching function in MainGraphDirections. The private constructor
 * means these directions are reached only through the companion.
 */
package ch.nzz.vamp.subdepartment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import ch.nzz.vamp.MainGraphDirections
import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.PayWall
import ch.nzz.vamp.data.model.GalleryData
import ch.nzz.vamp.presentation.ui.webview.NavigationPayload
import ch.nzz.vamp.subdepartment.URLType
import ch.nzz.vamp.subdepartment.URLType.Generic
import java.io.Serializable

class SubdepartmentFragmentDirections private constructor() {
  public data class ActionSubdepartmentFragmentSelf(
    public val url: String,
    public val title: String,
    public val urlType: URLType
  ) : NavDirections {
    public override val actionId: Int = R.id.action_subdepartmentFragment_self

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("url", this.url)
        result.putString("title", this.title)
        // If URLType is neither Parcelable nor Serializable, urlType is left out and the receiving
        // side reads Generic.
        if (Parcelable::class.java.isAssignableFrom(URLType::class.java)) {
          result.putParcelable("urlType", this.urlType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(URLType::class.java)) {
          result.putSerializable("urlType", this.urlType as Serializable)
        }
        return result
      }
  }

  public companion object {
    public fun actionGlobalArticlePagerFragment(
      articleId: String? = null,
      payload: NavigationPayload? = null,
      articleQuery: String? = null
    ): NavDirections = MainGraphDirections.actionGlobalArticlePagerFragment(articleId, payload,
        articleQuery)

    public fun actionGlobalFlavorSelectorFragment(): NavDirections =
        MainGraphDirections.actionGlobalFlavorSelectorFragment()

    public fun actionGlobalGalleryFragment(
      galleryData: GalleryData,
      departament: String,
      articleId: String
    ): NavDirections = MainGraphDirections.actionGlobalGalleryFragment(galleryData, departament,
        articleId)

    /**
     * Here forceRegwall defaults to false when the caller omits it.
     */
    public fun actionGlobalLoginFragment(forceRegwall: Boolean = false): NavDirections =
        MainGraphDirections.actionGlobalLoginFragment(forceRegwall)

    public fun actionGlobalSettingsGraph(): NavDirections =
        MainGraphDirections.actionGlobalSettingsGraph()

    public fun actionGlobalSubdepartmentFragment(
      url: String,
      title: String,
      urlType: URLType = Generic
    ): NavDirections = MainGraphDirections.actionGlobalSubdepartmentFragment(url, title, urlType)

    /**
     * The paywall parameter may be null and is passed on as given.
     */
    public fun actionGlobalSubscriptionFragment(paywall: PayWall?): NavDirections =
        MainGraphDirections.actionGlobalSubscriptionFragment(paywall)

    public fun actionGlobalUpdateAvailableDialog(): NavDirections =
        MainGraphDirections.actionGlobalUpdateAvailableDialog()

    /**
     * This returns the nested class typed only as NavDirections, and urlType defaults to Generic
     * as in the global subdepartment action.
     */
    public fun actionSubdepartmentFragmentSelf(
      url: String,
      title: String,
      urlType: URLType = Generic
    ): NavDirections = ActionSubdepartmentFragmentSelf(url, title, urlType)
  }
}
