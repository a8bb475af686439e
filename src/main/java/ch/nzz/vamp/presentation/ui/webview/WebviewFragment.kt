/*
 * Shows a web page in a VampWebView and keeps that page in step with app state from the shared
 * MainViewModel. onCreate takes the url, entry id, query and page-type flags from saved state or
 * arguments. onCreateView either reuses a kept binding or inflates and sets up a new WebView.
 * onViewCreated subscribes to LiveData that push bookmarks, read articles, the user and the
 * municipality into the page through evaluateJavascript. loadPage waits until a user is known and,
 * for article or department pages, until the matching current URL has arrived. pageCompleted sets
 * pageFinished, which later decides whether onDestroyView keeps the binding for reuse.
 */
package ch.nzz.vamp.presentation.ui.webview

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.webkit.CookieManager
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import ch.nzz.vamp.MainViewModel
import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.Municipalities
import ch.nzz.vamp.data.model.TrackingObject
import ch.nzz.vamp.data.model.User
import ch.nzz.vamp.data.model.WebViewElement
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.data.repository.ProfileManager
import ch.nzz.vamp.databinding.WebviewFragmentBinding
import ch.nzz.vamp.extensions.formatBookmarkId
import ch.nzz.vamp.home.HomeFragment
import ch.nzz.vamp.tracking.Tracker
import ch.nzz.vamp.tracking.TrackingManager
import ch.nzz.vamp.utils.Performance
import net.norrorel.sdk.CMPConsentTool
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

/**
 * As a Tracker it runs each tracking object as JavaScript in the page; as a context-menu listener
 * it navigates to the URL the bridge passes in.
 */
class WebviewFragment : Fragment(), Tracker, JSBridge.ContextMenuListener {

    private val mainViewModel: MainViewModel by sharedViewModel()

    private val configRepository: ConfigRepository by inject()

    private val profileManager: ProfileManager by inject()

    private val trackingManager: TrackingManager by inject()

    /**
     * Assigned only in onCreateView; onDestroy and onDestroyView check isInitialized, while
     * loadPage and updateUser read it directly and so need onCreateView to have run first.
     */
    private lateinit var vampWebViewClient: VampWebViewClient

    /**
     * Null before the first onCreateView and after onDestroy; onDestroyView keeps it once
     * pageFinished is true, so the next onCreateView reattaches the same loaded view instead of
     * inflating a new one.
     */
    private var binding: WebviewFragmentBinding? = null

    private var user: User? = null

    private var isArticle = false
    private var isDepartment = false

    /**
     * Set only by the currentArticleUrl and currentDepartamentUrl observers; loadPage returns
     * early until the flag that matches isArticle or isDepartment is true.
     */
    private var articleReady = false
    private var departmentReady = false

    /**
     * Set true when onCreateView reuses a finished binding, and cleared by onDestroyView and by
     * every loadPage call that gets past its first check.
     */
    var loadPending = false

    private var url: String = ""
    private var entryId: String = ""
    private var urlQuery: String? = null
    private var withTabbar: Boolean = true
    /**
     * True once loadPage has issued a load, and false again whenever addUrl or a new user uid
     * changes what should be shown.
     */
    private var loaded: Boolean = false
    /**
     * Kept up to date by the scroll listener, saved in onSaveInstanceState and restored onto the
     * WebView in pageCompleted.
     */
    private var scrollPosition: Int = 0
    /**
     * Exactly the string passed to loadUrl, including any timestamp and the consent fragment, so
     * loadPage has to strip the timestamp before comparing it.
     */
    private var loadedUrl: String = ""
    /**
     * Set only in pageCompleted, so once true it stays true for this instance.
     */
    private var pageFinished = false
    private var performance: Performance? = null

