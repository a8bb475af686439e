/*
 * A WebView that runs the collapsing chrome around it. As the page scrolls, it slides the header
 * toolbar and the tab bar or search view upward, fades the toolbar content, and pushes the bottom
 * bar and overlays down. It also keeps the inline top view's margin and the reading-progress bar
 * under the header. On each touch-down, onTouchEvent records the starting position of every
 * managed view. onScrollChanged then sets new translations from the scroll distance since that
 * moment, scaled by PARALLAX_RATIO, and onOverScrolled handles pulling at the very top using the
 * overscroll summed in overScrollBy. findViews fills the cached view fields on attach, on
 * touch-down and before fade animations.
 */
package ch.nzz.vamp.presentation.ui.webview

import support.ScrollListener

import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.webkit.WebView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import ch.nzz.mobile.R
import ch.nzz.vamp.MainActivity
import ch.nzz.vamp.briefing.BriefingFragment
import ch.nzz.vamp.extensions.sharedViewModel
import ch.nzz.vamp.home.HomeFragment
import ch.nzz.vamp.meinenzz.MeineNzzFragment
import ch.nzz.vamp.menu.MenuFragment
import ch.nzz.vamp.presentation.sharedviewmodels.FontChangeViewModel
import ch.nzz.vamp.presentation.ui.common.VampViewPager
import ch.nzz.vamp.thelatestarticles.TheLatestArticlesFragment
import ch.nzz.vamp.views.ReadingProgressView
import ch.nzz.vamp.views.bottombarmain.BottomBarMain

import customer.ConfiguredViewIds
import customer.CustomerConfigurator

/**
 * Expects a SwipeRefreshLayout as its direct parent, because swipeRefreshLayout casts parent.
 * inlineWebViewTop is looked up in the grandparent, so the parent and grandparent must both be
 * ViewGroups or those casts throw.
 */
class VampWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : WebView(context, attrs) {

    /**
     * Share of the scroll distance applied to the bars: scrolling 100 pixels moves them 40 pixels.
     */
    private val PARALLAX_RATIO = 0.4f

    /**
     * scrollY at the last touch-down; onScrollChanged measures scroll distance from here.
     */
    private var scrollYStart: Int = 0
    /**
     * Sum of deltaY from overScrollBy since the last touch-down. It is negative when pulling down
     * past the top, and onOverScrolled subtracts it from the header's start position.
     */
    private var overScrollDelta = 0;
    private var headerToolbar: View? = null
    /**
     * The header's y, captured on touch-down and in applyTopOffset, and used as the base for every
     * new header translation.
     */
    private var headerTranslationY: Float = 0.toFloat()
    private var headerHeight: Int = 0
    private var toolbarContent: View? = null
    /**
     * Last alpha given to toolbarContent; onScrollChanged also copies it onto the bottom bar and
     * the configured view.
     */
    private var contentAlpha = 1.0f
    private var tabbar: View? = null
    /**
     * Tab bar y minus headerHeight at touch-down: a tab bar at y 120 under a 120-pixel header
     * starts at 0.
     */
    private var tabbarStartTranslation = 0.0f
    private var searchView: View? = null
    private var searchStartTranslation = 0.0f
    private var bottomBarMain: View? = null
    private var overlaysContainer: View? = null
    private var bottomBarHeight = 0
    /**
     * Bottom bar and overlays translationY at touch-down, truncated to whole pixels.
     */
    private var bottomBarTranslationStart = 0
    private var overlaysTranslationStart = 0
    private var customerConfigurator: CustomerConfigurator? = null
    private var customerConfiguredView: View? = null
    /**
     * Added to bottomBarHeight to form the furthest the bottom bar and overlays may be pushed
     * down.
     */
    private var customerConfiguredViewHeight: Int = 0
    private var readingProgressView: ReadingProgressView? = null

    /**
     * The gradient getters search rootView on every access, so they follow the current hierarchy
     * instead of a cached lookup.
     */
    private val endTabbarGradient: View?
        get() = rootView.findViewById(R.id.end_tabbar_gradient)

    private val startTabbarGradient: View?
        get() = rootView.findViewById(R.id.start_tabbar_gradient)

