/*
 * Caches decoded bitmaps, with their alt text and captions, in memory by URL, and stores each
 * entry's last-use time in shared preferences so expiry survives a restart. getOrCreate holds one
 * process-wide instance, whose init purges timestamps older than four hours. getEntry drops
 * expired entries and refreshes live ones. put replaces any entry for the URL, then evicts least
 * recently used entries while the byte total exceeds the budget.
 */
package ch.nzz.mobile.ImageViewer

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import imageviewer.CachedImageData

class ImageCacheManager private constructor(context: Context) {

    companion object {
        private var instance: ImageCacheManager? = null

        /**
         * The first call builds the instance from the application context; later calls return it
         * and ignore their argument.
         */
        fun getOrCreate(context: Context): ImageCacheManager =
            instance ?: synchronized(this) {
                instance ?: ImageCacheManager(context.applicationContext).also {
                    instance = it
                }
            }
    }

    private val prefs: SharedPreferences =
        context.getSharedPreferences("NZZImageViewerCache", Context.MODE_PRIVATE)
    // Access-ordered map of cached images keyed by URL
    private val entries = LinkedHashMap<String, CachedImageData>(0, 0.75f, true)
    /**
     * Sum of getSize over the entries in the map, kept in step by put and removeEntry.
     */
    private var currentSize = 0
    // The bitmaps together take at most an eighth of the heap; put drops the least recently used.
    private val maxSize = Runtime.getRuntime().maxMemory() / 8

    init {
        evictExpired()
    }

    /**
     * Keeps only Long values from the preferences file; other types are skipped.
     */
    private fun loadTimestamps(): MutableMap<String, Long> {
        return prefs.all
            .filterValues { it is Long }
            .mapValuesTo(mutableMapOf()) { (it.value as Long) }
    }

    private fun removeEntry(url: String) {
        entries[url]?.let { entry ->
            currentSize -= entry.getSize()
            entries.remove(url)
        }
        // Also for URLs not held in memory: after a restart, evictExpired finds only stored timestamps.
        prefs.edit().remove(url).apply()
    }

    private fun saveTimestamp(url: String, timestamp: Long) {
        prefs.edit().putLong(url, timestamp).apply()
    }

    /**
     * A timestamp saved five hours ago gives 18,000,000 > 14,400,000 and is removed; exactly four
     * hours is kept.
     */
    fun evictExpired() {
        val now = System.currentTimeMillis()
        // Entries expire after four hours
        loadTimestamps()
            .filter { now - it.value > 14400000L }
            .keys.forEach(::removeEntry)
    }

    fun getEntry(url: String): CachedImageData? {
        // Reading the map moves the entry to the most recently used end.
        val entry = entries[url] ?: return null
        val now = System.currentTimeMillis()
        if (now - entry.getTimestamp() > 14400000L) {
            removeEntry(url)
            return null
        }
        entry.setTimestamp(now)
        saveTimestamp(url, now)
        return entry
    }

    /**
     * Neither checks expiry nor changes access order, unlike getEntry.
     */
    fun containsEntry(url: String): Boolean = entries.containsKey(url)

    fun put(url: String, bitmap: Bitmap, altText: String?, caption: String?, subcaption: String?) {
        val now = System.currentTimeMillis()
        val size = bitmap.byteCount

        // Subtracts the replaced bitmap so its bytes are not counted twice.
        entries[url]?.let { existing ->
            currentSize -= existing.getSize()
        }

        val newEntry = CachedImageData(
            bitmap,
            now,
            size,
            altText,
            caption,
            subcaption,
            url
        )
        entries[url] = newEntry
        currentSize += size
        saveTimestamp(url, now)
        // The first key is the least recently used; the newest entry stays even when it alone
        // exceeds the budget.
        while (currentSize > maxSize && entries.size > 1) {
            removeEntry(entries.keys.first())
        }
    }
}
