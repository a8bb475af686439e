package ch.nzz.vamp

/**
 * Its suspending invoke stops media playback on the given view model.
 */
class StopPlaybackSuspendLambda(private val model: MainViewModel) {
    suspend operator fun invoke() {
        model.stopMediaPlayerPlayback()
    }
}
