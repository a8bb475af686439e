package pager

import androidx.fragment.app.Fragment

/** One home tab: its tag, the page fragment and the URL it shows ("menu"/"meinenzz" for the native tabs). */
data class HomePagerItem(val tag: String, val fragment: Fragment, val url: String)
