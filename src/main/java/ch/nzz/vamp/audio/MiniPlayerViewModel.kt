package ch.nzz.vamp.audio

import androidx.lifecycle.ViewModel

/** The mini player's own view model; it holds no state yet. */
class MiniPlayerViewModel : ViewModel()
