/*
 * Hosts the briefing screen: it builds its view binding by hand in onViewCreated, and on every
 * resume it rebinds the layout, reloads content and adds a WebviewFragment child for the "url"
 * argument. Content loading waits for onArticleChanged, which is the only place that sets pageId,
 * track and section. LiveData observers on the activity-scoped MainViewModel re-run bindBriefing
 * or loadContent when the user, data, track or playback changes. All work on the binding is
 * skipped once onDestroyView has cleared it.
 */
package ch.nzz.vamp.briefing

import ch.nzz.vamp.presentation.ui.webview.WebviewFragment
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import ch.nzz.mobile.R
import ch.nzz.vamp.audio.model.Track
import ch.nzz.vamp.data.model.User
import ch.nzz.vamp.data.model.WebViewElement
import ch.nzz.vamp.views.customfont.FontTextView
import timber.log.Timber
import androidx.viewbinding.ViewBindings
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import page.WebPageHost
import ch.nzz.vamp.home.RootViewHolder
import main.MainScreenState
import ch.nzz.vamp.MainViewModel

class BriefingFragment : WebPageHost(R.layout.fragment_briefing), PageDelegate {

    /**
     * Like section and pageId, set only by onArticleChanged; its trackInfo url goes to the content
     * loader and may be null.
     */
    private var track: Track? = null
    private var section: String? = null
    private var pageId: String? = null
    /**
     * Built in onViewCreated once every required child view is found and cleared in onDestroyView,
     * so it is non-null only while the view exists.
     */
    private var binding: BriefingBinding? = null
    /**
     * Read from the "url" argument in onViewCreated; without that argument it stays null and
     * onResume attaches no web view.
     */
    private var webUrl: String? = null
    private val webViewHolder: RootViewHolder by inject()
    private var user: User? = null
    private val viewModel: MainViewModel by activityViewModel()
    val fontSizeViewModel: FontSizeViewModel by activityViewModel()

    private val imageDownloader: ImageDownloader by inject()
    private val briefingPresenter: BriefingPresenter by inject()
    private val layoutAdapter: LayoutAdapter by inject()
    private val fontChangeManager: FontChangeManager by inject()
    private val contentLoader: ContentLoader by inject()
    /**
     * The same list instance is passed to every load and refresh call; this class never changes it
     * itself.
     */
    private val trackList: MutableList<Any> = mutableListOf()
    /**
     * Starts as "Briefing" and is replaced, possibly with null, by each onArticleChanged call
     * before it reaches the presenter.
     */
    var screenName: String? = "Briefing"

    // Lifecycle
    override fun onResume() {
        super.onResume()

        // Runs on every resume, so layout and content are refreshed each time the screen returns
        // to the foreground.
        bindBriefing()
        loadContent()
        layoutAdapter.attach(viewModel)
        viewModel.setCurrentScreen(MainScreenState.Briefing)
        viewModel.setCurrentDepartmentUrl(webUrl)

        webUrl?.also {
            // Have to be careful to not attach the fragment twice
            if (childFragmentManager.findFragmentByTag("WebviewFragment") == null) {
                val fragment = WebviewFragment.newInstance(
                    it,
                    false,
                    showBackButton = true,
                    webViewElement = WebViewElement.HEADER,
                    useTracking = true
                )
                with(childFragmentManager.beginTransaction()) {
                    // Replacing under this tag is what lets the findFragmentByTag check above see
                    // the child on later resumes.
                    replace(R.id.webViewContainer, fragment, "WebviewFragment")
                    commit()
                }
            }
        }
    }

    override fun shouldHideToolbar(): Boolean {
        return false
    }

    override fun getBottomInset(): Int {
        // Returns 0 when the fragment has no context; otherwise the bar height in pixels is
        // divided by the density to give dp, e.g. 168 px at density 3.0 gives 56.
        val dimens = context?.resources?.let { resources ->
            resources.getDimension(R.dimen.bottomBarHeight).toInt()
        } ?: return 0

        return (dimens / resources.displayMetrics.density).toInt()
    }

