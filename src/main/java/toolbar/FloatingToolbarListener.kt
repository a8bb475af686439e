package toolbar

/** Receives the floating toolbar's clicks and the changes of the main toolbar it follows. */
interface FloatingToolbarListener {
    fun onPlayAudioHeadlineClick()
    fun onBookmarkClick()
    fun onShareClick()
    fun onTTSCloseClick()
    fun onMainToolbarChanged(state: MainToolbarUiState)
}
