package main

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import ch.nzz.vamp.MainActivity

/** Tells MainActivity about each change of screen, with the tag of the fragment now shown. */
class DestinationChangedListener(private val activity: MainActivity, private val index: Int) :
    NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        activity.onNavigationChanged(destination, activity.getCurrentFragment()?.tag)
        // The prompt introduces the bottom bar: it shows (until closed) only where the bar shows.
        activity.binding.bottomBarPrompt.isVisible = activity.binding.bottomBarMain.isVisible &&
            activity.getMainViewModel().bottomBarPromptState.value == true && !activity.binding.bottomBarPrompt.isClosed()
    }
}
