/*
 * Holds the SharedPreferences key names for location, onboarding progress, baum data with its
 * timestamp, and read articles, on top of PreferencesRepository.
 */
package ch.nzz.vamp.data.repository

import android.content.SharedPreferences

class AppPreferencesRepository(sharedPreferences: SharedPreferences) :
    PreferencesRepository(sharedPreferences) {

    companion object {
        const val GEMEINDE = "gemeinde"
        const val COUNTRY = "country"
        const val REGION = "region"
        const val ON_BOARDING_COUNTER_KEY = "on_boarding_count"
        const val ON_BOARDING_SUBMITTED_KEY = "on_boarding_submitted"
        /**
         * Unlike its neighbours, this is the number 2, not a key name.
         */
        const val MAX_ON_BOARDING_COUNTER_KEY = 2
        const val BAUM_KEY = "baum"
        const val BAUM_TIMESTAMP_KEY = "baum_timestamp"
        const val READ_ARTICLES = "readArticles"
    }
}
