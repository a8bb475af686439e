/*
 * Wraps a SharedPreferences instance in typed get and put helpers for subclasses. Each write opens
 * its own editor and saves it with apply, so every call is persisted separately and
 * asynchronously.
 */
package ch.nzz.vamp.data.repository

import android.content.SharedPreferences

abstract class PreferencesRepository(sharedPreferences: SharedPreferences) {

    val preferences: SharedPreferences = sharedPreferences

    /**
     * Reads the stored set as a list, appends, then writes it back as a set, so a duplicate is
     * dropped: adding "a" to {"a"} still stores {"a"}.
     */
    fun addStringToSet(key: String, stringToAdd: String) {
        val list = getStringArray(key).toMutableList()
        list.add(stringToAdd)
        preferences.edit().putStringSet(key, setOf(*list.toTypedArray())).apply()
    }

    fun clear() {
        preferences.edit().clear().apply()
    }

    fun getBooleanValue(key: String, defaultValue: Boolean) = preferences.getBoolean(key, defaultValue)

    fun getIntValue(key: String, defaultValue: Int) = preferences.getInt(key, defaultValue)

    fun getLongValue(key: String, defaultValue: Long): Long = preferences.getLong(key, defaultValue)

    fun getStringArray(key: String): List<String> {
        // An absent key yields an empty list; element order follows the set's iteration.
        return preferences.getStringSet(key, emptySet())?.toList() ?: listOf()
    }

    fun getStringValue(key: String, defaultValue: String?): String? = preferences.getString(key, defaultValue)

    fun putBooleanValue(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    fun putIntValue(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    fun putLongValue(key: String, value: Long) {
        preferences.edit().putLong(key, value).apply()
    }

    /**
     * Android's editor treats a null value as removing the key.
     */
    fun putStringValue(key: String, value: String?) {
        preferences.edit().putString(key, value).apply()
    }
}
