package main

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import ch.nzz.vamp.MainActivity

/** Tells MainActivity about each change of screen, with the tag of the fragment now shown. */
class DestinationChangedListener(private val activity: MainActivity, private val index: Int) :
    NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        activity.onNavigationChanged(destination, activity.getCurrentFragment()?.tag)
    }
}
