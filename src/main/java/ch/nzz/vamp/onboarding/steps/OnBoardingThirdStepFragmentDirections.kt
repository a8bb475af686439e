/*
 * Navigation directions from the third onboarding step to the submit screen, carrying an optional
 * region under the "region" argument key. The companion factory builds the action, and a new
 * bundle is built each time arguments is read.
 */
package ch.nzz.vamp.onboarding.steps

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.Region
import java.io.Serializable

class OnBoardingThirdStepFragmentDirections private constructor() {
  public data class ActionToOnboardingSubmitFragment(
    public val region: Region?,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_onBoardingThirdStepFragment_to_onboardingSubmitFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // Parcelable is checked first, so a region type implementing both interfaces is stored as
        // Parcelable; a null region is stored as a null value under the same key.
        if (Parcelable::class.java.isAssignableFrom(Region::class.java)) {
          result.putParcelable("region", this.region as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Region::class.java)) {
          result.putSerializable("region", this.region as Serializable?)
        } else {
          throw UnsupportedOperationException(Region::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    public override fun toString(): String =
        "ActionOnBoardingThirdStepFragmentToOnboardingSubmitFragment(region=$region)"
  }

  public companion object {
    public
        fun actionOnBoardingThirdStepFragmentToOnboardingSubmitFragment(region: Region?): NavDirections =
        ActionToOnboardingSubmitFragment(region)
  }
}
