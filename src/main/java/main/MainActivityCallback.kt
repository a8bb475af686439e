package main

import androidx.activity.OnBackPressedCallback
import ch.nzz.vamp.MainActivity

/** Back handling for MainActivity: goes back in the navigation graph, or leaves the app at its start. */
class MainActivityCallback(private val activity: MainActivity) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        if (activity.getNavController()?.popBackStack() != true) activity.finish()
    }
}
