/*
 * Builds NavDirections objects that pair a global navigation action id with a Bundle of arguments,
 * for the login, subdepartment, subscription, article pager and gallery destinations. Each data
 * class builds a new Bundle every time its arguments property is read, writing each value under a
 * string key that the receiving destination must read back under the same name. The companion
 * object's functions are the entry points: they either forward their parameters to a data class or
 * wrap a bare action id when there are no arguments.
 */
package ch.nzz.vamp

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ch.nzz.vamp.data.model.PayWall
import ch.nzz.vamp.data.model.GalleryData
import ch.nzz.vamp.presentation.ui.webview.NavigationPayload
import ch.nzz.vamp.subdepartment.URLType
import java.io.Serializable

class MainGraphDirections {
  /**
   * With the default of false, callers can start the ordinary login flow without passing anything.
   */
  data class ActionGlobalLoginFragment(
    val forceRegwall: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_loginFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("forceRegwall", this.forceRegwall)
        return result
      }
  }

  data class ActionGlobalSubdepartmentFragment(
    val url: String,
    val title: String,
    val urlType: URLType = URLType.Generic
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_subdepartmentFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("url", this.url)
        result.putString("title", this.title)
        // The class check picks how urlType is stored: as a Parcelable if URLType implements it,
        // otherwise as a Serializable. If it is neither, the "urlType" key is left out without an
        // error, unlike the subscription and gallery directions, which throw.
        if (Parcelable::class.java.isAssignableFrom(URLType::class.java)) {
          result.putParcelable("urlType", this.urlType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(URLType::class.java)) {
          result.putSerializable("urlType", this.urlType as Serializable)
        }
        return result
      }
  }

  data class ActionGlobalSubscriptionFragment(
    val paywall: PayWall?
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_subscriptionFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The cast is to a nullable type, so a null paywall is still written under "paywall" and
        // the destination finds the key holding null.
        if (Parcelable::class.java.isAssignableFrom(PayWall::class.java)) {
          result.putParcelable("paywall", this.paywall as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(PayWall::class.java)) {
          result.putSerializable("paywall", this.paywall as Serializable?)
        } else {
          // This is thrown when arguments is read during navigation, not when the direction object
          // is constructed.
          throw UnsupportedOperationException(PayWall::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  data class ActionGlobalArticlePagerFragment(
    val articleId: String? = null,
    val payload: NavigationPayload? = null,
    val articleQuery: String? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_articlePagerFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // putString accepts null, so the "articleId" and "articleQuery" keys are present even when
        // their values are null. For example, a direction built with only a payload carries all
        // three keys, and two of them are null.
        result.putString("articleId", this.articleId)
        if (Parcelable::class.java.isAssignableFrom(NavigationPayload::class.java)) {
          result.putParcelable("payload", this.payload as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(NavigationPayload::class.java)) {
          result.putSerializable("payload", this.payload as Serializable?)
        }
        result.putString("articleQuery", this.articleQuery)
        return result
      }
  }

  data class ActionGlobalGalleryFragment(
    val galleryData: GalleryData,
    val departament: String,
    val articleId: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_galleryFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // galleryData is non-null, so the cast is non-nullable and the "galleryData" key always
        // holds a real value.
        if (Parcelable::class.java.isAssignableFrom(GalleryData::class.java)) {
          result.putParcelable("galleryData", this.galleryData as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(GalleryData::class.java)) {
          result.putSerializable("galleryData", this.galleryData as Serializable)
        } else {
          throw UnsupportedOperationException(GalleryData::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The keys must match the receiving argument names exactly, spelling included.
        result.putString("departament", this.departament)
        result.putString("articleId", this.articleId)
        return result
      }
  }

  companion object {
    /**
     * ActionOnlyNavDirections carries just the action id and an empty argument Bundle.
     */
    public fun actionGlobalUpdateAvailableDialog(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_updateAvailableDialog)

    public fun actionGlobalSettingsGraph(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_settings_graph)

    /**
     * The default values here match those of the data classes, so callers get the same behaviour
     * whether they use the factory or the constructor.
     */
    public fun actionGlobalLoginFragment(forceRegwall: Boolean = false): NavDirections =
        ActionGlobalLoginFragment(forceRegwall)

    public fun actionGlobalSubdepartmentFragment(
      url: String,
      title: String,
      urlType: URLType = URLType.Generic
    ): NavDirections = ActionGlobalSubdepartmentFragment(url, title, urlType)

    public fun actionGlobalSubscriptionFragment(paywall: PayWall?): NavDirections =
        ActionGlobalSubscriptionFragment(paywall)

    public fun actionGlobalArticlePagerFragment(
      articleId: String? = null,
      payload: NavigationPayload? = null,
      articleQuery: String? = null
    ): NavDirections = ActionGlobalArticlePagerFragment(articleId, payload, articleQuery)

    public fun actionGlobalGalleryFragment(
      galleryData: GalleryData,
      departament: String,
      articleId: String
    ): NavDirections = ActionGlobalGalleryFragment(galleryData, departament, articleId)

    /**
     * Like the update and settings actions, this passes no arguments to its destination.
     */
    public fun actionGlobalFlavorSelectorFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_flavorSelectorFragment)
  }
}
