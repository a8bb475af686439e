/*
 * Supplies the rows of a home-screen article list widget by fetching the latest articles over the
 * network and caching them as JSON in default shared preferences. onCreate restores the cached
 * list and fetch time. onDataSetChanged refreshes them at most once per cool-off window, and
 * getCount, getViewAt and getItemId all read the same in-memory articles list. Each row gets a
 * title, a relative date, a teaser image loaded synchronously and a click intent that opens the
 * article URL.
 */
package app.widget

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.text.format.DateUtils
import android.util.Log
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import androidx.preference.PreferenceManager
import ch.nzz.mobile.MainActivity
import ch.nzz.mobile.R
import ch.nzz.mobile.data.model.ArticleMetadata
import ch.nzz.mobile.data.model.ImageSrcSet
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import fetcher.ArticleFetcher
import java.time.Instant
import java.util.Date
import kotlinx.coroutines.runBlocking

class ArticleWidgetFactory constructor(private val context: Context) : RemoteViewsService.RemoteViewsFactory {
    companion object {
        /**
         * Keys shared by onCreate and onDataSetChanged; the list is stored as Moshi JSON and the
         * time as epoch milliseconds.
         */
        const val LATEST_ARTICLES_KEY = "LATEST_ARTICLES_KEY"
        const val LAST_FETCH_LATEST_ARTICLES_KEY = "LAST_FETCH_LATEST_ARTICLES_KEY"
    }

    private val articleFetcher = ArticleFetcher()
    private val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    private val jsonAdapter: JsonAdapter<List<ArticleMetadata>> =
        moshi.adapter<List<ArticleMetadata>>()
    private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Replaced whole on a successful fetch, and kept at its last value when a fetch throws.
     */
    private var articles: List<ArticleMetadata> = emptyList()
    /**
     * Zero means never fetched, so the first onDataSetChanged always passes the cool-off check.
     */
    private var lastFetchMillis: Long = 0L

    /**
     * Restoring the saved time lets the cool-off outlast a recreated factory; unparseable JSON
     * leaves the list empty.
     */
    override fun onCreate() {
        prefs.getString(LATEST_ARTICLES_KEY, null)?.let {
            articles = runCatching { jsonAdapter.fromJson(it) }.getOrNull() ?: emptyList()
            lastFetchMillis = prefs.getLong(LAST_FETCH_LATEST_ARTICLES_KEY, 0L)
        }
    }

    override fun onDataSetChanged() {
        runBlocking {
            try {
                // cool-off period
                if (System.currentTimeMillis() - lastFetchMillis < 900_000) {
                    // 900_000 ms is 15 minutes, so a call at 10:10 after a fetch at 10:00 returns
                    // here and keeps the cached list.
                    return@runBlocking
                }

                val articleCount = if (context.resources.getBoolean(R.bool.MULTIPLE_WIDGETS_ENABLED)) 20 else 10
                val latestArticlesResponse = articleFetcher.fetchLatestArticles(articleCount)

                articles = latestArticlesResponse.data.map { it.metadata }

                // Set only after the fetch succeeds, so an exception leaves the old time and the
                // next call retries.
                lastFetchMillis = System.currentTimeMillis()
                // commit writes synchronously, in keeping with the blocking runBlocking call
                // around it.
                prefs.edit()
                    .putString(LATEST_ARTICLES_KEY, jsonAdapter.toJson(articles))
                    .putLong(LAST_FETCH_LATEST_ARTICLES_KEY, lastFetchMillis)
                    .commit()
            } catch (e: Exception) {
                Log.e("Widget", "Failed to fetch latest articles", e)
            }
        }
    }

    override fun onDestroy() {
        // no-op
    }

    override fun getCount() = articles.size

    override fun getViewAt(position: Int): RemoteViews {
        val article = articles[position]
        val row = RemoteViews(context.packageName, R.layout.article_widget_item)
        row.setTextViewText(R.id.title, article.title)
        val publicationDate = Date.from(Instant.parse(article.publicationDate))
        // Minute resolution, with the first character title-cased for the primary locale, so "in 2
        // hours" becomes "In 2 hours"; Instant.parse expects an ISO-8601 instant.
        val relativeTimeSpanString = DateUtils
            .getRelativeTimeSpanString(publicationDate.time, System.currentTimeMillis(), 60000)
            .toString()
            .let { it.replaceFirstChar { first -> first.titlecase(context.resources.configuration.locales.get(0)) } }
        row.setTextViewText(R.id.relative_publication_date, relativeTimeSpanString)

        // use 1:1 srcSet
        val crops = article.teaserImage?.crops
        // Prefers the "1:1" crop, otherwise the first crop of any ratio.
        val sortedSrcSet = crops
            ?.find { it.name == "1:1" }?.srcSet
            ?: crops?.firstOrNull()?.srcSet
        // Sorting by ascending width means the narrowest source is loaded.
        val imageSrc: ImageSrcSet? = sortedSrcSet?.sortedWith(ImageSrcSetWidthComparator())?.firstOrNull()
        if (imageSrc != null) {
            try {
                // Blocks this thread for up to 2000 ms; if loading fails, the row is returned
                // without a teaser bitmap.
                Glide.with(context)
                    .asBitmap()
                    .load(imageSrc.url)
                    .transform(RoundedCorners(56))
                    .timeout(2000)
                    .submit()
                    .get()
                    .let { row.setImageViewBitmap(R.id.teaser_image, it) }
            } catch (e: Exception) {
                Log.e("Widget", "Failed to load teaser image", e)
            }
        }

        // Fill in the onClick PendingIntent Template using the
        // specific article for each item individually
        val fillInIntent = Intent(context, MainActivity::class.java).apply {
            data = Uri.parse(article.url)
            action = Intent.ACTION_VIEW
        }
        // The platform merges this into the collection's pending intent template, so only the URL
        // and action differ per row.
        row.setOnClickFillInIntent(R.id.title_container, fillInIntent)
        return row
    }

    override fun getLoadingView(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.article_widget_item)
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun getItemId(position: Int): Long {
        // The id comes from the hash of nzzId, or 0 when that is null.
        return articles[position].nzzId?.hashCode()?.toLong() ?: 0L
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    /**
     * Orders by width only, smallest first.
     */
    class ImageSrcSetWidthComparator : Comparator<ImageSrcSet> {
        override fun compare(o1: ImageSrcSet, o2: ImageSrcSet) = compareValues(o1.width, o2.width)
    }
}
