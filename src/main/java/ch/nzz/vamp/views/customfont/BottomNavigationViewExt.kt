/*
 * Sets one typeface on every TextView anywhere under a view group, walking nested groups depth
 * first; a null typeface leaves every view as it is.
 */
package ch.nzz.vamp.views.customfont

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

fun ViewGroup.setTypeface(typeface: Typeface?) {
    typeface?.let { applyTypeface(this, it) }
}

private fun applyTypeface(v: View, typeface: Typeface) {
    // Views that are neither groups nor TextViews are skipped.
    when (v) {
        is ViewGroup -> {
            val vg = v
            for (i in 0 until vg.childCount) {
                val child = vg.getChildAt(i)
                applyTypeface(child, typeface)
            }
        }
        is TextView  -> v.typeface = typeface
    }
}
