package common

import android.view.View

/** A page whose content can be scrolled back to the top through [scrollView]. */
interface ScrollResettable {
    val scrollView: View?
}
