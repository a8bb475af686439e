package fetcher

import android.content.Context
import android.net.Uri
import ch.nzz.mobile.R
import ch.nzz.mobile.data.model.LatestArticlesResponse
import com.squareup.moshi.Moshi
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Asks the backend for the latest articles, newest first, as the widgets show them. The address is the
 * setting `latest_articles_url` (the replacement server on this machine); the app's Koin graph
 * (widgetModule) gives the context and the JSON parser.
 */
class ArticleFetcher : KoinComponent {

    private val context: Context by inject()
    private val moshi: Moshi by inject()
    private val client = OkHttpClient()

    /** The latest [count] articles; throws when the backend can't be reached or answers with an error. */
    suspend fun fetchLatestArticles(count: Int): LatestArticlesResponse = withContext(Dispatchers.IO) {
        val url = Uri.parse(context.getString(R.string.latest_articles_url)).buildUpon()
            .appendQueryParameter("limit", count.toString()).build().toString()
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} from $url")
            moshi.adapter(LatestArticlesResponse::class.java).fromJson(response.body!!.source())
                ?: throw IOException("No articles from $url")
        }
    }
}
