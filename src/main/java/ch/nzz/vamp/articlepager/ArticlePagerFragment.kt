/*
 * Shows articles in a ViewPager. ArticlePagerViewModel loads them either from a navigation payload
 * or from a single article id, the latter once the shared MainViewModel's config has loaded. Each
 * time the selected page changes, showPage makes that article current and tells MainViewModel its
 * URL, its read state and its bookmark id; the toolbar and bottom bar then act on the current
 * article. The pages' JS bridges report metadata, bookmarks and tracking events back through the
 * host interfaces. The reported track, sharing URL and title are cached per article id and win
 * over the article model's own values.
 */
package ch.nzz.vamp.articlepager

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager.widget.ViewPager
import ch.nzz.mobile.R
import ch.nzz.vamp.MainActivity
import ch.nzz.vamp.MainViewModel
import ch.nzz.vamp.audio.PlaybackService
import ch.nzz.vamp.audio.Track
import ch.nzz.vamp.data.model.ArticleModel
import ch.nzz.vamp.databinding.FragmentArticlePagerBinding
import ch.nzz.vamp.extensions.formatBookmarkId
import ch.nzz.vamp.objects.DocType
import ch.nzz.vamp.objects.Status
import ch.nzz.vamp.presentation.ui.webview.JSBridge
import ch.nzz.vamp.presentation.ui.webview.Metadata
import ch.nzz.vamp.tracking.TrackingManager
import ch.nzz.vamp.views.ContextMenuHost
import ch.nzz.vamp.views.bottombararticle.BottomBarArticleView
import articlebar.BottomBarArticleListener
import page.MainViewModelHost
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import ch.nzz.vamp.audio.model.Track as PlaylistTrack

/**
 * Swipes between articles: the documents of a navigation payload, or the one article named by
 * articleId. Each page is a WebviewFragment; their JS bridges talk to this fragment as host.
 */
