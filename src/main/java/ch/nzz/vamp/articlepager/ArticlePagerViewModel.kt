/*
 * Builds the list of pages for the article pager, either from a single article id or from a
 * navigation payload, and publishes it through the articles LiveData. Both loaders form each page
 * URL by appending an id to the webview base URL from the loaded config. They post the result, so
 * they may run off the main thread. loadData also stores in currentIndex the page that matches the
 * payload, and it sets status to ERROR when it cannot build a list.
 */
package ch.nzz.vamp.articlepager

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import ch.nzz.vamp.data.model.ArticleModel
import ch.nzz.vamp.data.model.TrackInfo
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.extensions.formatBookmarkId
import ch.nzz.vamp.objects.Status
import ch.nzz.vamp.presentation.ui.common.AndroidBaseViewModel
import ch.nzz.vamp.presentation.ui.webview.NavigationPayload
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import timber.log.Timber

/**
 * Supplies the view model with the Android Application and a ConfigRepository taken from the Koin
 * graph.
 */
val articlePagerModule = module {
    viewModel {
        ArticlePagerViewModel(
                androidApplication(),
                get())
    }
}

class ArticlePagerViewModel(application: Application, private val configRepository: ConfigRepository) : AndroidBaseViewModel(application) {
    private val _articles = MutableLiveData<List<ArticleModel>>()
    val articles: LiveData<List<ArticleModel>>
        get() = _articles
    /**
     * Index of the page that matches the payload id. It keeps its previous value when no document
     * matches.
     */
    var currentIndex = 0

    /** Returns the id with prefix `ld.` attached if is needed */
    fun String.withLdPrefix(): String = if (!startsWith("ld.") && !Regex("\\d\\.\\d+$").matches(this)) "ld.$this" else this

    fun loadArticle(articleId: String, articleQuery: String?) {

        val newArticles = ArrayList<ArticleModel>()

        // Called once the config has loaded; with no webview URL in it, nothing is posted and no error status is set.
        configRepository.config?.general?.webview?.url?.let { baseWebViewUrl ->

            val id = articleId.substringAfterLast("/").withLdPrefix()
            val articleUrl = "$baseWebViewUrl/$id"

            newArticles.add(ArticleModel(id, articleUrl, "", query = articleQuery))

            Timber.d("Articles ($articleId), url = $articleUrl ")

            _articles.postValue(newArticles)
        }
    }

    /**
     * @param forceLoad When this is true the function will load the data even if there is alredy something loaded
     * */
    fun loadData(payload: NavigationPayload, forceLoad: Boolean = false) {
        // Skips loading when a list is already set, unless forceLoad is true.
        if (forceLoad || _articles.value == null) {

            val payloadId = payload.id
            if (payloadId == null) {
                status.postValue(Status.ERROR)
                return
            }
            // Keeps the text after the last dot, so "ld.123" gives "123".
            val articleId = payloadId.substringAfterLast(".")

            val documentsUrls = payload.metadata?.documentsUrls
            if (!documentsUrls.isNullOrEmpty()) {
                var hasArticle = false
                configRepository.config?.general?.webview?.url?.let { baseWebViewUrl ->

                    val newArticles = ArrayList<ArticleModel>()

                    documentsUrls.forEachIndexed { index, url ->

                        val rawId = url.substringAfterLast("/")
                        val id = rawId.withLdPrefix()
                        val articleUrl = "$baseWebViewUrl/$id"
                        // Audio metadata is looked up by the prefixed id, while the page itself
                        // stores the raw id.
                        val trackInfo = payload.metadata?.mp3?.get(id)

                        newArticles.add(ArticleModel(rawId, articleUrl, payload.title,
                                trackInfo = trackInfo?.let { TrackInfo(it.url, it.title, it.catchline, it.image, null, null) }))

                        Timber.d("Articles ($id), url = $articleUrl, trackInfo (${trackInfo?.url}, ${trackInfo?.title}, ${trackInfo?.image}) ")

                        // Three forms of the payload id are compared with the prefixed document
                        // id. If several documents match, the last one wins.
                        if (articleId == id || articleId.formatBookmarkId() == id || payloadId.withLdPrefix() == id) {
                            currentIndex = index
                        }
                    }

                    _articles.postValue(newArticles)
                    hasArticle = true
                }
                // hasArticle stays false only when the config has no webview URL.
                if (!hasArticle) status.postValue(Status.ERROR)
            } else {
                // Without document URLs, the pager shows only the payload's own article.
                val id = payloadId.withLdPrefix()
                var hasArticle = false
                configRepository.config?.general?.webview?.url?.let { baseWebViewUrl ->

                    val newArticles = ArrayList<ArticleModel>()
                    val urlStr = "$baseWebViewUrl/$id"

                    newArticles.add(ArticleModel(id, urlStr, payload.title))

                    Timber.d("Articles ($id), url = $urlStr ")

                    _articles.postValue(newArticles)
                    hasArticle = true
                }
                if (!hasArticle) status.postValue(Status.ERROR)
            }

        }
    }

}