    private val inlineWebViewTop: View?
        get() = ((parent as ViewGroup).parent as ViewGroup).findViewById(R.id.top_inline_webview)

    private val swipeRefreshLayout: SwipeRefreshLayout?
        get() = parent as SwipeRefreshLayout?

    private val webViewFragmentRootView: View?
        get() = swipeRefreshLayout?.parent as View?

    private var fontResizeHandler: Handler? = null

    /**
     * The pager that already has this view's page-change listener, so repeated attaches do not
     * register it twice.
     */
    private var pageChangeListenerPager: VampViewPager? = null

    /**
     * Shared view model; updateFontSize is requested on each touch-down and on overscroll checks
     * not caused by touch.
     */
    private val fontChangeViewModel: FontChangeViewModel by sharedViewModel()
    /**
     * While true, alignReadingProgress and the touch handling leave the bars untouched.
     */
    var commentsOpened = false

    init {
        // Re-applies the offset only when the bounds really changed, because the listener also
        // fires on relayouts that keep the same bounds.
        addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                applyTopOffset()
            }
        }
    }

    /**
     * Puts the progress bar just below the header's bottom edge: a 120-pixel header translated by
     * -50 places it at 70. It does nothing without a progress view or a header.
     */
    fun alignReadingProgress() {
        if (commentsOpened) return
        val readingProgressView = readingProgressView ?: return
        val headerToolbar = headerToolbar ?: return
        readingProgressView.translationY =  headerToolbar.translationY + headerToolbar.height

        // An unmeasured header reports height 0, so the placement is repeated once from the
        // header's message queue, when its height may be known.
        if (headerToolbar.height == 0)
            headerToolbar.post {
                readingProgressView.translationY = headerToolbar.translationY + headerToolbar.height
            }
    }

    /**
     * Sets the top margin of the inline top view and the swipe-refresh layout to header height
     * plus bar height plus the header's y. For example, header 120, tab bar 48 and y -50 give a
     * margin of 118.
     */
    fun applyTopOffset() {
        headerTranslationY = headerToolbar?.y ?: 0f
        headerHeight = headerToolbar?.height ?: 0
        // The tab bar takes precedence; the search view's height counts only when there is no tab
        // bar.
        val tabbarHeight = (tabbar ?: searchView)?.height ?: 0

        val inlineWebViewTopView = inlineWebViewTop
        val inlineWebViewTopLayoutParams = inlineWebViewTopView?.layoutParams as ConstraintLayout.LayoutParams
        inlineWebViewTopLayoutParams.topMargin = headerHeight + tabbarHeight + headerTranslationY.toInt()
        inlineWebViewTop?.layoutParams = inlineWebViewTopLayoutParams

        val refreshLayout = swipeRefreshLayout
        val refreshLayoutLayoutParams = refreshLayout?.layoutParams as ConstraintLayout.LayoutParams
        refreshLayoutLayoutParams.topMargin = tabbarHeight + headerHeight + headerTranslationY.toInt()
        swipeRefreshLayout?.layoutParams = refreshLayoutLayoutParams

        // A header that is not at its resting y turns pull-to-refresh off; this method never turns
        // it back on.
        if (headerTranslationY.toInt() != 0) {
            swipeRefreshLayout?.isEnabled = false
        }
    }

    /**
     * The scroll, touch and fade handlers read only the fields set here, so this must run before
     * they can move anything.
     */
    fun findViews() {
        // The search starts at the WebView's parent and walks up until the home view pager
        headerToolbar = findViewInAncestors(R.id.headerToolbar, parent)
        toolbarContent = findViewInAncestors(R.id.toolbarContent, parent)
        tabbar = findViewInAncestors(R.id.tabbar, parent)
        searchView = findViewInAncestors(R.id.searchView, parent)

        if (customerConfigurator != null) rootView

        bottomBarMain = rootView.findViewById(R.id.bottom_bar_main)
        if (bottomBarMain is BottomBarMain) {
            val bottomBarView = bottomBarMain as BottomBarMain
            val currentActivity = bottomBarView.context as? MainActivity
            val currentFragment = currentActivity?.getCurrentFragment()
            // On these MainActivity fragments the bottom bar is dropped from the fields, so
            // scrolling and fading leave it alone.
            var isUnusedBottomBar =
                currentFragment is HomeFragment || currentFragment is BriefingFragment || currentFragment is TheLatestArticlesFragment || currentFragment is MeineNzzFragment || currentFragment is MenuFragment
            if (isUnusedBottomBar)
                bottomBarMain = null
        }

        overlaysContainer = rootView.findViewById(R.id.overlays_container)
        rootView.findViewById<View>(R.id.overlays_bottom_space)

        // Only a customer configuration provides an additional configured view
        customerConfiguredView = if (customerConfigurator != null) rootView.findViewById(
            ConfiguredViewIds.configuredViewId ?: -1
        ) else null

        // Searched under the fragment root (the swipe-refresh layout's parent), not under
        // rootView.
        readingProgressView = webViewFragmentRootView?.findViewById(R.id.readingProgressView)
    }

    fun setScrollListener(scrollListener: ScrollListener?) {
    }

    fun getScrollListener(): ScrollListener? {
        return null
    }

    /**
     * Fades the header, toolbar content, bottom bar and configured view to alpha. Hiding sets them
     * INVISIBLE after the fade, so they keep their layout space. Showing sets them VISIBLE before
     * the fade so it can be seen.
     */
    fun animateAlpha(alpha: Float, isDisabled: Boolean) {
        // Re-query the views before animating them
        findViews()

        headerToolbar?.animate()?.alpha(alpha)?.let {
                if(isDisabled) {
                    it.withEndAction {
                        headerToolbar?.visibility = View.INVISIBLE
                    }
                } else {
                    it.withStartAction {
                        headerToolbar?.visibility = View.VISIBLE
                    }
                }
                it.start()
        }
        toolbarContent?.animate()?.alpha(alpha)?.let {
            it.start()

        }

        bottomBarMain?.animate()?.alpha(alpha)?.let{
            if(isDisabled) {
                it.withEndAction {
                    bottomBarMain?.visibility = View.INVISIBLE
                }
            } else {
                it.withStartAction {
                    bottomBarMain?.visibility = View.VISIBLE
                }
            }
        }

         customerConfiguredView?.animate()?.alpha(alpha)?.let {
             if(isDisabled) {
                 it.withEndAction {
                     customerConfiguredView?.visibility = View.INVISIBLE
                 }
             } else
             {
                 it.withStartAction {
                     customerConfiguredView?.visibility = View.VISIBLE
                 }
             }
         }

        customerConfiguredView?.animate()?.alpha(alpha)?.let{
            it.start()
        }

        // Showing also slides every bar back to translation 0, and the header's update listener
        // keeps the progress bar under it on each animation frame.
        if (!isDisabled) {
            headerToolbar?.animate()?.translationY(0.0f)
                ?.setUpdateListener(ValueAnimator.AnimatorUpdateListener {
                    alignReadingProgress()
                })
                ?.start()
            tabbar?.animate()?.translationY(0.0f)?.start()
            searchView?.animate()?.translationY(0.0f)?.start()
            startTabbarGradient?.animate()?.translationY(0.0f)?.start()
            endTabbarGradient?.animate()?.translationY(0.0f)?.start()
            bottomBarMain?.animate()?.translationY(0.0f)?.start()
            overlaysContainer?.animate()?.translationY(0.0f)?.start()
        } else {
            // When hiding, the progress bar returns straight to the top, since the header it
            // follows is fading out.
            readingProgressView?.translationY = 0f
        }
    }

    /**
     * Hides the bars by fading them fully out.
     */
    fun fadeoutBars() = animateAlpha(0f, true)

    /**
     * Shows the bars again and slides them back into place.
     */
    fun fadeInBars() = animateAlpha(1f, false)

    /** Asks the page to load one of its features, named by the paywall service, as the page's other events are sent. */
    fun loadFeature(featureName: String) {
        // A javascript: URL around a function that dispatches a 'loadFeature' CustomEvent on
        // window, with the feature name in detail.
        val script = """javascript:(function() {
                        window.dispatchEvent(new CustomEvent('loadFeature', { detail: { feature: '$featureName' } }));
                    })()"""
        // The script's result is ignored.
        evaluateJavascript(script) { }
    }

    /**
     * Has no effect when no VampViewPager is found above this view.
     */
    fun enableSwiping(value: Boolean) {
        vampViewPager?.swipeEnabled = value
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Views are found first, so applyTopOffset can read the header and bar heights.
        findViews()

        applyTopOffset()

        val pager = vampViewPager
        // The identity check registers the listener only once per pager, even across several
        // attaches.
        if (pager != null && pager !== pageChangeListenerPager) {
            pageChangeListenerPager = pager
            pager.addPageChangeListener {
                applyTopOffset() // Re-apply the top offset whenever the page changes
            }
        }
    }

    /**
     * Walks up the parent chain until a VampViewPager is found, or returns null at the top. It is
     * computed anew on every access.
     */
    val vampViewPager: VampViewPager?
        get() {
            var view: ViewParent? = parent
            while (view !is VampViewPager) {
                view = view?.parent ?: return null
            }
            return view
        }

    /**
     * The scroll handlers restore this value when the header comes back, and the setter applies it
     * at once.
     */
    var pullToRefreshEnabled = true
        set(value) {
            field = value
            swipeRefreshLayout?.isEnabled = value
        }

    /**
     * The header logic runs only for a clamped vertical overscroll at scrollY 0 while refresh is
     * off, that is, when pulling down at the top with the header still displaced. For example,
     * start y -80 with overScrollDelta -30 gives delta -50.
     */
    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        if (clampedY && swipeRefreshLayout != null && !swipeRefreshLayout!!.isEnabled && scrollY == 0
        ) {
            var delta = (headerTranslationY - overScrollDelta).toFloat()
            if (headerToolbar != null) {
                // Once the header would drop below its resting place, it is clamped to 0 and
                // pull-to-refresh is restored, so further pulling can refresh.
                if (delta > 0) {
                    swipeRefreshLayout?.isEnabled = pullToRefreshEnabled
                    delta = 0f
                }
                if (delta <= -headerToolbar!!.height) {
                    delta = (-headerToolbar!!.height).toFloat()
                    swipeRefreshLayout?.isEnabled = false
                }
                headerToolbar!!.translationY = delta
            }
            if (toolbarContent != null) {
                // Content fades twice as fast as the header moves: delta -30 with a 120-pixel
                // header gives 1 - 0.5 = 0.5, and the content is fully transparent at half the
                // header height.
                contentAlpha = 1 - -delta / headerHeight.toFloat() * 2
                contentAlpha = contentAlpha.coerceIn(0f, 1f)
                toolbarContent!!.alpha = contentAlpha
            }
            if (tabbar != null) {
                // The tab bar and search view follow the same overscroll, clamped between 0 and
                // -headerHeight.
                var newTabbarTranslation = tabbarStartTranslation - overScrollDelta
                if (newTabbarTranslation > 0) {
                    newTabbarTranslation = 0f
                } else if (newTabbarTranslation < -headerHeight) {
                    newTabbarTranslation = -headerHeight.toFloat()
                }
                tabbar!!.translationY = newTabbarTranslation
            }
            if (searchView != null) {
                var newSearchTranslation = searchStartTranslation - overScrollDelta
                if (newSearchTranslation > 0) {
                    newSearchTranslation = 0f
                } else if (newSearchTranslation < -headerHeight) {
                    newSearchTranslation = -headerHeight.toFloat()
                }
                searchView!!.translationY = newSearchTranslation
            }

            alignReadingProgress()
        }

        // Paging, which touch-down turned off, is turned back on after every overscroll; any
        // exception is ignored.
        try {
            vampViewPager?.pagingEnabled = true
        } catch (e: Exception) {
        }

        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
    }

    private var isScrolledSuppressed = false
    private var scrollChangeListenerDisabled = false

    /**
     * Setting it stops onScrollChanged from moving views until the next touch event reaches
     * onTouchEvent while commentsOpened is false.
     */
    var scrollChangeListenersDisabledUntilTouchEvent: Boolean
        get() = scrollChangeListenerDisabled
        set(value) { scrollChangeListenerDisabled = value }

    /**
     * Scrolling from 0 to 200 gives diff -80, so a header at y 0 moves to -80, clamped to between
     * -height and 0. Every position is derived from the touch-down values rather than the previous
     * frame, so repeated calls do not add up.
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        if (!isScrolledSuppressed && !scrollChangeListenerDisabled) {
            val diff = (scrollYStart - scrollY) * PARALLAX_RATIO
            val intDiff = diff.toInt()

            var newToolbarTranslation = (headerTranslationY + intDiff).toFloat()
            headerToolbar?.let {
                if (newToolbarTranslation > 0)
                    newToolbarTranslation = 0f
                else if (newToolbarTranslation <= -it.height)
                    newToolbarTranslation = (-headerToolbar!!.height).toFloat()
            }
            if (newToolbarTranslation > 0) {
                swipeRefreshLayout?.isEnabled = pullToRefreshEnabled
            }
            // A fully hidden header turns pull-to-refresh off.
            if (newToolbarTranslation <= -headerHeight) {
                swipeRefreshLayout?.isEnabled = false
            }
            headerToolbar?.translationY = newToolbarTranslation

            toolbarContent?.let {
                contentAlpha = 1 - -newToolbarTranslation / headerHeight.toFloat() * 2
                contentAlpha = contentAlpha.coerceIn(0f, 1f)
                it.alpha = contentAlpha
            }

            tabbar?.let{
                // Both gradients take the tab bar's translation so they stay aligned with it.
                var newTabbarTranslation = tabbarStartTranslation + intDiff
                if (newTabbarTranslation > 0)
                    newTabbarTranslation = 0f
                else if (newTabbarTranslation < -headerHeight)
                    newTabbarTranslation = (-headerHeight).toFloat()
                tabbar?.translationY = newTabbarTranslation
                startTabbarGradient?.translationY = newTabbarTranslation
                endTabbarGradient?.translationY = newTabbarTranslation
            }


            searchView?.let {
                var newSearchTranslation = searchStartTranslation + intDiff
                if (newSearchTranslation > 0)
                    newSearchTranslation = 0f
                else if (newSearchTranslation < -headerHeight)
                    newSearchTranslation = (-headerHeight).toFloat()
                searchView?.translationY = newSearchTranslation
            }

            val inlineWebViewTopView = inlineWebViewTop
            val inlineWebViewTopLayoutParams = inlineWebViewTopView?.layoutParams as ConstraintLayout.LayoutParams?

            inlineWebViewTopLayoutParams?.let{
                // Same margin as applyTopOffset, but using the live header translation instead of
                // its y.
                val tabbarHeight = (tabbar ?: searchView)?.height ?: 0
                it.topMargin = tabbarHeight + headerHeight + newToolbarTranslation.toInt()
                inlineWebViewTop?.layoutParams = it
            }

            bottomBarMain?.let{
                // Move the bottom bar against the scroll direction, clamped between shown and hidden
                it.translationY = bottomBarTranslationStart.toFloat() - intDiff
                // Scrolling down makes intDiff negative, which pushes the bar down. With a start
                // of 0 and heights of 56 and 40, intDiff -80 gives 80, while -120 is clamped to
                // 96.
                if (it.translationY > bottomBarHeight + customerConfiguredViewHeight)
                    it.translationY = (bottomBarHeight + customerConfiguredViewHeight).toFloat()
                if (it.translationY < 0)
                    it.translationY = 0F
            }


            overlaysContainer?.let {
                // The overlays only move while the configured view is not gone
                if (customerConfiguredView?.visibility != View.GONE) {
                    // Clamped to the same range as the bottom bar, between 0 and both heights
                    // together.
                    it.translationY = overlaysTranslationStart.toFloat() - intDiff
                    if (it.translationY > customerConfiguredViewHeight + bottomBarHeight)
                        it.translationY = (customerConfiguredViewHeight + bottomBarHeight).toFloat()
                    if (it.translationY < 0)
                        it.translationY = 0F
                }
            }

            // The bottom bar and configured view fade together with the toolbar content.
            bottomBarMain?.alpha = contentAlpha
            customerConfiguredView?.alpha = contentAlpha

            alignReadingProgress()
        }

        super.onScrollChanged(l, t, oldl, oldt)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // While the comments are open, the toolbar handling is skipped
        if (commentsOpened) return super.onTouchEvent(event)
        scrollChangeListenerDisabled = false
        if (event?.action == MotionEvent.ACTION_DOWN) {
            // Font size is refreshed at the start of every gesture.
            fontChangeViewModel.updateFontSize()

            try {
                // Paging and pull-to-refresh are off for the whole gesture; onOverScrolled turns
                // paging back on. Exceptions are ignored.
                vampViewPager?.pagingEnabled = false
                swipeRefreshLayout?.isEnabled = false
            } catch (e: Exception) {
            }
            // Re-query the views at the start of each touch
            findViews()

            // The overscroll sum restarts with each gesture.
            overScrollDelta = 0

            if (headerToolbar != null) {
                headerTranslationY = headerToolbar!!.y
                headerHeight = headerToolbar!!.height
                // A header already moved up keeps refresh off, as onScrollChanged does.
                if (headerTranslationY.toInt() < 0) {
                    swipeRefreshLayout?.isEnabled = false
                }
            } else {
                headerTranslationY = 0f
                headerHeight = 0
            }
            if (toolbarContent != null) {
                contentAlpha = toolbarContent!!.alpha
            } else {
                contentAlpha = 1.0f
            }
            tabbarStartTranslation =
                (if (tabbar != null) tabbar!!.y - headerHeight else headerHeight.toFloat())
            searchStartTranslation =
                (if (searchView != null) searchView!!.y - headerHeight else headerHeight.toFloat())
            bottomBarMain?.let {
                bottomBarTranslationStart = it.translationY.toInt()
                bottomBarHeight = it.height
            }
            customerConfiguredView?.let {
                customerConfiguredViewHeight = it.height
            }
            overlaysContainer?.let {
                overlaysTranslationStart = it.translationY.toInt()
            }
            alignReadingProgress()
            // Recorded last, as the reference point for onScrollChanged's scroll distance.
            scrollYStart = scrollY
        }
        return super.onTouchEvent(event)
    }

    /**
     * deltaY is added to overScrollDelta on every call, whether or not it comes from touch.
     */
    override fun overScrollBy(
        deltaX: Int, deltaY: Int,
        scrollX: Int, scrollY: Int,
        scrollRangeX: Int, scrollRangeY: Int,
        maxOverScrollX: Int, maxOverScrollY: Int,
        isTouchEvent: Boolean
    ): Boolean {
        // Scrolling that is not caused by touch (e.g. from JavaScript) notifies the font change view model as well
        if (!isTouchEvent && !isScrolledSuppressed) {
            fontChangeViewModel.updateFontSize()
        }
        overScrollDelta += deltaY
        return super.overScrollBy(
            deltaX,
            deltaY,
            scrollX,
            scrollY,
            scrollRangeX,
            scrollRangeY,
            maxOverScrollX,
            maxOverScrollY,
            isTouchEvent
        )
    }

    /**
     * findViews looks for the configured view only when this is set, so it takes effect from the
     * next findViews call.
     */
    fun setCustomerConfigurator(customerConfigurator: CustomerConfigurator) {
        this.customerConfigurator = customerConfigurator
    }

    companion object {

        // Searches the view from the given parent upwards, stopping at the home view pager.
        // Returns null if the view is not found in between
        @JvmStatic
        fun findViewInAncestors(viewId: Int, parent: ViewParent?): View? {
            // The search stops at a null parent or at the home view pager, and the pager itself is
            // not searched.
            if (parent == null || (parent as? ViewGroup)?.id == R.id.homeViewPager) {
                return null
            }
            // findViewById searches each ancestor's whole subtree, including siblings of the path.
            // A parent that is not a ViewGroup is skipped, and its own parent is tried next.
            return ((parent as? ViewGroup) ?: null)?.findViewById<View?>(viewId)
                ?: findViewInAncestors(viewId, parent.parent)
        }
    }
}
