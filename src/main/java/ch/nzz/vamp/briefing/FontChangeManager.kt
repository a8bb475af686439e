package ch.nzz.vamp.briefing

import androidx.lifecycle.LifecycleOwner

/** Tells a page when the font size changes, while [owner] is started. */
class FontChangeManager {
    fun register(fontSizeViewModel: FontSizeViewModel, owner: LifecycleOwner, listener: () -> Unit) {
        fontSizeViewModel.fontSize.observe(owner) { listener() }
    }
}
