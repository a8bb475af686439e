package ch.nzz.vamp.audio

import androidx.lifecycle.ViewModel

/** The player view model shared through the activity; it holds no state yet. */
class SharedPlayerViewModel : ViewModel()
