/*
 * Drives the main bottom bar of five items, keeping one item selected at a time and reporting taps
 * to the shared main view model. A tap first raises a reselection event if the item was already
 * selected, then moves the selection and sends the matching destination. The menu item skips the
 * reselection step. In the other direction, selection changes emitted by the view model are
 * replayed as simulated taps with a brief pressed flash.
 */
package ch.nzz.vamp.views.bottombarmain

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import ch.nzz.mobile.R
import ch.nzz.vamp.MainActivity
import databinding.BottomBarMainBinding
import delegate.MainViewModelDelegate
import event.Event
import androidx.core.view.children
import androidx.viewbinding.ViewBindings
import viewmodel.BottomBarDestination
import viewmodel.MainViewModel
import viewmodel.NewArticlesDestination
import viewmodel.SelectedBottomBarItem

class BottomBarMain(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(
    context,
    attrs,
    0,
) {

    private val mainViewModel: MainViewModel by MainViewModelDelegate(7)
    /**
     * Always the activity, so the observer in init lives as long as the activity.
     */
    private val viewLifecycleOwner: LifecycleOwner
        get() = context as MainActivity

    /**
     * Set once in init and not cleared in this class, so the lookups below run against the same
     * children for the view's whole life.
     */
    private var binding: BottomBarMainBinding? = null

    init {
        val view = LayoutInflater.from(getContext()).inflate(R.layout.bottom_bar_main, this, false)
        addView(view)

        val briefing = ViewBindings.findChildViewById(view, R.id.bottomBarBriefing) as BottomBarMainItem?
            ?: throw missingView(view, R.id.bottomBarBriefing)
        val home = ViewBindings.findChildViewById(view, R.id.bottomBarHome) as BottomBarMainItem?
            ?: throw missingView(view, R.id.bottomBarHome)
        val menu = ViewBindings.findChildViewById(view, R.id.bottomBarMenu) as BottomBarMainItem?
            ?: throw missingView(view, R.id.bottomBarMenu)
        val newArticles = ViewBindings.findChildViewById(view, R.id.bottomBarNewArticles) as BottomBarMainItem?
            ?: throw missingView(view, R.id.bottomBarNewArticles)
        val profile = ViewBindings.findChildViewById(view, R.id.bottomBarProfile) as BottomBarMainItem?
            ?: throw missingView(view, R.id.bottomBarProfile)
        binding = BottomBarMainBinding(view as ConstraintLayout, briefing, home, menu, newArticles, profile)

        home.setOnClickListener {
            dispatchReselect(it)
            selectItem(it)
            mainViewModel.onBottomBarDestinationSelected(BottomBarDestination.Home)
        }
        briefing.setOnClickListener {
            dispatchReselect(it)
            selectItem(it)
            mainViewModel.onBottomBarDestinationSelected(BottomBarDestination.Briefing)
        }
        newArticles.setOnClickListener {
            dispatchReselect(it)
            selectItem(it)
            mainViewModel.onBottomBarDestinationSelected(NewArticlesDestination(launchedWithNotification = false))
        }
        // No reselection event for the menu, so tapping it while it is already selected only
        // selects it again.
        menu.setOnClickListener {
            selectItem(it)
            mainViewModel.onBottomBarDestinationSelected(BottomBarDestination.Menu)
        }
        profile.setOnClickListener {
            dispatchReselect(it)
            selectItem(it)
            mainViewModel.onBottomBarDestinationSelected(BottomBarDestination.Profile)
        }

        // Home starts selected without telling the view model, so the first tap on home already
        // counts as a reselection.
        home.isSelected = true

        mainViewModel.selectedBottomBarItem.observe(viewLifecycleOwner, ::updateItem)
    }

    private fun missingView(view: View, id: Int): NullPointerException {
        return NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    fun isHomeSelected(): Boolean {
        return getSelectedItem() == binding?.home as BottomBarMainItem?
    }

    // The menu opens over the current screen, so a selected menu item means an overlay is shown.
    fun isOverlayShown(): Boolean {
        return getSelectedItem() == binding?.menu as BottomBarMainItem?
    }

    /**
     * Maps the view model's item to a view: HOME simulates a tap on home and FEEDS a tap on menu.
     * DISCOVER changes nothing, and null or any unlisted value falls to fakeClick(null), which
     * returns at once.
     */
    private fun updateItem(selectedBottomBarItem: SelectedBottomBarItem?) {
        when (selectedBottomBarItem) {
            SelectedBottomBarItem.BRIEFING_SUMMARY -> {
                fakeClick(binding?.briefing as View?)
            }
            SelectedBottomBarItem.DISCOVER -> {}
            SelectedBottomBarItem.HOME -> {
                fakeClick(binding?.home as View?)
            }
            SelectedBottomBarItem.FEEDS -> {
                fakeClick(binding?.menu as View?)
            }
            SelectedBottomBarItem.PROFILE -> {
                fakeClick(binding?.profile as View?)
            }
            else -> {
                fakeClick(null)
            }
        }
    }

    // Both fakeClick forms take one View on the JVM, so this one gets its own name there
    @JvmName("performFakeClick")
    private fun View.fakeClick() {
        // performClick runs the item's click listener. The pressed state is then shown and cleared
        // 180 ms later, so the simulated tap flashes like a real one.
        performClick()
        isPressed = true
        invalidate()
        postDelayed({
            invalidate()
            isPressed = false
        }, 180L)
    }

    private fun getSelectedItem(): View? {
        val bottomBarRoot = binding?.root ?: return null
        // Only direct children of the inflated root are searched. The result is null when none of
        // them is selected.
        return bottomBarRoot.children.find { it.isSelected }
    }

    private fun fakeClick(view: View?) {
        view ?: return
        // Reselection is judged before the simulated tap changes the selection.
        dispatchReselect(view)
        view.fakeClick()
        selectItem(view)
    }

    fun selectItem(view: View) {
        // Clearing every direct child first keeps at most one item selected. Each item swaps its
        // icon in setSelected.
        binding?.root?.children?.forEach {
            it.isSelected = false
        }
        view.isSelected = true
    }

    // Tapping an already selected item signals a reselection to the view model.
    fun dispatchReselect(view: View) {
        // Unselected items do nothing here, so the first tap on an item sends only the
        // destination.
        if (view.isSelected) mainViewModel.bottomBarReselected.value = Event(Unit)
    }
}