    override fun getTitle(): String? {
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Timber's tag applies only to the next log call, so it must come right before i.
        val log = Timber
        log.tag("ScreenExit")
        log.i("BriefingFragment")

        // Clears the shared holder's view and the binding so neither keeps the destroyed view
        // hierarchy; bindBriefing is a no-op until the next onViewCreated.
        webViewHolder.view = null
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val log = Timber
        log.tag("ScreenEnter")
        log.i("BriefingFragment")

        // Each child view is looked up in turn; the first failed lookup skips the rest and falls
        // through to the exception at the end.
        val rootView = requireView()
        // Id of the first view that could not be found, reported in the exception below
        var missingId = R.id.headerToolbar
        val headerToolbar = ViewBindings.findChildViewById<RelativeLayout>(rootView, R.id.headerToolbar)
        if (headerToolbar != null) {
            missingId = R.id.toolbarContent
            val toolbarContent = ViewBindings.findChildViewById<RelativeLayout>(rootView, R.id.toolbarContent)
            if (toolbarContent != null) {
                missingId = R.id.toolbarFontChangeIcon
                val toolbarFontChangeIcon =
                    ViewBindings.findChildViewById<ImageButton>(rootView, R.id.toolbarFontChangeIcon)
                if (toolbarFontChangeIcon != null) {
                    missingId = R.id.toolbarTitle
                    val toolbarTitle = ViewBindings.findChildViewById<FontTextView>(rootView, R.id.toolbarTitle)
                    if (toolbarTitle != null) {
                        missingId = R.id.webViewContainer
                        val webViewContainer =
                            ViewBindings.findChildViewById<FrameLayout>(rootView, R.id.webViewContainer)
                        if (webViewContainer != null) {
                            this.binding = BriefingBinding(
                                rootView as ConstraintLayout,
                                headerToolbar,
                                toolbarContent,
                                toolbarFontChangeIcon,
                                toolbarTitle,
                                webViewContainer,
                                5
                            )

                            webViewHolder.view = requireView()
                            webUrl = requireArguments().getString("url")

                            // Observers are tied to viewLifecycleOwner, so they stop with this
                            // view and are added again for the next one.
                            viewModel.user.observe(viewLifecycleOwner) {
                                user = it
                                bindBriefing()
                            }
                            viewModel.user.observe(viewLifecycleOwner) { bindBriefing() }
                            viewModel.data.observe(viewLifecycleOwner) { loadContent() }
                            viewModel.trackChanged.observe(viewLifecycleOwner) { loadContent() }
                            viewModel.playbackChanged().observe(viewLifecycleOwner) { loadContent() }
                            fontChangeManager.register(fontSizeViewModel, viewLifecycleOwner, BriefingListener(this, 1))
                            return
                        }
                    }
                }
            }
        }
        // Turns the missing id into its full resource name so the message names the view rather
        // than a number.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onLinkClicked(url: String) {
    }

    override fun onRetry() {
    }

    fun bindBriefing() {
        // Does nothing while binding is null, which covers calls arriving before onViewCreated or
        // after onDestroyView.
        binding?.let {
            layoutAdapter.bind(it.root, viewModel)
            briefingPresenter.present(this, user, screenName)
        }
    }

    private fun loadContent() {
        // Without a pageId no content is loaded; otherwise load runs before refresh with the same
        // user and list.
        pageId?.also {
            contentLoader.load(viewModel, user, trackList, it, track?.trackInfo?.url, section)
            contentLoader.refresh(viewModel, user, trackList, it)
        }
    }

    // Callbacks
    override fun onArticleChanged(
        pageId: String?,
        track: Track?,
        section: String?,
        source: String?,
        channel: String?,
        screenName: String?
    ) {
        // All fields are stored before rebinding and reloading, since bindBriefing and loadContent
        // read them.
        this.screenName = screenName
        this.track = track
        this.section = section
        this.pageId = pageId
        bindBriefing()
        loadContent()
    }

    override fun onShouldOverrideUrl(url: String?, target: String?): Boolean {
        return false
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
