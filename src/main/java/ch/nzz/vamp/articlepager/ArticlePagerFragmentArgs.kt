/*
 * Carries the pager screen's three optional arguments (article id, navigation payload and query)
 * into and out of a Bundle. toBundle writes each value under its own key. fromBundle reads the
 * same keys back and yields null for any key that is absent, so a round trip gives back equal
 * values.
 */
package ch.nzz.vamp.articlepager

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import ch.nzz.vamp.presentation.ui.webview.NavigationPayload
import java.io.Serializable

data class ArticlePagerFragmentArgs(
  val articleId: String? = null,
  val payload: NavigationPayload? = null,
  val articleQuery: String? = null
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("articleId", this.articleId)
    // Whether the payload is parceled or serialized depends on which interface NavigationPayload
    // implements at runtime. If it implements neither, no payload key is written and fromBundle
    // later yields null.
    if (Parcelable::class.java.isAssignableFrom(NavigationPayload::class.java)) {
      result.putParcelable("payload", this.payload)
    } else if (Serializable::class.java.isAssignableFrom(NavigationPayload::class.java)) {
      result.putSerializable("payload", this.payload as Serializable?)
    }
    result.putString("articleQuery", this.articleQuery)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ArticlePagerFragmentArgs {
      // Uses this class's loader so the payload's own class can be found when the bundle is read.
      bundle.classLoader = ArticlePagerFragmentArgs::class.java.classLoader
      val __articleId : String?
      if (bundle.containsKey("articleId")) {
        __articleId = bundle.getString("articleId")
      } else {
        __articleId = null
      }
      val __payload : NavigationPayload?
      if (bundle.containsKey("payload")) {
        if (Parcelable::class.java.isAssignableFrom(NavigationPayload::class.java) ||
            Serializable::class.java.isAssignableFrom(NavigationPayload::class.java)) {
          __payload = bundle.get("payload") as NavigationPayload?
        } else {
          // Reached only when a payload key exists but NavigationPayload implements neither
          // supported interface.
          throw UnsupportedOperationException(NavigationPayload::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __payload = null
      }
      val __articleQuery : String?
      if (bundle.containsKey("articleQuery")) {
        __articleQuery = bundle.getString("articleQuery")
      } else {
        __articleQuery = null
      }
      return ArticlePagerFragmentArgs(__articleId, __payload, __articleQuery)
    }
  }
}
