/*
 * Passes its SharedPreferences to PreferencesRepository and declares string constants used as
 * preference key names for user-related settings.
 */
package ch.nzz.vamp.data.repository

import android.content.SharedPreferences

class UserPreferencesRepository(sharedPreferences: SharedPreferences) :
    PreferencesRepository(sharedPreferences) {

    companion object {
        const val USER = "user"
        const val AUDIO_AUTO_PLAY = "audio_auto_play"
        const val REGION = "region"
        const val COUNTRY = "country"
        const val GEMEINDE = "gemeinde"
        const val READ_ARTICLES = "readArticles"
    }
}
