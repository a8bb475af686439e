/*
 * Builds the navigation actions that can start from the gallery screen. The nested data class
 * packs a gallery and a start position into the arguments for the move to the image overlay. Each
 * global action in the companion passes its arguments unchanged to MainGraphDirections, so callers
 * here can reach those targets without importing the main graph. The private constructor leaves
 * the companion as the only entry point.
 */
package ch.nzz.vamp.gallery.gallery

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import ch.nzz.vamp.MainGraphDirections
import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.PayWall
import ch.nzz.vamp.data.model.GalleryData
import ch.nzz.vamp.presentation.ui.webview.NavigationPayload
import ch.nzz.vamp.subdepartment.URLType
import java.io.Serializable

class GalleryFragmentDirections private constructor() {
    data class ActionGalleryFragmentToImageOverlayFragment(
        public val galleryData: GalleryData,
        public val currentIndex: Int,
    ) : NavDirections {
        /**
         * The navigator picks the target screen in the navigation graph by this id.
         */
        public override val actionId: Int =
            R.id.action_galleryFragment_to_imageOverlayFragment

        /**
         * This is a getter, so each read builds a new Bundle from the current property values.
         */
        public override val arguments: Bundle
            @SuppressWarnings("CheckResult")
            get() {
                val result = Bundle()
                // The key "galleryData" and the Parcelable-first order match
                // GalleryFragmentArgs.toBundle. The overlay's arguments read the value back under
                // this key.
                if (Parcelable::class.java.isAssignableFrom(GalleryData::class.java)) {
                    result.putParcelable("galleryData", this.galleryData as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(GalleryData::class.java)) {
                    result.putSerializable("galleryData", this.galleryData as Serializable)
                } else {
                    throw UnsupportedOperationException(GalleryData::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The index is stored with no range check; for example, 7 is passed on as 7 even
                // when the gallery holds fewer images.
                result.putInt("currentIndex", this.currentIndex)
                return result
            }
    }

    companion object {
        /**
         * All three parameters default to null, so a caller may give any subset of them.
         */
        public fun actionGlobalArticlePagerFragment(
            articleId: String? = null,
            payload: NavigationPayload? = null,
            articleQuery: String? = null,
        ): NavDirections =
            MainGraphDirections.actionGlobalArticlePagerFragment(articleId, payload,
                articleQuery)

        public fun actionGlobalSubscriptionFragment(paywall: PayWall?): NavDirections =
            MainGraphDirections.actionGlobalSubscriptionFragment(paywall)

        public fun actionGlobalLoginFragment(forceRegwall: Boolean = false): NavDirections =
            MainGraphDirections.actionGlobalLoginFragment(forceRegwall)

        /**
         * urlType falls back to URLType.Generic when the caller leaves it out.
         */
        public fun actionGlobalSubdepartmentFragment(
            url: String,
            title: String,
            urlType: URLType = URLType.Generic,
        ): NavDirections = MainGraphDirections.actionGlobalSubdepartmentFragment(url, title,
            urlType)

        public fun actionGlobalGalleryFragment(
            galleryData: GalleryData,
            departament: String,
            articleId: String,
        ): NavDirections = MainGraphDirections.actionGlobalGalleryFragment(galleryData,
            departament, articleId)

        public fun actionGlobalSettingsGraph(): NavDirections =
            MainGraphDirections.actionGlobalSettingsGraph()

        public fun actionGlobalFlavorSelectorFragment(): NavDirections =
            MainGraphDirections.actionGlobalFlavorSelectorFragment()

        public fun actionGlobalUpdateAvailableDialog(): NavDirections =
            MainGraphDirections.actionGlobalUpdateAvailableDialog()

        /**
         * This is the only companion function that does not go through MainGraphDirections. It
         * returns the nested data class, so two calls with equal arguments give equal directions.
         */
        public fun actionGalleryFragmentToImageOverlayFragment(
            galleryData: GalleryData,
            currentIndex: Int,
        ): NavDirections = ActionGalleryFragmentToImageOverlayFragment(galleryData, currentIndex)
    }
}
