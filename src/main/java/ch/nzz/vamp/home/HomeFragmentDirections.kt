/*
 * Builds the NavDirections the home screen hands to navigation. Three nested classes carry
 * arguments: each keeps its values as fields, packs them into a new Bundle under fixed string keys
 * whenever arguments is read, and reports a fixed action id from R. The companion's factory
 * functions are the entry points. They return those classes, an ActionOnlyNavDirections for the
 * onboarding action, which has no arguments, or the global actions from MainGraphDirections.
 * equals and hashCode compare every field, so two directions built from equal values count as
 * equal.
 */
package ch.nzz.vamp.home

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ch.nzz.vamp.MainGraphDirections
import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.PayWall
import ch.nzz.vamp.data.model.GalleryData
import ch.nzz.vamp.presentation.ui.webview.NavigationPayload
import ch.nzz.vamp.subdepartment.URLType
import java.io.Serializable

class HomeFragmentDirections {
    /**
     * Every argument is nullable, so this direction can open the pager with any mix of article id,
     * payload and query left out.
     */
    class ActionHomeFragmentToArticlePagerFragment(
        val articleId: String?,
        val payload: NavigationPayload?,
        val articleQuery: String?
    ) :
        NavDirections {
        /**
         * Lets callers build the action with all three arguments null, which matches the companion
         * factory's defaults.
         */
        constructor() :
                this(null, null, null)

        /**
         * A new Bundle is built on each read, so changing one doesn't affect later reads. Keys are
         * written even when their values are null.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("articleId", this.articleId)
            // Parcelable wins over Serializable when NavigationPayload implements both. If it
            // implements neither, the "payload" key is left out and nothing is thrown, unlike the
            // image overlay args reader.
            if (Parcelable::class.java.isAssignableFrom(NavigationPayload::class.java)) {
                result.putParcelable("payload", this.payload as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(NavigationPayload::class.java)) {
                result.putSerializable("payload", this.payload as Serializable?)
            }

            result.putString("articleQuery", this.articleQuery)
            return result
        }

        /**
         * This id must name an action declared on the home destination in the navigation graph, or
         * NavController rejects the navigation.
         */
        override val actionId: Int get() {
            return R.id.action_homeFragment_to_articlePagerFragment
        }

        /**
         * Fields are compared in declaration order with !=, which in Kotlin calls equals and
         * handles null, so two null fields count as equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            } else if (other !is ActionHomeFragmentToArticlePagerFragment) {
                return false
            } else {
                if (this.articleId != other.articleId) {
                    return false
                } else if (this.payload != other.payload) {
                    return false
                } else {
                    if (this.articleQuery != other.articleQuery) {
                        return false
                    }
                    return true
                }
            }
        }

        override fun hashCode(): Int {
            // Combines the fields on base 31, with null counted as 0. For example, with articleId
            // and payload null and articleQuery "a": 0, then 31*0+0 = 0, then 31*0+97 = 97.
            var result = if (this.articleId != null) this.articleId.hashCode() else 0
            result = 31 * result + if (this.payload != null) this.payload.hashCode() else 0
            result = 31 * result + if (this.articleQuery != null) this.articleQuery.hashCode() else 0
            return result
        }

        override fun toString(): String {
            return "ActionHomeFragmentToArticlePagerFragment(articleId=" + this.articleId + ", payload=" + this.payload + ", articleQuery=" + this.articleQuery + ")"
        }
    }

    /**
     * Both arguments are non-null and there is no empty constructor, so a title and a url must
     * always be supplied.
     */
    class ActionHomeFragmentToSimpleWebViewFragment(
        val title: String,
        val url: String
    ) :
        NavDirections {
        /**
         * The destination can find the values only under these exact keys.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("title", this.title)
            result.putString("url", this.url)
            return result
        }

        override val actionId: Int get() {
            return R.id.action_homeFragment_to_simpleWebViewFragment
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            } else if (other !is ActionHomeFragmentToSimpleWebViewFragment) {
                return false
            } else {
                if (this.title != other.title) {
                    return false
                } else if (this.url != other.url) {
                    return false
                } else {
                    return true
                }
            }
        }

        override fun hashCode(): Int {
            // No null checks are needed because both fields are non-null. For example, title "a"
            // (97) and url "b" (98) give 31*97+98 = 3105.
            var result = this.title.hashCode()
            result = 31 * result + this.url.hashCode()
            return result
        }

        override fun toString(): String {
            return "ActionHomeFragmentToSimpleWebViewFragment(title=" + this.title + ", url=" + this.url + ")"
        }
    }

    /**
     * urlType is required here; the Generic default exists only on the companion factory.
     */
    class ActionHomeFragmentToSubdepartmentFragment(
        val url: String,
        val title: String,
        val urlType: URLType
    ) :
        NavDirections {
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("url", this.url)
            result.putString("title", this.title)
            // As with the pager payload, Parcelable is tried first, and urlType is left out of the
            // Bundle if URLType implements neither interface. The cast is non-null because the
            // field is.
            if (Parcelable::class.java.isAssignableFrom(URLType::class.java)) {
                result.putParcelable("urlType", this.urlType as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(URLType::class.java)) {
                result.putSerializable("urlType", this.urlType as Serializable)
            }

            return result
        }

        override val actionId: Int get() {
            return R.id.action_homeFragment_to_subdepartmentFragment
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            } else if (other !is ActionHomeFragmentToSubdepartmentFragment) {
                return false
            } else {
                if (this.url != other.url) {
                    return false
                } else if (this.title != other.title) {
                    return false
                } else {
                    if (this.urlType != other.urlType) {
                        return false
                    }
                    return true
                }
            }
        }

        override fun hashCode(): Int {
            var result = this.url.hashCode()
            result = 31 * result + this.title.hashCode()
            result = 31 * result + this.urlType.hashCode()
            return result
        }

        override fun toString(): String {
            return "ActionHomeFragmentToSubdepartmentFragment(url=" + this.url + ", title=" + this.title + ", urlType=" + this.urlType + ")"
        }
    }

    companion object {
        /**
         * The defaults of three nulls give a direction equal to one made with the empty
         * constructor.
         */
        fun actionHomeFragmentToArticlePagerFragment(
            articleId: String? = null,
            payload: NavigationPayload? = null,
            articleQuery: String? = null
        ): NavDirections {
            return HomeFragmentDirections.ActionHomeFragmentToArticlePagerFragment(
                articleId,
                payload,
                articleQuery
            )
        }

        /**
         * No arguments travel with this action, so the library's ActionOnlyNavDirections is used
         * in place of a nested class.
         */
        fun actionHomeFragmentToOnboardingFragment(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_homeFragment_to_onboardingFragment)
        }

        fun actionHomeFragmentToSimpleWebViewFragment(title: String, url: String): NavDirections {
            return HomeFragmentDirections.ActionHomeFragmentToSimpleWebViewFragment(title, url)
        }

        /**
         * Omitting urlType picks URLType.Generic.
         */
        fun actionHomeFragmentToSubdepartmentFragment(
            url: String,
            title: String,
            urlType: URLType = URLType.Generic
        ): NavDirections {
            return HomeFragmentDirections.ActionHomeFragmentToSubdepartmentFragment(
                url,
                title,
                urlType
            )
        }

        /**
         * From here on, each function only forwards to MainGraphDirections, so these global
         * actions behave the same as when they are started through that class from any other
         * screen.
         */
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
