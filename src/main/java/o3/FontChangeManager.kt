package o3

import androidx.lifecycle.LifecycleOwner
import u4.Tracker

/** Tells a page when the font size changes, while [owner] is started. */
class FontChangeManager {
    fun register(tracker: Tracker, owner: LifecycleOwner, listener: () -> Unit) {
        tracker.fontSize.observe(owner) { listener() }
    }
}
