/*
 * Holds the onboarding submit step's nullable region, which is written to a Bundle under "region"
 * and read back from one; at runtime, Region's type decides whether it travels as a Parcelable or
 * a Serializable.
 */
package ch.nzz.vamp.onboarding

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import ch.nzz.vamp.data.model.Region
import java.io.Serializable

data class OnboardingSubmitFragmentArgs(
  val region: Region?
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a Region that implements both is stored as a Parcelable, and
    // a null region is stored under the key as well.
    if(Parcelable::class.java.isAssignableFrom(Region::class.java)) {
      result.putParcelable("region", this.region as Parcelable?)
    } else if(Serializable::class.java.isAssignableFrom(Region::class.java)) {
      result.putSerializable("region", this.region as Serializable?)
    } else {
      throw UnsupportedOperationException(Region::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): OnboardingSubmitFragmentArgs {
      // The class loader is set first so that bundle.get can rebuild a Parcelable Region from the
      // app's own classes.
      bundle.classLoader = OnboardingSubmitFragmentArgs::class.java.classLoader
      val __region : Region?
      if (bundle.containsKey("region")) {
        if (Parcelable::class.java.isAssignableFrom(Region::class.java) ||
            Serializable::class.java.isAssignableFrom(Region::class.java)) {
          __region = bundle.get("region") as Region?
        } else {
          throw UnsupportedOperationException(Region::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // The key must be present even when its value is null, and a bundle from toBundle always
        // has it.
        throw IllegalArgumentException("Required argument \"region\" is missing and does not have an android:defaultValue")
      }
      return OnboardingSubmitFragmentArgs(__region)
    }
  }
}
