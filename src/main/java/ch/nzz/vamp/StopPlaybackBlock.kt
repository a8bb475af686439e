package ch.nzz.vamp

/**
 * Suspend function object that stops the view model's media playback.
 */
class StopPlaybackBlock(private val model: MainViewModel) : suspend () -> Unit {
    override suspend operator fun invoke() {
        model.stopMediaPlayerPlayback()
    }
}
