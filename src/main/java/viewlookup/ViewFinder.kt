package viewlookup

import android.view.View
import androidx.viewbinding.ViewBindings

/** The view lookup of the onboarding steps: AndroidX view binding's child lookup. */
object ViewFinder {
    fun findChildViewById(rootView: View, id: Int): View? = ViewBindings.findChildViewById(rootView, id)
}
