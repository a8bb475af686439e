package binding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import ch.nzz.vamp.views.customfont.FontTextView

/**
 * The views of the mini player (layout fragment_audio_player_small), as looked up by
 * MediaPlayerSmallFragment.
 */
class MiniPlayerViews(
    val rootView: FrameLayout,
    val top: FrameLayout,
    val miniCloseButton: ImageButton,
    val miniLoading: ProgressBar,
    val pause: ImageButton,
    val play: ImageButton,
    val miniTime: FontTextView,
    val title: FontTextView
) : ViewBinding {
    override fun getRoot(): View = rootView
}
