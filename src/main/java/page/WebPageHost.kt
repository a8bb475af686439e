/*
 * Fragment base that its child WebFragment uses as JSBridge.Host, sharing the activity's
 * MainViewModel. Tracking, bookmark and URI callbacks go straight to that view model.
 * metadataLoaded records the current page's article id and department for later callbacks.
 */
package page

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import ch.nzz.vamp.MainViewModel
import ch.nzz.vamp.audio.Track
import ch.nzz.vamp.objects.DocType
import ch.nzz.vamp.presentation.ui.webview.JSBridge
import ch.nzz.vamp.presentation.ui.webview.Metadata
import ch.nzz.vamp.views.ContextMenuHost
import ch.nzz.vamp.views.ContextMenuView
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import timber.log.Timber
import web.WebFragment

/**
 * A home tab whose child web fragments take it as their JSBridge.Host (their parent fragment): it
 * hands the pages' requests to MainViewModel.
 */
abstract class WebPageHost(@LayoutRes contentLayoutId: Int) : Fragment(contentLayoutId), MainViewModelHost {

    /**
     * Scoped to the activity, so every tab shares the activity's MainViewModel.
     */
    private val viewModel: MainViewModel by activityViewModel()

    override val hostViewModel: MainViewModel
        get() = viewModel

    /**
     * Readable by the bridge but set only in metadataLoaded; null until the first metadata
     * arrives.
     */
    final override var articleId: String? = null
        private set

    final override var department: String? = null
        private set

    override val thunderEventsTracker: JSBridge.ThunderEventsTracker = object : JSBridge.ThunderEventsTracker {
        override fun trackEvent(metadata: Metadata, docType: DocType, host: JSBridge.Host?) {
            viewModel.trackThunderEvent(metadata, docType, host)
        }
    }

    override val bookmarkHandler: JSBridge.BookmarksHandler = object : JSBridge.BookmarksHandler {
        override fun addBookmark(id: String) = viewModel.addBookmark(id)

        override fun removeBookmark(id: String) = viewModel.removeBookmark(id)
    }

    /**
     * Looked up anew on each read by the web fragment's tag, not cached.
     */
    override val contextMenuHost: ContextMenuHost?
        get() = ContextMenuView.of(this, WebFragment.TAG)

    override fun onNewUri(uri: String) {
        viewModel.setCurrentDepartmentUrl(uri)
    }

    override fun metadataLoaded(
        articleId: String?,
        track: Track?,
        sharingUrl: String?,
        channel: String?,
        nzzPath: String?,
        title: String?
    ) {
        // Only articleId and nzzPath are stored; track, sharingUrl, channel and title are not kept
        // here.
        this.articleId = articleId
        this.department = nzzPath
    }

    override fun onThunderError(exception: Exception?) {
        // A thunder failure is only logged, with the page's last known article id.
        Timber.tag("Thunder").w(exception, "page %s", articleId)
    }

    /**
     * Does nothing while no WebFragment is registered under its tag.
     */
    override fun injectTrackingHeader() {
        (childFragmentManager.findFragmentByTag(WebFragment.TAG) as? WebFragment)
            ?.injectReferringElement(viewModel.referringElement)
    }
}
