/*
 * Builds NavDirections objects for the navigation actions that lead out of the settings screen.
 * Each companion factory wraps its argument in a private data class. That class pairs a fixed
 * action id from R with a Bundle that holds the argument under a string key. Callers only see the
 * NavDirections interface. The private constructor leaves the companion factories as the only
 * entry point.
 */
package ch.nzz.vamp.settings

import android.os.Bundle

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import ch.nzz.vamp.R

class SettingsFragmentDirections private constructor() {
  private data class ActionToUserSettings(
    public val title: String
  ) : NavDirections {
    public override val actionId: Int = R.id.action_settingsFragment_to_userSettingsFragment

    public override val arguments: Bundle
      get() {
        // A new Bundle is built on every read of arguments. Changing a returned Bundle therefore
        // never alters this object. The value is stored under the key "title".
        val result = Bundle()
        result.putString("title", this.title)
        return result
      }

    public override fun toString(): String =
        "ActionSettingsFragmentToUserSettingsFragment(title=$title)"
  }

  private data class ActionToCountrySettings(
    public val defaultCountry: String
  ) : NavDirections {
    public override val actionId: Int = R.id.action_settingsFragment_to_countrySettingsFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The destination gets the country string under the key "defaultCountry", exactly as
        // passed, including an empty string.
        result.putString("defaultCountry", this.defaultCountry)
        return result
      }

    public override fun toString(): String =
        "ActionSettingsFragmentToCountrySettingsFragment(defaultCountry=$defaultCountry)"
  }

  private data class ActionToAudioSettings(
    public val currentAutoplay: Boolean
  ) : NavDirections {
    public override val actionId: Int = R.id.action_settingsFragment_to_audioSettingsFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("currentAutoplay", this.currentAutoplay)
        return result
      }

    public override fun toString(): String =
        "ActionSettingsFragmentToAudioSettingsFragment(currentAutoplay=$currentAutoplay)"
  }

  public companion object {
    public fun actionSettingsFragmentToUserSettingsFragment(title: String): NavDirections =
        ActionToUserSettings(title)

    public fun actionSettingsFragmentToCountrySettingsFragment(defaultCountry: String): NavDirections
        = ActionToCountrySettings(defaultCountry)

    /**
     * This action is the only one without an argument, so an id-only directions object is enough
     * and no data class is needed.
     */
    public fun actionSettingsFragmentToNotificationSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_notificationSettingsFragment)

    public fun actionSettingsFragmentToAudioSettingsFragment(currentAutoplay: Boolean):
        NavDirections = ActionToAudioSettings(currentAutoplay)
  }
}
