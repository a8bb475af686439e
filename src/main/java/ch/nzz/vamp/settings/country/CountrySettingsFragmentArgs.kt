/*
 * Carries the country settings page's one required String argument, kept in a Bundle under
 * "defaultCountry"; toBundle writes it and fromBundle reads it back into a new instance.
 */
package ch.nzz.vamp.settings.country

import android.os.Bundle
import androidx.navigation.NavArgs

data class CountrySettingsFragmentArgs(
    val defaultCountry: String
) : NavArgs {
    /** The country page's name for [defaultCountry]. */
    val countryType get() = defaultCountry

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("defaultCountry", this.defaultCountry)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CountrySettingsFragmentArgs {
            bundle.classLoader = CountrySettingsFragmentArgs::class.java.classLoader
            val __defaultCountry : String?
            if (bundle.containsKey("defaultCountry")) {
                __defaultCountry = bundle.getString("defaultCountry")
                // A key that is present but holds null is rejected too, because the property is
                // non-null, so fromBundle either returns a country string or throws
                // IllegalArgumentException.
                if (__defaultCountry == null) {
                    throw IllegalArgumentException("Argument \"defaultCountry\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"defaultCountry\" is missing and does not have an android:defaultValue")
            }
            return CountrySettingsFragmentArgs(__defaultCountry)
        }
    }
}
