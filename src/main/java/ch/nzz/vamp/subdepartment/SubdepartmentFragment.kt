/*
 * Hosts a WebviewFragment child that shows a sub-department page, and acts as its WebviewHost,
 * answering the page bridge's callbacks for sharing, tracking, bookmarks, the context menu and
 * metadata. onViewCreated restores url, title and urlType from saved state or navigation
 * arguments, sets up the header and share button, and adds the child webview once under the tag
 * "WebviewFragment". It then observes the shared MainViewModel. url follows the page through
 * onUrlChanged, title follows loaded metadata, and user mirrors the view model's user;
 * shareArticle reads all three. Tracking headers from the arguments are pushed into the child
 * whenever the view model signals a reload or screen tracking.
 */
package ch.nzz.vamp.subdepartment

import ads.AdsConfigViewModel

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs

import arguments.ArgumentsBuilder

import ch.nzz.mobile.R
import ch.nzz.vamp.audio.model.Track
import ch.nzz.vamp.data.model.ArticleModel
import ch.nzz.vamp.data.model.User
import ch.nzz.vamp.objects.DocType
import ch.nzz.vamp.presentation.ui.webview.JSBridge
import ch.nzz.vamp.presentation.ui.webview.Metadata
import ch.nzz.vamp.views.ContextMenuHost
import ch.nzz.vamp.views.ContextMenuView

import consent.ConsentManager

import databinding.FragmentSubdepartmentBinding

import helpers.AppHelper
import helpers.ToolbarHelper

import logging.Logger

import main.MainViewModel

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import share.ShareHelper

import subdepartmentargs.SubdepartmentFragmentArgs

import webview.WebviewFragment
import page.MainViewModelHost
import webview.WebviewHost

