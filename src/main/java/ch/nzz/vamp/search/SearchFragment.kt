/*
 * Shows search results in a child WebviewFragment and acts as that page's listener and JS bridge
 * host, with most host callbacks returning null, false or only logging. The page URL comes from
 * setUrl or onNewUri if one of them already ran, otherwise from the saved state after recreation,
 * otherwise from searchViewModel. onViewCreated binds the view, sets the title and adds the
 * webview once. It then observes the activity-wide user, and each emission stores it and calls
 * search(). search() hands this fragment, the user and the title to ShareManager.
 */
package ch.nzz.vamp.search

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.navigation.fragment.navArgs
import ch.nzz.mobile.R
import ch.nzz.vamp.audio.model.Track
import ch.nzz.vamp.data.model.User
import ch.nzz.vamp.data.model.WebViewElement
import ch.nzz.vamp.presentation.ui.webview.JSBridge
import ch.nzz.vamp.views.ContextMenuHost
import databinding.SearchBinding
import logging.Logs
import main.MainViewModel
import managers.ShareManager
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import searchui.SearchViewModel
import timber.log.Timber
import tracking.Analytics
import page.MainViewModelHost
import webview.SearchListener
import webview.WebviewFragment

class SearchFragment : Fragment(R.layout.fragment_search), SearchListener, MainViewModelHost {

    /**
     * Activity-scoped, so it is shared with the activity's other fragments; its user LiveData
     * drives search() on every emission.
     */
    private val sharedViewModel: MainViewModel by activityViewModel()

    override val hostViewModel: MainViewModel
        get() = sharedViewModel

    private val searchViewModel: SearchViewModel by navArgs()
    private val shareManager: ShareManager by inject()
    private val analytics: Analytics by inject()

    /**
     * Non-null only between onViewCreated and onDestroyView; every access goes through ?. so late
     * callbacks do nothing.
     */
    private var binding: SearchBinding? = null
    /**
     * May be set before the view exists; onViewCreated only fills it when it is still null.
     */
    private var url: String? = null
    private var user: User? = null
    /**
     * Assigned in onViewCreated; getTitle() or search() before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var title: String

    override fun isSearchEnabled(): Boolean = true

    override fun getTitle(): String {
        return title
    }

    override fun getMode(): Int {
        return SEARCH_FLAGS
    }

    override fun onAudioEvent(
        url: String?,
        track: Track?,
        channel: String?,
        buId: String?,
        merge: String?,
        colorName: String?
    ) {
        search()
    }

    override fun shouldOverrideLoad(url: String?, active: String?): Boolean {
        return false
    }

    override fun onSearchCleared() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        logScreenExit()
        binding = null
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        // Falls back to the navigation argument's URL so the restore branch in onViewCreated
        // always finds a value, even when no page was reported yet.
        savedInstanceState.putString(BUNDLE_URL, url ?: searchViewModel.url)
        super.onSaveInstanceState(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logScreenEnter()
        binding = SearchBinding.bind(requireView())
        if (savedInstanceState != null) {
            // A URL already set via setUrl or onNewUri wins over the saved one; a missing saved
            // URL throws IllegalArgumentException.
            if (url == null) {
                url = savedInstanceState.getString(BUNDLE_URL)
                    ?: throw IllegalArgumentException(ERROR_URL_REQUIRED)
            }
        } else {
            if (url == null) {
                url = searchViewModel.url
            }
        }
        title = getString(R.string.search_basic_title)

        binding?.let {
            it.searchView.setupView(searchViewModel.query)
            it.toolbarBackIcon.setOnClickListener {
                search()
            }
        }
        // With no URL, no webview is added and the container stays empty.
        url?.let { url ->
            if (childFragmentManager.findFragmentByTag("WebviewFragment") == null) {
                val webViewFragment = WebviewFragment.newInstance(
                    url,
                    false,
                    supportsTextMode = true,
                    isInFragment = true,
                    webViewElement = WebViewElement.HEADER
                )
                childFragmentManager.commit {
                    add(R.id.webViewContainer, webViewFragment, "WebviewFragment")
                }
            }
        }
        // Bound to the view lifecycle; LiveData also delivers its current value when the view
        // starts, so search() runs at least once if a value is set.
        sharedViewModel.user.observe(viewLifecycleOwner) { user = it; search() }
    }

    override fun setUrl(url: String) {
        this.url = url
    }

    private fun logScreenEnter() {
        val arguments = analytics.getTracker().screenName(searchViewModel)
        val name = if (arguments != null) {
            "SearchFragment, arguments: $arguments"
        } else {
            "SearchFragment"
        }
        Logs.logger.event("ScreenEnter")
        Logs.logger.info(name)
    }

    private fun logScreenExit() {
        Logs.logger.event("ScreenExit")
        Logs.logger.info("SearchFragment")
    }

    fun search() {
        // The user may be null when nobody is signed in.
        shareManager.share(this, user, title)
    }

    // JSBridge.Host of the results page; its context and activity are Fragment.getContext() and getActivity().
    // Search results have no article, section context menu, bookmarks or thunder events of their own.

    override val articleId: String?
        get() = null

    override val department: String?
        get() = null

    override val thunderEventsTracker: JSBridge.ThunderEventsTracker?
        get() = null

    override val bookmarkHandler: JSBridge.BookmarksHandler?
        get() = null

    override val contextMenuHost: ContextMenuHost?
        get() = null

    // The page moved on (e.g. a new query): that page is the one kept in the saved state.
    override fun onNewUri(uri: String) {
        url = uri
    }

    override fun metadataLoaded(
        articleId: String?,
        track: ch.nzz.vamp.audio.Track?,
        sharingUrl: String?,
        channel: String?,
        nzzPath: String?,
        title: String?
    ) {
        Timber.tag("SearchFragment").d("Metadata of %s loaded", articleId)
    }

    override fun onThunderError(exception: Exception?) {
        Timber.tag("SearchFragment").w(exception, "Thunder elements could not be loaded")
    }

    // The results page is loaded without a tracking header.
    override fun injectTrackingHeader() = Unit

    companion object {
        private const val BUNDLE_URL = "bundle_url"
        private const val ERROR_URL_REQUIRED = "URL param in sub department is required."
        /**
         * Returned as-is by getMode().
         */
        private const val SEARCH_FLAGS = 0
    }
}
