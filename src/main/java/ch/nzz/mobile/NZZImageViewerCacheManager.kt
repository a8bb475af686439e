package ch.nzz.mobile

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap

class NZZImageViewerCacheManager(private val context: Context) {
    /**
     * Only timestamps persist; bitmaps live in memory alone.
     */
    private val cache: MutableMap<String, Pair<Long, Bitmap>> = mutableMapOf()
    private val preferences: SharedPreferences = context.getSharedPreferences(
        "NZZImageViewerCache",
        Context.MODE_PRIVATE
    )

    /**
     * Runs while the in-memory map is still empty, so only stored timestamps are pruned.
     */
    init {
        cleanUpCache()
    }

    fun setImage(url: String, bitmap: Bitmap) {
        val currentTime = System.currentTimeMillis()
        cache[url] = Pair(currentTime, bitmap)
        saveCacheTimestamp(url, currentTime)
    }

    /**
     * No age check here; bitmaps stay until this instance is discarded.
     */
    fun getImage(url: String): Bitmap? {
        return cache[url]?.second
    }

    private fun saveCacheTimestamp(url: String, timestamp: Long) {
        preferences.edit().putLong(url, timestamp).apply()
    }

    private fun loadCacheTimestamps(): Map<String, Long> {
        return preferences.all.filterValues { it is Long }
            .mapValues { it.value as Long }
    }

    private fun cleanUpCache() {
        val currentTime = System.currentTimeMillis()
        val timestamps = loadCacheTimestamps()
        // An entry exactly CACHE_MAX_AGE old is kept.
        val expiredUrls = timestamps.filter { (_, timestamp) ->
            currentTime - timestamp > CACHE_MAX_AGE
        }.keys

        expiredUrls.forEach { url ->
            cache.remove(url)
            preferences.edit().remove(url).apply()
        }
    }
}
