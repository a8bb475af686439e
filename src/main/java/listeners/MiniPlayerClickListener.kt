package listeners

import android.view.View
import ch.nzz.vamp.MainViewModel
import ch.nzz.vamp.audio.MediaPlayerSmallFragment
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

/**
 * Clicks on the mini player. The index names the view: 0 play, 1 pause, 2 close (ends playback and the mini player),
 * 3 the player itself (opens the big player).
 */
class MiniPlayerClickListener(private val fragment: MediaPlayerSmallFragment, private val index: Int) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        when (index) {
            0 -> fragment.playerController.play()
            1 -> fragment.playerController.pause()
            2 -> fragment.getSharedViewModel<MainViewModel>().stopMediaPlayerPlayback()
            3 -> fragment.getSharedViewModel<MainViewModel>().showMediaPlayerBigFragment()
        }
    }
}
