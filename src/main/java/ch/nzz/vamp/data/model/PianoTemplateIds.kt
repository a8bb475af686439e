package ch.nzz.vamp.data.model

import com.google.gson.annotations.SerializedName

/**
 * Composer template ids; a modal whose id is in [paywall] counts as a paywall.
 */
data class PianoTemplateIds(
    @SerializedName("paywall") val paywall: List<String>?
)
