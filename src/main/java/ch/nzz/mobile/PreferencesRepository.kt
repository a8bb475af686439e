/*
 * Stores string lists in SharedPreferences as string sets; a missing key reads back as an empty
 * list.
 */
package ch.nzz.mobile

import android.content.SharedPreferences

class PreferencesRepository(
    private val sharedPreferences: SharedPreferences
) {
    fun getStringArray(key: String): List<String> {
        return sharedPreferences.getStringSet(key, emptySet())?.toList() ?: listOf()
    }

    /**
     * The set conversion drops duplicates and order, and apply() writes asynchronously.
     */
    fun putStringArray(key: String, list: List<String>) {
        sharedPreferences.edit().putStringSet(key, list.toSet()).apply()
    }
}