class ArticlePagerFragment : Fragment(R.layout.fragment_article_pager), MainViewModelHost, JSBridge.BookmarksHandler,
    JSBridge.ThunderEventsTracker, BottomBarArticleListener {

    private val args: ArticlePagerFragmentArgs by navArgs()
    private val viewModel: ArticlePagerViewModel by viewModel()
    private val mainViewModel: MainViewModel by sharedViewModel()

    override val hostViewModel: MainViewModel
        get() = mainViewModel

    private val trackingManager: TrackingManager by inject()

    /**
     * Non-null only between onViewCreated and onDestroyView. Observers and page callbacks read it
     * through safe calls, so calls arriving after the view is gone do nothing.
     */
    private var binding: FragmentArticlePagerBinding? = null
    private var currentArticle: ArticleModel? = null

    /** What the pages reported when loaded (metadataLoaded), by article id. */
    private val loadedTracks = HashMap<String, Track>()
    private val loadedSharingUrls = HashMap<String, String>()
    private val loadedTitles = HashMap<String, String>()

    // Host's context and activity are Fragment.getContext() and getActivity().

    override val articleId: String?
        get() = currentArticle?.id

    override val department: String?
        get() = currentArticle?.title

    override val thunderEventsTracker: JSBridge.ThunderEventsTracker?
        get() = this

    override val bookmarkHandler: JSBridge.BookmarksHandler?
        get() = this

    // Article pages have no section context menu.
    override val contextMenuHost: ContextMenuHost?
        get() = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentArticlePagerBinding.bind(view)
        this.binding = binding

        binding.articleViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                showPage(position)
            }
        })
        binding.headerToolbar.shareButton.setOnClickListener { shareCurrentArticle(true) }
        (binding.bottomBar as BottomBarArticleView).listener = this

        // Each new list replaces the adapter. The saved currentIndex is clamped into range so that
        // a shorter or empty list selects an existing page. For example, index 7 with 5 articles
        // becomes 4, and an empty list gives 0.
        viewModel.articles.observe(viewLifecycleOwner) { articles ->
            val pager = this.binding?.articleViewPager ?: return@observe
            pager.adapter = ArticlePagerAdapter(articles, childFragmentManager)
            val index = viewModel.currentIndex.coerceIn(0, (articles.size - 1).coerceAtLeast(0))
            pager.setCurrentItem(index, false)
            // setCurrentItem does not report the first page, so it is shown here.
            showPage(index)
        }
        // An ERROR status, whether it comes from the view model or is posted below when no id was
        // given, leaves the screen by popping the back stack.
        viewModel.status.observe(viewLifecycleOwner) { status ->
            if (status == Status.ERROR) {
                Timber.tag("ArticlePager").w("No article to show (articleId=${args.articleId}, payload=${args.payload?.id})")
                findNavController().popBackStack()
            }
        }

        val payload = args.payload
        val id = args.articleId
        // A payload always triggers a load. An id loads only while no list exists yet. With
        // neither, the screen reports ERROR.
        when {
            payload != null -> viewModel.loadData(payload)
            // The view model keeps its list across view re-creation, so it is loaded once, when the config has loaded.
            id != null && viewModel.articles.value == null -> mainViewModel.configState.observe(viewLifecycleOwner) {
                // The check is repeated because configState can emit more than once; only an
                // emission that finds no list yet starts the load.
                if (viewModel.articles.value == null) viewModel.loadArticle(id, args.articleQuery)
            }
            id == null -> viewModel.status.postValue(Status.ERROR)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun showPage(position: Int) {
        // A position outside the adapter's list, or a call made before any adapter is set, returns
        // without changing the current article.
        val article = (binding?.articleViewPager?.adapter as? ArticlePagerAdapter)?.articles?.getOrNull(position) ?: return
        viewModel.currentIndex = position
        currentArticle = article
        (getActivity() as? MainActivity)?.articlePagerTag = article.id
        mainViewModel.setCurrentArticleUrl(article.url)
        mainViewModel.addReadArticle(article.id)
        // onBookmarkClicked uses the same formatBookmarkId form, so the bar's state and its toggle
        // refer to one id.
        mainViewModel.setArticleBarArticle(article.id.formatBookmarkId())
        updateBottomBar()
    }

    private fun updateBottomBar() {
        val article = currentArticle ?: return
        // Play shows when the page has reported a track or the model has an audio URL. An article
        // without trackInfo therefore shows it only after its page's metadataLoaded delivers a
        // track.
        binding?.bottomBarContent?.bottomBarPlay?.isVisible =
            loadedTracks[article.id] != null || article.trackInfo?.url != null
    }

    private fun shareCurrentArticle(fromToolbar: Boolean) {
        val article = currentArticle ?: return
        // Page-reported values come first. The URL falls back to shareUrl, then url; the title
        // falls back to the model's title, then an empty string.
        val url = loadedSharingUrls[article.id] ?: article.shareUrl ?: article.url
        val title = loadedTitles[article.id] ?: article.title ?: ""
        trackingManager.share(article.id, title, fromToolbar)
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, title)
            .putExtra(Intent.EXTRA_TEXT, url)
        startActivity(Intent.createChooser(send, title))
    }

    /** Plays the current article's audio as a one-track playlist and shows the mini player. */
    private fun playCurrentArticle() {
        val article = currentArticle ?: return
        // A page-reported track is copied into a playlist track along with the article's trackInfo
        // and url. Without one, the track is built from the article model.
        val track = loadedTracks[article.id]?.let {
            PlaylistTrack(it.description, it.imageUrl, it.soundUrl, it.podcast, it.componentId, it.componentName, it.componentUrl, article.trackInfo, article.url)
        } ?: PlaylistTrack(article)
        val context = getContext() ?: return
        val intent = Intent(context, PlaybackService::class.java)
            .setAction("playlist")
            .putParcelableArrayListExtra("playlist", arrayListOf(track))
        context.startService(intent)
        mainViewModel.showMediaPlayerSmallView()
    }

    // The bottom bar (BottomBarArticleView): bookmark, share and play the article shown

    override fun onBookmarkClicked() {
        currentArticle?.let { mainViewModel.toggleBookmark(it.id.formatBookmarkId()) }
    }

    override fun onShareClicked() = shareCurrentArticle(false)

    override fun onPlayClicked() = playCurrentArticle()

    /**
     * MainViewModel reports the bookmark state here, and the bookmark button's selection and label
     * follow it.
     */
    override fun onArticleSavePosition(saved: Boolean) {
        binding?.bottomBarContent?.bottomBarBookmark?.isSelected = saved
        binding?.bottomBarContent?.bottomBarBookmark?.setText(if (saved) R.string.article_bar_bookmarked else R.string.article_bar_bookmark)
    }

    override fun onNewUri(uri: String) {
        mainViewModel.setCurrentArticleUrl(uri)
    }

    override fun metadataLoaded(
        articleId: String?,
        track: Track?,
        sharingUrl: String?,
        channel: String?,
        nzzPath: String?,
        title: String?
    ) {
        // Metadata without an id cannot be matched to a page, so it is dropped.
        val id = articleId ?: return
        // Pages report the id as "ld.123"; the pager may hold it without the prefix.
        val key = (binding?.articleViewPager?.adapter as? ArticlePagerAdapter)?.articles
            ?.firstOrNull { it.id == id || "ld.${it.id}" == id }?.id ?: id
        // Example: a page reports "ld.123" while the pager holds "123". The key becomes "123", so
        // lookups by currentArticle.id find the cached values. An id that matches no article is
        // kept as reported.
        track?.let { loadedTracks[key] = it }
        sharingUrl?.let { loadedSharingUrls[key] = it }
        title?.let { loadedTitles[key] = it }
        // Only the visible article's bar is refreshed; data for other pages waits until showPage
        // selects them.
        if (key == currentArticle?.id) updateBottomBar()
    }

    override fun trackEvent(metadata: Metadata, docType: DocType, host: JSBridge.Host?) {
        mainViewModel.trackThunderEvent(metadata, docType, host)
    }

    override fun onThunderError(exception: Exception?) {
        Timber.tag("ArticlePager").w(exception, "Thunder elements could not be loaded")
    }

    // Article pages are loaded without a tracking header.
    override fun injectTrackingHeader() = Unit

    /**
     * Bookmark changes from the JS bridge reach MainViewModel with the id as the page gave it.
     * onBookmarkClicked, by contrast, formats the id first.
     */
    override fun addBookmark(id: String) {
        mainViewModel.addBookmark(id)
    }

    override fun removeBookmark(id: String) {
        mainViewModel.removeBookmark(id)
    }
}