class SubdepartmentFragment : Fragment(R.layout.fragment_subdepartment),
    WebviewHost, MainViewModelHost {

    private val mainViewModel: MainViewModel by sharedViewModel()

    override val hostViewModel: MainViewModel
        get() = mainViewModel

    private val adsConfig: AdsConfigViewModel by sharedViewModel()
    private val viewModel: SubdepartmentFragmentArgs by navArgs()
    private val shareHelper: ShareHelper by inject()
    private val analyticsHelper: Any by inject()
    private val shareLauncher: AppHelper by inject()
    private val headerHelper: ToolbarHelper by inject()
    private val argumentsBuilder: ArgumentsBuilder by inject()
    private val consentManager: ConsentManager by inject()

    private var binding: FragmentSubdepartmentBinding? = null
    /**
     * Generic until onViewCreated sets it from arguments or saved state; it is written back in
     * onSaveInstanceState.
     */
    private var urlType: URLType = URLType.Generic
    private var title: String? = null
    private var user: User? = null
    private var article: ArticleModel? = null
    /**
     * Current page URL: seeded from arguments or saved state, then replaced on each onUrlChanged,
     * so it can differ from viewModel.url.
     */
    private var url: String? = null

    /**
     * Passed to the share helper on each share callback.
     */
    val shareList = ArrayList<Any>()

    /**
     * Returns false for every URL, so this host never claims a navigation.
     */
    override fun shouldOverrideUrl(title: String?, url: String?): Boolean {
        return false
    }

    override fun onUrlChanged(url: String) {
        this.url = url
    }

    /**
     * Builds article with fallbacks: a null title uses the screen title, then ""; url is the
     * page's current url, not shareUrl; a null id becomes "". After the helper call, shareArticle
     * opens the share link from that article.
     */
    override fun onShareArticle(
        title: String?, audioTrack: Track?, id: String?, type: String?, emoji: String?,
        shareUrl: String?
    ) {
        article = ArticleModel(
            title = title ?: this.title ?: "",
            url = url ?: "",
            shareUrl = shareUrl,
            trackInfo = audioTrack?.trackInfo,
            id = id ?: ""
        )
        article?.let {
            shareHelper.handleUserSharing(mainViewModel, user, shareList, it.id, it.trackInfo?.url, it.shareUrl)
        }
        shareArticle()
    }

    override fun headerHeight() = 0

    /**
     * Prefers the last shared article's title and shareUrl. Before any share callback, or when
     * those are null, it falls back to the screen's title and current url.
     */
    fun shareArticle() {
        shareLauncher.openShareLink(
            this, user, article?.title ?: title, article?.shareUrl ?: url
        )
    }

    /**
     * Looks up the child by tag; nothing happens if the child is absent or there is no
     * trackingHeader. Any exception is logged and swallowed, so the observers that call this keep
     * running.
     */
    override fun onTrackingHeaderRequested() {
        try {
            (childFragmentManager.findFragmentByTag(
                "WebviewFragment"
            ) as? WebviewFragment)?.apply {
                this@SubdepartmentFragment.viewModel.trackingHeader?.let {
                    injectTrackingHeader(it)
                }
            }
        } catch (e: Exception) {
            val logger = Logger.tree
            logger.tag("VAMP")
            logger.i(e, "Failed to inject tracking header")
        }
    }

    override fun showsHeader(): Boolean {
        return true
    }

    override fun pageTitle(): String? {
        return title
    }

    // The page's JS bridge talks to this fragment as its host (see WebviewHost).

    override val articleId: String?
        get() = article?.id

    override val department: String?
        get() = title

    /**
     * Forwards each event from the page unchanged to the shared view model.
     */
    override val thunderEventsTracker: JSBridge.ThunderEventsTracker? = object : JSBridge.ThunderEventsTracker {
        override fun trackEvent(metadata: Metadata, docType: DocType, host: JSBridge.Host?) {
            mainViewModel.trackThunderEvent(metadata, docType, host)
        }
    }

    override val bookmarkHandler: JSBridge.BookmarksHandler? = object : JSBridge.BookmarksHandler {
        override fun addBookmark(id: String) = mainViewModel.addBookmark(id)
        override fun removeBookmark(id: String) = mainViewModel.removeBookmark(id)
    }

    /**
     * Resolved on each access, not cached.
     */
    override val contextMenuHost: ContextMenuHost?
        get() = ContextMenuView.of(this, "WebviewFragment")

    // A loaded page names itself: its title is the screen's title from then on.
    override fun metadataLoaded(
        articleId: String?,
        track: ch.nzz.vamp.audio.Track?,
        sharingUrl: String?,
        channel: String?,
        nzzPath: String?,
        title: String?
    ) {
        // Null or blank titles are ignored, so the previous title stays.
        title?.takeIf { it.isNotBlank() }?.let { this.title = it }
    }

    override fun onThunderError(exception: Exception?) {
        val logger = Logger.tree
        logger.tag("VAMP")
        if (exception != null) logger.i(exception, "Thunder elements could not be loaded")
        else logger.i("Thunder elements could not be loaded")
    }

    companion object {
        const val defaultIndex = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val screenName = argumentsBuilder.converter.toJson(viewModel)?.let {
            "SubdepartmentFragment, arguments: $it"
        } ?: "SubdepartmentFragment"
        val logger = Logger.tree
        logger.tag("ScreenEnter")
        logger.i(screenName)
        binding = FragmentSubdepartmentBinding.bind(requireView())
        if (savedInstanceState != null) {
            // A url already held from an earlier view is kept. Otherwise the bundle must contain
            // it, or requireNotNull throws IllegalArgumentException.
            url = url ?: requireNotNull(savedInstanceState.getString("bundle_url")) {
                "URL param in sub department is required."
            }
            title = requireNotNull(savedInstanceState.getString("bundle_title")) {
                "TITLE param in sub department is required."
            }
            // A missing or non-URLType value falls back to Generic.
            urlType = (savedInstanceState.get("bundle_type") as? URLType)
                ?: URLType.Generic
        } else {
            // Same rule as on restore: a URL kept from an earlier view beats the navigation
            // argument.
            url = url ?: viewModel.url
            title = viewModel.title
            urlType = viewModel.urlType
        }
        binding?.apply {
            headerHelper.config(
                root,
                mainViewModel,
            )
            headerToolbar.shareButton.setOnClickListener {
                shareArticle()
            }
        }

        url?.let {
            // Any URL containing "briefing" gets the sub-department header.
            if (it.contains("briefing")) {
                headerHelper.showSubDepartmentHeader(mainViewModel)
            }
        }

        // After recreation the fragment manager restores the child itself, so adding only when the
        // tag is absent avoids a second webview. With a null url, no child is added.
        if (childFragmentManager.findFragmentByTag("WebviewFragment") == null) {
            url?.let {
                childFragmentManager.beginTransaction()
                    .add(
                        R.id.frameContainer,
                        WebviewFragment.newInstance(
                            url = it,
                            isArticle = false,
                            isEnabledDataCollection = viewModel.enableDataCollection,
                            isSubdepartment = true,
                            trackingHeader = viewModel.trackingHeader
                        ),
                        "WebviewFragment"
                    ).commit()
            }
        }
        headerHelper.hideSubDepartmentHeader(mainViewModel, viewLifecycleOwner)
        mainViewModel.reloadEvent.observe(viewLifecycleOwner) {
            onTrackingHeaderRequested()
        }

        // Consent changes force a relayout of this view.
        consentManager.observeConsent(adsConfig, viewLifecycleOwner) { view.requestLayout() }
        mainViewModel.screenTracking.observe(viewLifecycleOwner) {
            onTrackingHeaderRequested()
        }
        // Cached for sharing, which reads user at click time.
        mainViewModel.user.observe(viewLifecycleOwner) {
            user = it
        }
        mainViewModel.scrollToTop.observe(viewLifecycleOwner) {
            // scrollToTop carries a URL; only a match with this screen's current url scrolls the
            // child.
            if (it == url) {
                (childFragmentManager.findFragmentByTag("WebviewFragment") as? WebviewFragment)
                    ?.scrollToTop()
            }
        }
        mainViewModel.resetScroll.observe(viewLifecycleOwner) {
            (childFragmentManager.findFragmentByTag("WebviewFragment") as? WebviewFragment)
                ?.apply { resetScroll() }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.apply {
            // Falls back to the navigation arguments so the restore path in onViewCreated finds
            // values.
            putString("bundle_url", url ?: viewModel.url)
            putString("bundle_title", title ?: viewModel.title)
            putSerializable("bundle_type", urlType ?: viewModel.urlType)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val logger = Logger.tree
        logger.tag("ScreenExit")
        logger.i("SubdepartmentFragment")
        binding = null
    }
}
