package ai.cheq.sst.android.core

import android.content.Context

/**
 * Hands the SDK the app's context when it needs one; the context is asked for on each read, so a
 * provider may return whichever context is current.
 */
class ContextProvider(private val provider: () -> Context) {
    val context: Context
        get() = provider()
}
