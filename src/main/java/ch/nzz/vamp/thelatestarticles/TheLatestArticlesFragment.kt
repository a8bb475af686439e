/*
 * Hosts a web page of the latest articles inside this screen. onViewCreated checks the layout,
 * stores the root view in the shared WebViewHolder and reads the "url" argument. onResume then
 * uses that url for the toolbar title and to add a BaseWebViewFragment child into
 * webViewContainer. A change of the user in MainViewModel reloads that child web fragment.
 * onDestroyView clears the holder's view again, so the holder only references this view between
 * those two calls.
 */
package ch.nzz.vamp.thelatestarticles

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import ch.nzz.mobile.R
import ch.nzz.vamp.audio.model.Track
import ch.nzz.vamp.views.customfont.FontTextView
import logging.Logs as AppLog
import main.MainViewModel
import main.NavigationItem
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import page.WebPageHost
import ui.BaseWebViewFragment
import ui.WebViewHost
import ch.nzz.vamp.home.WebViewHolder
import androidx.viewbinding.ViewBindings

class TheLatestArticlesFragment : WebPageHost(R.layout.fragment_the_latest_articles), WebViewHost {

    private val webViewHolder: WebViewHolder by inject()
    private val viewModel: MainViewModel by activityViewModel()
    /**
     * Set from the arguments in onViewCreated, which runs before onResume reads it. It stays null
     * if the argument is missing, and then no web fragment is added.
     */
    private var url: String? = null

    override fun onDestroyView() {
        super.onDestroyView()
        val log = AppLog.tree
        log.tag("ScreenExit")
        log.info("TheLatestArticlesFragment")
        // Drops the reference set in onViewCreated so the holder does not keep a destroyed view.
        webViewHolder.view = null
    }

    override fun onResume() {
        super.onResume()
        viewModel.navigationChange(NavigationItem.LATEST_ARTICLES)
        viewModel.setActiveToolbarTitle(url)

        val actualUrl = url
        // The tag lookup stops a second web fragment from being added on each resume, or after the
        // child fragment manager has restored one.
        if (actualUrl != null && childFragmentManager.findFragmentByTag("WebviewFragment") == null) {
            val webviewFragment = BaseWebViewFragment.createFragment(
                url = actualUrl,
                isSourceVisible = false,
                showBottomBar = true,
                isNativeShareAllowed = true
            )
            childFragmentManager.commit {
                replace(R.id.webViewContainer, webviewFragment, "WebviewFragment")
            }
        }
    }

    override fun getBottomInset(): Int {
        val resources = context?.resources ?: return 0
        // Converts the pixel height back to dp: a bar of 168 px at density 3.0 gives 56. A
        // detached fragment without a context gives 0.
        return (resources.getDimension(R.dimen.bottomBarHeight) / resources.displayMetrics.density).toInt()
    }

    override fun getCurrentTitle(): String? = null

    override fun isFullScreen(): Boolean = false

    override fun onPageFinished() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val log = AppLog.tree
        log.tag("ScreenEnter")
        log.info("TheLatestArticlesFragment")

        // Every view of the layout has to be present, a missing one is reported by its resource name
        val rootView = requireView()
        // missingId is moved forward before each lookup, so the exception names the first view
        // that is absent.
        var missingId = R.id.divider
        if (ViewBindings.findChildViewById<View>(rootView, R.id.divider) != null) {
            missingId = R.id.headerToolbar
            if ((ViewBindings.findChildViewById<View>(rootView, R.id.headerToolbar) as FrameLayout?) != null) {
                missingId = R.id.toolbarContent
                if ((ViewBindings.findChildViewById<View>(rootView, R.id.toolbarContent) as ConstraintLayout?) != null) {
                    missingId = R.id.toolbarTitle
                    if ((ViewBindings.findChildViewById<View>(rootView, R.id.toolbarTitle) as FontTextView?) != null) {
                        missingId = R.id.webViewContainer
                        if ((ViewBindings.findChildViewById<View>(rootView, R.id.webViewContainer) as FrameLayout?) != null) {
                            // Fails with a ClassCastException if the root is not a
                            // ConstraintLayout.
                            rootView as ConstraintLayout

                            webViewHolder.view = requireView()
                            url = requireArguments().getString("url")

                            // Observing with viewLifecycleOwner ends the observation together with
                            // the view. The reload only reaches a fragment once onResume has added
                            // one; before that the cast yields null and nothing happens.
                            viewModel.user.observe(viewLifecycleOwner) {
                                (childFragmentManager.findFragmentByTag("WebviewFragment") as? BaseWebViewFragment)
                                    ?.reload()
                            }
                            return
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
    }

    override fun onAudioTrackSelected(
        sourceId: String?,
        track: Track?,
        fullTitle: String?,
        teaser: String?,
        link: String?,
        source: String?,
    ) {
    }

    override fun onUrlChanged(url: String) {
    }

    override fun onLinkTapped(
        tappedLink: String?,
        source: String?,
    ): Boolean = false
}
