/*
 * Lists genders and gives each one a lowercase ID, with Unknown mapped to an empty ID.
 */
package ch.nzz.vamp.objects

import java.util.Locale

enum class Gender {
    Male, Female, Unknown;

    fun getID(): String {
        return when (this) {
            Male, Female -> name.lowercase(Locale.ROOT)
            else -> ""
        }
    }
}
