/*
 * Keeps decoded bitmaps with their alt text and caption in memory, keyed by URL, and mirrors each
 * entry's last-use time into SharedPreferences, so ages survive a restart even though the bitmaps
 * do not. One process-wide instance from getInstance holds an access-ordered map and a running
 * byte total. setImage adds entries and evicts from the least recently used end. getImage drops
 * entries past the age limit and refreshes the rest. cleanUpCache, also run on construction,
 * prunes stored timestamps that have aged out.
 */
package ch.nzz.mobile.ImageViewer

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap

/**
 * Manages the in-memory cache for images with timestamp persistence.
 * This is a singleton class to ensure only one instance manages the cache.
 */
class NZZImageViewerCacheManager private constructor(context: Context) : INZZImageViewerCacheManager {
    companion object {
        @Volatile
        private var INSTANCE: NZZImageViewerCacheManager? = null
        private const val CACHE_MAX_AGE = 6 * 60 * 60 * 1000L // 6 hours
        /** The bitmaps together take at most an eighth of the heap; the least recently used go first. */
        private val CACHE_MAX_SIZE = Runtime.getRuntime().maxMemory() / 8


        fun getInstance(context: Context): NZZImageViewerCacheManager {
            // Double-checked locking: the volatile read skips the lock once the instance exists,
            // and the second check inside synchronized stops two threads that both saw null from
            // building two instances.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: NZZImageViewerCacheManager(context).also { INSTANCE = it }
            }
        }
    }

    private val context = context
    /**
     * The third argument true orders entries by access, so every get moves a key to the end and
     * keys.first() is the least recently used.
     */
    private val cacheMap: MutableMap<String, CachedImageData> = LinkedHashMap(0, 0.75f, true)
    private var currentCacheSize = 0
    private val preferences: SharedPreferences = context.getSharedPreferences("NZZImageViewerCache", Context.MODE_PRIVATE)

    init {
        cleanUpCache()
    }

    override fun setImage(url: String, bitmap: Bitmap, altText: String?, caption: String?) {
        val timestamp = System.currentTimeMillis()
        val imageSize = bitmap.byteCount

        cacheMap[url]?.let {
            currentCacheSize -= it.size
        }
        val cachedImageData = CachedImageData(bitmap, timestamp, imageSize, altText, caption, url)
        cacheMap[url] = cachedImageData
        currentCacheSize += imageSize
        saveCacheTimestamp(url, timestamp)
        // Evicts oldest-first until the total is under the limit, but never the last entry, so a
        // bitmap larger than the limit on its own stays; with a 256 MB heap the limit is 32 MB.
        while (currentCacheSize > CACHE_MAX_SIZE && cacheMap.size > 1) {
            removeImage(cacheMap.keys.first())
        }
    }

    override fun getImage(url: String): CachedImageData? {
        val cachedData = cacheMap[url]
        return cachedData?.let {
            val currentTime = System.currentTimeMillis()
            // Expiry slides: a hit resets the timestamp, so only an image unused for more than the
            // age limit (21,600,000 ms) is dropped here.
            if (currentTime - it.timestamp > CACHE_MAX_AGE) {
                removeImage(url)
                null
            } else {
                it.timestamp = currentTime
                saveCacheTimestamp(url, currentTime)
                it
            }
        }
    }

    fun isImageCached(url: String): Boolean {
        return cacheMap.containsKey(url)
    }

    private fun saveCacheTimestamp(url: String, timestamp: Long) {
        preferences.edit().putLong(url, timestamp).apply()
    }

    private fun loadCacheTimestamps(): Map<String, Long> {
        val allPrefs = preferences.all
        val timestamps = mutableMapOf<String, Long>()
        for ((key, value) in allPrefs) {
            if (value is Long) {
                timestamps[key] = value
            }
        }
        return timestamps
    }

    private fun removeImage(url: String) {
        val removedImageData = cacheMap[url]
        if (removedImageData != null) {
            currentCacheSize -= removedImageData.size
            cacheMap.remove(url)
        }
        // Also for URLs not in memory: after a restart, cleanUpCache finds only stored timestamps.
        preferences.edit().remove(url).apply()
    }

    override fun cleanUpCache() {
        val currentTime = System.currentTimeMillis()
        val timestamps = loadCacheTimestamps()
        val toRemove = timestamps.filter { (_, timestamp) -> currentTime - timestamp > CACHE_MAX_AGE }
        toRemove.forEach { (url, _) -> removeImage(url) }
    }
}
