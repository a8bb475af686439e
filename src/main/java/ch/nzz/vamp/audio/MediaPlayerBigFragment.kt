/*
 * Shows the expanded audio player: a centred, snapping image gallery of the playlist, track text,
 * elapsed and total time, a seek bar, speed and transport buttons. In onStart the fragment
 * registers itself with MediaPlayerManager and starts a refresh loop that re-runs updateUi every
 * 200 ms until onStop removes it and clears the manager. Snapping the gallery to another image
 * plays that track, while updateUi scrolls the gallery to the current track; snapPosition holds
 * the last position either side set. Every UI method returns early once binding is null after
 * onDestroyView.
 */
package ch.nzz.vamp.audio

import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.view.GestureDetector
import android.view.View
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.PagerSnapHelper
import ch.nzz.vamp.MainViewModel
import ch.nzz.vamp.R
import ch.nzz.vamp.audio.manager.MediaPlayerManager
import ch.nzz.vamp.audio.manager.MediaPlayerManagerCallback
import ch.nzz.vamp.databinding.FragmentAudioPlayerBigBinding
import ch.nzz.vamp.extensions.fromHtmlTrimmed
import ch.nzz.vamp.timber.TimberUtils
import ch.nzz.vamp.views.offerscontainer.SnapOnScrollListener
import timber.log.Timber
import java.text.DecimalFormat
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class MediaPlayerBigFragment : Fragment(R.layout.fragment_audio_player_big), MediaPlayerManagerCallback {
    private val mainViewModel: MainViewModel by sharedViewModel()
    private var binding: FragmentAudioPlayerBigBinding? = null
    private val mediaPlayerManager: Lazy<MediaPlayerManager> = inject<MediaPlayerManager>()
    private val playlistAdapter = PlaylistAdapter(null, null)
    private val snapHelper = PagerSnapHelper()
    /**
     * Snap changes are reported only when scrolling goes idle, so a fling passes several images
     * but plays just the one it stops on.
     */
    private val snapListener = SnapOnScrollListener(snapHelper, ::onSnapPositionChange, SnapOnScrollListener.Behavior.NOTIFY_ON_SCROLL_STATE_IDLE)
    /**
     * -1 means no position yet, so the first update that finds the current track always scrolls.
     */
    private var snapPosition = -1
    /**
     * True while the user drags the seek bar, so the refresh loop does not move the thumb under
     * their finger.
     */
    private var userSeeking = false

    /**
     * Passes true so each run posts itself again, keeping the 200 ms loop going.
     */
    private val progressUpdater = Runnable {
        updateUi(playerManager.playbackService, true)
    }

    companion object {
        const val TAG = "MediaPlayerBigFragmentTag"
    }

    private fun onSnapPositionChange(position: Int) {
        snapPosition = position
        playerManager.playTrack(position)
    }

    private val playerManager: MediaPlayerManager
        get() = mediaPlayerManager.value

    fun collapse() {
        // Hides the panel at once and restores it after 500 ms; the delayed block reads
        // this.binding, so it does nothing if the view was destroyed meanwhile.
        val binding = binding ?: return
        binding.audioExtendedplayer.visibility = View.INVISIBLE
        binding.audioExtendedplayer.postDelayed({
            this.binding?.audioExtendedplayer?.visibility = View.VISIBLE
        }, 500)
        mainViewModel.showMediaPlayerSmallView()
    }

    /**
     * With updatePlaylist true this also schedules the next refresh, so only the loop and onStart
     * pass true; updateViewData passes false and does not start a second loop.
     */
    fun updateUi(playbackService: PlaybackService?, updatePlaylist: Boolean) {
        val binding = binding ?: return
        playbackService?.let { playbackService ->
            playbackService.currentTrack?.let { currentTrack ->
                binding.audioExtendedplayerText.text = currentTrack.description.fromHtmlTrimmed()
                playbackService.playlist?.let { playlist ->
                    val firstTime = playlistAdapter.currentTrack == null
                    // Notifies the adapter only when the track or list changed, not on every 200
                    // ms tick.
                    if (currentTrack != playlistAdapter.currentTrack || playlist != playlistAdapter.playlist) {
                        playlistAdapter.currentTrack = currentTrack
                        playlistAdapter.playlist = playlist
                        playlistAdapter.notifyDataSetChanged()
                    }
                    val position = playlist.indexOf(currentTrack)
                    // A track missing from the playlist gives -1 and leaves the gallery where it
                    // is.
                    if (position != -1) {
                        if (snapPosition != position) {
                            if (firstTime) {
                                binding.audioExtendedplayerGallery.scrollToPosition(position)
                            } else {
                                binding.audioExtendedplayerGallery.smoothScrollToPosition(position)
                            }
                            snapPosition = position
                        }
                    }
                }
            }

            // Keep the duration within 0..99 minutes
            val fixedDuration = playbackService.getDuration().toInt().coerceAtMost(5940000).coerceAtLeast(0)

            // DecimalFormat("0.0") keeps one decimal, so a speed of 1 shows "1.0x"; the text is
            // only set when it differs.
            DecimalFormat("0.0").format(playbackService.playbackSpeed).let { speed ->
                if (binding.audioExtendedplayerSpeed.text != "${speed}x") {
                    binding.audioExtendedplayerSpeed.text = "${speed}x"
                }
            }
            binding.audioExtendedplayerTimeElapsed.text = playerManager.getMinutesString(playbackService.getPosition().toInt())
            binding.audioExtendedplayerTimeRemaning.text = playerManager.getMinutesString(fixedDuration)

            // The bar's max is the clamped duration, so positions and seeks share the same range
            // as the displayed total.
            val pb = binding.audioExtendedplayerProgressBar
            pb.max = fixedDuration
            if (!userSeeking) {
                pb.progress = playbackService.getPosition().toInt()
            }
        }
        if (updatePlaylist) {
            // The runnable is posted on a view, so it stops running with that view's callbacks and
            // is removed in onStop.
            binding.audioExtendedplayerText.postDelayed(progressUpdater, 200)
        }
    }

    fun handleBack(): Boolean {
        collapse()
        return true
    }

    /**
     * Nulling binding makes collapse, updateUi and updateBasedOnState return early once the view
     * is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        Timber.tag("ScreenExit").i("MediaPlayerBigFragment")
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Sets the play and pause buttons from the manager's current state before registering, so
        // they are right before any callback arrives.
        updateBasedOnState(playerManager.playbackState)
        playerManager.init(requireContext(), this)
        updateUi(playerManager.playbackService, true)
    }

    override fun onStop() {
        super.onStop()
        // Removing the runnable ends the refresh loop; without it, updates would keep posting
        // while the fragment is stopped.
        binding?.audioExtendedplayerText?.removeCallbacks(progressUpdater)
        playerManager.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TimberUtils.logScreenEnter("MediaPlayerBigFragment")
        binding = FragmentAudioPlayerBigBinding.bind(requireView()).also { binding ->
            binding.audioExtendedplayer.post {
                binding.audioExtendedplayer.visibility = View.VISIBLE
            }

            binding.background?.setOnClickListener { collapse() }
            binding.audioExtendedplayerDownsize.setOnClickListener { collapse() }
            binding.audioExtendedplayerPlay.setOnClickListener { playerManager.play() }
            binding.audioExtendedplayerPause.setOnClickListener { playerManager.pause() }
            binding.audioExtendedplayerNext.setOnClickListener { playerManager.skipForward() }
            binding.audioExtendedplayerNext15.setOnClickListener { playerManager.fastForward() }
            binding.audioExtendedplayerBack15.setOnClickListener { playerManager.rewind() }
            binding.audioExtendedplayerPrev.setOnClickListener { playerManager.skipBackwards() }
            binding.audioExtendedplayerSpeedPlus.setOnClickListener { playerManager.speedUp() }
            binding.audioExtendedplayerSpeedMinus.setOnClickListener { playerManager.speedDown() }

            val listener = object : SwipeDetector.Listener {
                override fun onSwipeLeft() = playerManager.skipForward()
                override fun onSwipeUp() {}
                override fun onSwipeDown() {}
                override fun onSwipeRight() = playerManager.skipBackwards()
                override fun onDoubleTap() = playerManager.play()
            }
            val gestureDetector = GestureDetector(context, SwipeDetector(listener))
            binding.audioPlayerBig.setOnClickListener { }
            // Returning true consumes every touch on the panel, so swipes and taps reach only the
            // gesture detector and not the views beneath.
            binding.audioPlayerBig.setOnTouchListener { _, event ->
                gestureDetector.onTouchEvent(event)
                return@setOnTouchListener true
            }

            // Returning false lets the gallery still handle the touch and scroll, while the
            // detector also sees it.
            binding.audioExtendedplayerGallery.setOnTouchListener { _, event ->
                gestureDetector.onTouchEvent(event)
                return@setOnTouchListener false
            }

            binding.audioExtendedplayerGallery.apply {
                adapter = playlistAdapter
                // On screens at least 600dp wide the panel has a fixed width; otherwise it fills
                // the display width.
                val windowWidth = if (resources.configuration.smallestScreenWidthDp >= 600) {
                    resources.getDimension(R.dimen.audio_player_big_width).toInt()
                } else {
                    resources.displayMetrics.widthPixels
                }
                val itemWidth = resources.getDimension(R.dimen.item_playlist_image_size).toInt()
                // Equal side padding centres one item in the panel; for example a width of 1080,
                // item 600 and horizontal padding 20 give (1080 - 600 - 40) / 2 = 220 px on each
                // side.
                val padding = (windowWidth - itemWidth - (2 * resources.getDimension(R.dimen.item_playlist_horizontal_padding)).toInt()) / 2
                setPadding(padding, paddingTop, padding, paddingBottom)
                snapHelper.attachToRecyclerView(this)
                addOnScrollListener(snapListener)
            }

            binding.audioExtendedplayerProgressBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    userSeeking = true
                }

                // Seeks only when the drag ends, to the bar's progress, then lets the refresh loop
                // move the thumb again.
                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    seekBar?.let {
                        playerManager.seekTo(it.progress)
                    }
                    userSeeking = false
                }
            })
        }
    }

    /**
     * Only paused and playing states swap the buttons; a null state or any other state leaves them
     * as they are.
     */
    override fun updateBasedOnState(state: PlaybackStateCompat?) {
        binding?.let { binding ->
            when {
                state?.state == PlaybackStateCompat.STATE_PAUSED -> {
                    binding.audioExtendedplayerPause.visibility = View.GONE
                    binding.audioExtendedplayerPlay.visibility = View.VISIBLE
                }
                state?.state == PlaybackStateCompat.STATE_PLAYING -> {
                    binding.audioExtendedplayerPause.visibility = View.VISIBLE
                    binding.audioExtendedplayerPlay.visibility = View.GONE
                }
            }
        }
    }

    override fun updateViewData() {
        updateUi(playerManager.playbackService, false)
    }
}
