package ch.nzz.vamp.extensions

import android.content.res.Resources

/**
 * This many dp in pixels, at the display's density.
 */
val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()