    /**
     * Order matters: query params first, then the raw urlQuery, then the consent fragment last,
     * which must follow every query part. For example, url "/a?x=1", urlQuery "q=2" and a
     * timestamp give "/a?x=1&timestamp=<seconds>&q=2#cmpimport=<consent>". Any exception,
     * including requireContext() on a detached fragment, returns url unchanged.
     */
    private fun buildUrl(withTimestamp: Boolean): String {
        var urlWithTimestamp = ""
        try {
            val uriBuilder = url.toUri().buildUpon()

            if (withTimestamp) {
                // The value is in seconds, so two reloads within the same second produce the same
                // URL.
                val timestamp = System.currentTimeMillis() / 1000
                uriBuilder.appendQueryParameter("timestamp", timestamp.toString())
            }

            val uri = uriBuilder.build()
            urlWithTimestamp = uri.toString()

            urlQuery?.let {
                // The check uses the built uri, so if there is no timestamp and url has no query,
                // urlQuery opens the query with "?"; urlQuery is appended as given, so it must
                // already be a well-formed query string.
                val connector = if (uri.query == null) "?" else "&"
                urlWithTimestamp = "${uri}$connector$it"
            }

            val cmpConsent = CMPConsentTool.exportCMPData(requireContext())
            urlWithTimestamp = "$urlWithTimestamp#cmpimport=$cmpConsent"
        } catch (_: Exception) {
            // return the original url if we can't translate it
            urlWithTimestamp = url
        }
        return urlWithTimestamp
    }

    /**
     * The parent must be a HomeFragment or absent, because the cast throws on any other parent; it
     * returns 0 when there is no parent or no toolbar.
     */
    fun getHeaderOffset(): Int =
        (this.parentFragment as HomeFragment?)?.getHeaderToolbar()?.translationY?.toInt() ?: 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The page-type flags come only from arguments, which survive recreation, so they are not
        // written to saved state.
        isArticle = arguments?.getBoolean(isArticleKey) ?: false
        isDepartment = arguments?.getBoolean(isDepartmentKey) ?: false

