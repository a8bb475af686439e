package net.norrorel.sdk.common.callbacks

import net.norrorel.sdk.consentlayer.model.valueObjects.CmpButtonEvent

/** Called when a button in the consent layer is clicked. */
interface OnCmpButtonClickedCallback {
    fun onButtonClicked(event: CmpButtonEvent)
}