        // Saved state wins over arguments, so a url changed by addUrl and the scroll position
        // survive recreation; loaded and scrollPosition come only from saved state.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString(urlParamKey, "")
            entryId = savedInstanceState.getString(idParamKey, "")
            urlQuery = savedInstanceState.getString(urlQueryParamKey)
            withTabbar = savedInstanceState.getBoolean(withTabbarParamKey, true)
            loaded = savedInstanceState.getBoolean(loadedKey, false)
            scrollPosition = savedInstanceState.getInt(scrollKey, 0)
        } else {
            arguments?.let { bundle ->
                url = bundle.getString(urlParamKey, "")
                withTabbar = bundle.getBoolean(withTabbarParamKey, true)
                entryId = bundle.getString(idParamKey, "")
                urlQuery = bundle.getString(urlQueryParamKey)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This is the reuse path: onDestroyView kept a finished binding and detached its root, so
        // the root can be returned again and only the client is rebound, skipping WebView setup.
        binding?.let {
            if (pageFinished && this::vampWebViewClient.isInitialized) {
                loadPending = true
                vampWebViewClient.bind(it)
                return it.root
            }
        }

        binding = WebviewFragmentBinding.inflate(inflater, container, false)

        // Third-party cookie acceptance is set per WebView, and webView here already reads the
        // freshly inflated binding.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)

        vampWebViewClient = VampWebViewClient(this, configRepository)
        binding?.let { vampWebViewClient.bind(it) }

        webView?.apply {

            visibility = View.VISIBLE

            settings.javaScriptEnabled = true
            settings.loadWithOverviewMode = true

            settings.allowFileAccessFromFileURLs = false
            settings.allowUniversalAccessFromFileURLs = false
            settings.domStorageEnabled = true

            // Color 0 is fully transparent, so the fragment's background shows through until the
            // page paints.
            setBackgroundColor(0)

            setLayerType(View.LAYER_TYPE_HARDWARE, null)

            (this@WebviewFragment.parentFragment as JSBridge.Host?)?.let { host ->
                addJavascriptInterface(
                    JSBridge(host, this@WebviewFragment, configRepository, profileManager),
                    "ReactNativeWebView"
                )
            }

            // The JavaScript interface above is added only when the parent fragment is a
            // JSBridge.Host; it must be in place before the first loadUrl for the page to see it.
            webViewClient = vampWebViewClient

            // View scroll listeners need API 23; below that, scrollPosition changes only through
            // resetScroll and restored state.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setOnScrollChangeListener { _, _, newScrollY, _, _ -> scrollPosition = newScrollY }
            }
        }

        // With the tab bar, the refresh spinner stops at headerHeight plus tabbarHeight pixels,
        // which places it below both bars.
        var progressViewEndOffset = resources.getDimensionPixelSize(R.dimen.headerHeight)
        if (withTabbar) {
            progressViewEndOffset += resources.getDimensionPixelSize(R.dimen.tabbarHeight)
        }

        binding?.apply {
            swipeRefreshLayout.setProgressViewEndTarget(true, progressViewEndOffset)
            swipeRefreshLayout.setOnRefreshListener {
                // Pull-to-refresh forces the load past loadPage's same-page check and adds a fresh
                // timestamp.
                loadPage(showProgress = false, forceReload = true, withTimestamp = true)
            }
        }

        return binding?.root
    }

    /**
     * This drops the binding even when onDestroyView kept it, so a destroyed fragment never holds
     * a view.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (this::vampWebViewClient.isInitialized) vampWebViewClient.unbind()
        binding = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the root from its old parent is what lets a kept binding be returned from the
        // next onCreateView; any exception here is ignored.
        try {
            (binding?.root?.parent as ViewGroup?)?.removeView(binding?.root)
            loadPending = false
        } catch (_: Exception) {}

        // Only an unfinished page is discarded, and onResume then loads it again.
        if (!pageFinished) {
            if (this::vampWebViewClient.isInitialized) vampWebViewClient.unbind()
            binding = null
            loadPending = false
        }
    }

    override fun onPause() {
        super.onPause()
        trackingManager.stopTracking()
        Timber.tag("StopTracking").i("${this.javaClass.simpleName} arguments: ${this.arguments}")
    }

    override fun onResume() {
        super.onResume()
        // On resume, tracking restarts only for a finished article or department page; other pages
        // start tracking only through pageCompleted.
        if (pageFinished && (articleReady || departmentReady)) {
            trackingManager.startTracking(this)
            Timber.tag("StartTracking").i("${this.javaClass.simpleName} arguments: ${this.arguments}")
        }
        // An unfinished page is reloaded on every resume without a timestamp, and loadPage still
        // waits for the user and the ready flags.
        if (!pageFinished) {
            loadPage(showProgress = true, forceReload = true, withTimestamp = false)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(urlParamKey, url)
        outState.putBoolean(withTabbarParamKey, withTabbar)
        outState.putString(idParamKey, entryId)
        outState.putString(urlQueryParamKey, urlQuery)
        outState.putBoolean(loadedKey, loaded)
        // The scroll offset is read from the WebView rather than from scrollPosition, so it is
        // saved even below API 23.
        webView?.let { outState.putInt(scrollKey, it.scrollY) }

        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Changes are posted to the view's message queue, and updateBookmarks then checks only
        // this fragment's entryId.
        mainViewModel.bookmarks.observe(
            viewLifecycleOwner,
            Observer { view.post { updateBookmarks() } }
        )
        mainViewModel.removedBookmarks.observe(
            viewLifecycleOwner,
            Observer { view.post { updateBookmarks() } }
        )
        mainViewModel.readArticles.observe(
            viewLifecycleOwner, Observer { articles -> view.post { articles?.forEach { readArticle(it) } } }
        )
        // The font size picked for articles (FontSizeSelector) is the page's text size.
        mainViewModel.articleTextZoom.observe(viewLifecycleOwner) { webView?.settings?.textZoom = it }

        mainViewModel.galleryClosed.observe(viewLifecycleOwner, Observer { enableSwiping(true) })

        mainViewModel.user.observe(viewLifecycleOwner, Observer { updateUser(it) })

        mainViewModel.gemeindeItem.observe(viewLifecycleOwner, Observer { updateGemeinde(it) })

        // Each non-null URL marks the page ready and navigates through addUrl, which also clears
        // loaded.
        if (isArticle) mainViewModel.currentArticleUrl.observe(viewLifecycleOwner, Observer { articleUrl ->
            articleUrl?.let {
                articleReady = true
                addUrl(it)
            }
        })

        if (isDepartment) mainViewModel.currentDepartamentUrl.observe(viewLifecycleOwner, Observer { departmentUrl ->
            departmentUrl?.let {
                departmentReady = true
                addUrl(it)
            }
        })
    }

    private val webView: VampWebView?
        get() = binding?.webview

    fun loadPage(showProgress: Boolean = true, forceReload: Boolean = false, withTimestamp: Boolean = false) {
        // A non-forced call for the page already loaded and finished is skipped. For example,
        // loadedUrl "/a?timestamp=5&q=2#cmpimport=c" strips to "/a?q=2#cmpimport=c", which equals
        // buildUrl(false) for url "/a" and urlQuery "q=2", so the call returns.
        if (stripTimestamp(loadedUrl) == stripTimestamp(buildUrl(false)) && loaded && !forceReload&& pageFinished) {
            return
        }

        // This is cleared before the readiness checks, so even a call that then returns early
        // clears it.
        loadPending = false

        if (isArticle && !articleReady) {
            return
        }

        if (isDepartment && !departmentReady) {
            return
        }

        // The user stays null until updateUser runs, and updateUser then calls addUrl to retry the
        // load.
        if (vampWebViewClient.user == null) {
            return
        }

        if (showProgress) {
            binding?.apply {
                webviewProgress.alpha = 1.0f
                webviewProgress.visibility = View.VISIBLE
            }
        }
        // The timer started here is stopped in pageCompleted, which measures the time from issuing
        // the load to page completion.
        loaded = true
        performance = Performance(Performance.Event.WEBVIEW_VAMP).start()
        loadedUrl = buildUrl(withTimestamp)

        webView?.loadUrl(loadedUrl)
    }

    private fun stripTimestamp(rawUrl: String): String {
        // The fragment, including the consent part, is kept, and each repeated key comes back once
        // with only its first value, because queryParameterNames is a set and getQueryParameter
        // returns the first match.
        return try {
            // Parse the raw URL into a URI object
            val uri = rawUrl.toUri()

            // Create a Uri.Builder, but clear all existing query parameters
            val builder = uri.buildUpon().clearQuery()

            // Iterate over all query parameter keys
            for (name in uri.queryParameterNames) {
                // If the key is not "timestamp", append it back
                if (name != "timestamp") {
                    // Use getQueryParameter() to get the value
                    builder.appendQueryParameter(name, uri.getQueryParameter(name))
                }
            }

            // Build the final Uri and convert to String
            builder.build().toString()

        } catch (e: Exception) {
            // Handle potential parsing errors (e.g., malformed URL)
            ""
        }
    }

    fun collapseBars() {
        webView?.fadeoutBars()
    }

    /**
     * Reflects later addUrl calls, unlike initialUrl.
     */
    val currentUrl: String
        get() = url

    /** The URL the fragment was created with, before any later addUrl. */
    val initialUrl: String
        get() = arguments?.getString(urlParamKey, "") ?: ""

    /**
     * A null value does nothing; the page must already define window.digitalData.page.pageInfo,
     * otherwise the script fails inside the page.
     */
    fun injectReferringElement(referringElement: String?) {
        referringElement?.let { previous ->
            val injectScript = """javascript:(function() {
                    window.digitalData.page.pageInfo.referringElement = "${previous.escapeJs()}"
                })()
            """
            webView?.evaluateJavascript(injectScript) { }
        }
    }

    fun enableSwipeToRefresh(value: Boolean) {
        webView?.pullToRefreshEnabled = value
    }
    fun hideLoadingSpinner() {
        binding?.webviewProgress?.visibility = View.GONE
    }
    fun onCommentsOpened() {
        webView?.commentsOpened = true
    }
    fun onCommentsClosed() {
        webView?.commentsOpened = false
    }
    fun scrollToTop() {
        webView?.scrollTo(0, 0)
        expandBars()
    }
    /**
     * Both values are cleared so that pageCompleted does not restore the old offset.
     */
    fun resetScroll() {
        scrollPosition = 0
        webView?.scrollY = 0
    }
    fun reload() {
        loadPage(showProgress = false, forceReload = true, withTimestamp = true)
    }
    fun injectTrackingHeader(trackingHeader: String) = injectReferringElement(trackingHeader)
    fun enableSwiping(value: Boolean) {
        webView?.enableSwiping(value)
    }
    fun expandBars() {
        webView?.fadeInBars()
    }
    /**
     * Calls that arrive while the fragment is not resumed are ignored, which leaves pageFinished
     * false so onResume loads the page again. Otherwise the progress bar fades out over 500 ms,
     * refreshing stops, tracking starts and the saved scroll offset is applied.
     */
    fun pageCompleted() {
        if (isResumed) {
            performance?.stop()
            pageFinished = true
            binding?.apply {
                webviewProgress.alpha = 1.0f
                webviewProgress.animate()
                    .alpha(0.0f)
                    .setDuration(500)
                    .setInterpolator(
                        DecelerateInterpolator()
                    )
                    .withEndAction { webviewProgress.visibility = View.GONE }
                    .start()
                swipeRefreshLayout.isRefreshing = false
            }

            getOrigin()
            trackingManager.startTracking(this)
            Timber.tag("StartTracking").i("${this.javaClass.simpleName} arguments: ${this.arguments}")
            webView?.scrollY = scrollPosition
        }
    }

    fun getOrigin() {
        // The expression is evaluated and its result is discarded.
        val script = "dS.cfg.REOrigin"
        webView?.evaluateJavascript(script) { }
    }

    /**
     * Runs once for each id in the readArticles list and dispatches an articleRead event that the
     * page can listen for.
     */
    fun readArticle(id: String) {
        val script = """javascript:(function() { 
                        window.dispatchEvent(new CustomEvent('articleRead', { detail: { articleId: '$id' } }));
                    })()"""
        webView?.evaluateJavascript(script) { }
    }

    /**
     * Clearing loaded ensures loadPage's same-page check cannot skip the new URL; without a view
     * the url is only stored and is used by the next loadPage call.
     */
    fun addUrl(newUrl: String) {
        url = newUrl
        loaded = false
        if (view != null) {
            loadPage()
        }
    }

    /**
     * Returns dp, not pixels: for example, a 150 px header at density 3.0 gives 50. The tab-bar
     * case uses headerHeight and the other case uses toolbarHeight; 106 is returned when there is
     * no context.
     */
    fun getHeightSize(): Int {
        var height = 106
        if (context?.resources != null) {
            height =
                ((if (withTabbar) resources.getDimension(R.dimen.headerHeight) else resources.getDimension(
                    R.dimen.toolbarHeight
                )) / resources.displayMetrics.density).toInt()
        }
        return height
    }

    override fun trackEvent(trackingObject: TrackingObject, callback: Tracker.Callback): Boolean {
        // runOnUiThread returns Unit, so this returns true whenever an activity is attached and
        // false when detached; the callback receives evaluateJavascript's JSON-encoded result and
        // is not called if there is no WebView.
        return activity?.runOnUiThread {
            webView?.evaluateJavascript(trackingObject.toString()) { callback.onResult(it) }
        } != null
    }

    private fun updateUser(newUser: User?) {
        newUser?.let {
            // Only a changed uid resets loaded and asks the view model to set the current article
            // or department again with the current region; a null user is ignored.
            if (newUser.uid != user?.uid) {
                loaded = false
                if (isArticle) {
                    mainViewModel.currentArticleUrl.value?.let {
                        mainViewModel.currentRegion.value?.let { region ->
                            mainViewModel.setCurrentArticle(it, region)
                        }
                    }
                }
                if (isDepartment) {
                    mainViewModel.currentDepartamentUrl.value?.let {
                        mainViewModel.currentRegion.value?.let { region ->
                            mainViewModel.setCurrentDepartment(it, region)
                        }
                    }
                }
            }
            user = newUser
            vampWebViewClient.user = newUser
            // loadPage waits for the user, so a page not loaded yet is loaded now
            if (!loaded) addUrl(url)
        }
    }

    override fun contextMenuUrlChange(newUrl: String){
        addUrl(newUrl)
    }

    /**
     * A blank entryId does nothing; otherwise the page is told to add the bookmark if
     * bookmarksArray holds the entry, and to remove it if not, including when bookmarksArray is
     * null.
     */
    private fun updateBookmarks() {
        if (entryId.isNotBlank()) {
            mainViewModel.bookmarksArray?.find{ it.guid == entryId }?.let{
                addBookmark(it.guid)
            }?:run{
                removeBookmark(entryId)
            }
        }
    }

    fun updateGemeinde(gemeindeItem: Municipalities.GemeindeItem?) {
        if (gemeindeItem != null) {
            // A municipality without an id is not sent; only the name is escaped before it goes
            // into the script.
            if (gemeindeItem.id != null) {
                val script = "javascript:(function() {  window.dispatchEvent(new CustomEvent('setMunicipality', { detail: { municipality: { id: '${gemeindeItem.id}', name: '${gemeindeItem.name?.escapeJs()}', slug: '${gemeindeItem.slug}' }}}));})()"

                webView?.evaluateJavascript(script) { Timber.tag("VAMP").d(gemeindeItem.name) }
            }
        }
    }

    fun addBookmark(id: String) {
        // The id passes through formatBookmarkId before it goes into the addBookmark event;
        // removeBookmark does the same for deleteBookmark.
        val articleBookmarkId = id.formatBookmarkId()
        Timber.tag("VAMP").d("WebView bookmark $articleBookmarkId add")
        val script = """javascript:(function() { 
                        window.dispatchEvent(new CustomEvent('addBookmark', { detail: { articleId: '$articleBookmarkId' } }));
                    })()"""

        webView?.evaluateJavascript(script) { }
    }

    fun removeBookmark(id: String) {
        val articleBookmarkId = id.formatBookmarkId()
        Timber.tag("VAMP").d("WebView bookmark $articleBookmarkId remove")
        val script = """javascript:(function() { 
                        window.dispatchEvent(new CustomEvent('deleteBookmark', { detail: { articleId: '$articleBookmarkId' } }));
                    })()"""

        webView?.evaluateJavascript(script) { }
    }

    // Escapes a value so it can be placed inside a quoted JavaScript string literal
    private fun String.escapeJs(): String =
        replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"").replace("\n", "\\n")

    /**
     * The same keys are used for arguments and saved state, so in onCreate a saved value replaces
     * the argument of the same name.
     */
    companion object {
        private const val urlParamKey = "URL_PARAM"
        private const val idParamKey = "ID_PARAM"
        private const val urlQueryParamKey = "URL_QUERY_PARAM"
        private const val withTabbarParamKey = "WITH_TABBAR_PARAM"
        private const val isArticleKey = "IS_ARTICLE"
        private const val isDepartmentKey = "IS_DEPARTMENT"
        private const val loadedKey = "LOADED"
        private const val scrollKey = "SCROLL"

        const val BASE_STARTSEITE_URL = "/startseite"

        const val TAG = "WebviewFragment"

        // All arguments go into the Bundle, so they survive recreation. url, id, urlQuery and
        // withTabbar are later overridden by the saved state. The flags after department are the
        // call forms of the other hosts; the page does not vary by them.
        fun newInstance(
            url: String,
            withTabbar: Boolean = false,
            id: String = "",
            urlQuery: String? = null,
            isArticle: Boolean = false,
            department: Boolean = false,
            isPager: Boolean = false,
            supportsTextMode: Boolean = false,
            isInFragment: Boolean = false,
            showBackButton: Boolean = false,
            webViewElement: WebViewElement? = null,
            useTracking: Boolean = true,
            isEnabledDataCollection: Boolean = true,
            isSubdepartment: Boolean = false,
            trackingHeader: String? = null
        ): WebviewFragment =
            WebviewFragment().apply {
                arguments = bundleOf(
                    urlParamKey to url,
                    idParamKey to id,
                    urlQueryParamKey to urlQuery,
                    withTabbarParamKey to withTabbar,
                    isArticleKey to isArticle,
                    isDepartmentKey to department
                )
            }

        // All three flags are ignored, and the fragment is always built without the tab bar.
        fun createFragment(url: String, isSourceVisible: Boolean, showBottomBar: Boolean, isNativeShareAllowed: Boolean) =
            newInstance(url, false)
    }
}
