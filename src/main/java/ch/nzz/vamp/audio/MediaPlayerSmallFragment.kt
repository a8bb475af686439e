/*
 * Shows a compact audio player bar: it binds the mini player views by ID, wires click and swipe
 * listeners, and keeps the title, the elapsed/total time and the play/pause/loading buttons in
 * step with the playback service. onStart registers the fragment with MiniPlayerController as its
 * PlaybackCallbacks. It then starts a refresh that reposts itself on the title view every 200 ms,
 * and onStop removes that runnable and disconnects. State changes arrive through
 * onPlayerStateChanged, which redraws once, and through observePlaybackState, which toggles the
 * buttons. The binding in miniPlayerBinding exists only between onViewCreated and onDestroyView,
 * and both UI update paths return early without it.
 */
package ch.nzz.vamp.audio

import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.view.GestureDetector
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import binding.MiniPlayerViews
import ch.nzz.mobile.R
import ch.nzz.vamp.views.customfont.FontTextView
import kotlinx.coroutines.Job
import listeners.GestureListener
import listeners.MiniPlayerClickListener
import listeners.TouchListener
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import playback.MiniPlayerController
import playback.PlaybackCallbacks
import text.BookmarkIdNormalizer

class MediaPlayerSmallFragment : Fragment(R.layout.fragment_audio_player_small),PlaybackCallbacks {
    /**
     * Set in onViewCreated and cleared in onDestroyView. Null means no view is attached, so every
     * update must check it first.
     */
    private var miniPlayerBinding: MiniPlayerViews? = null
    /**
     * Holds the coroutine launched by the latest observePlaybackState call, so the next call can
     * cancel it before launching a replacement.
     */
    private var playbackUiKey: Job? = null
    val itemGuardViewModel: MiniPlayerViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<MiniPlayerViewModel>() }
    val playbackStateViewModel: SharedPlayerViewModel by lazy(LazyThreadSafetyMode.NONE) { getSharedViewModel<SharedPlayerViewModel>() }
    /**
     * Resolved from Koin on first use. The same instance is shared by the refresh runnable, the
     * lifecycle callbacks and getPlaybackController.
     */
    val playerController: MiniPlayerController by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<MiniPlayerController>() }
    fun getPlaybackController(): MiniPlayerController = playerController
    private val retrofitInstance: PlaybackService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<PlaybackService>() }

    // Refreshes the mini player and schedules the next refresh
    private val handler: Runnable = Runnable { updatePlaybackView(playerController.service, true) }

    /**
     * Copies the service's current track title and its position and duration into the views. With
     * scheduleUpdate true it also posts handler again after 200 ms, and that repost is what keeps
     * the periodic refresh running. A null service skips the text updates but still reschedules,
     * so the loop keeps going until the service connects.
     */
    fun updatePlaybackView(service: PlaybackService?, scheduleUpdate: Boolean) {
        val miniPlayerBinding = miniPlayerBinding ?: return
        val currentM = miniPlayerBinding.title
        if (service != null) {
            val currentMedia = service.currentTrack
            if (currentMedia != null) {
                val displayText = BookmarkIdNormalizer.toDisplayText(currentMedia.description)

                // The title is reassigned only when it differs, so the 200 ms loop does not set
                // identical text again and again on the selected title view.
                if (currentM.text != displayText) {
                    currentM.text = displayText
                }
            }

            val currentPosition = service.getPosition().toInt()
            // The duration is clamped before the Int conversion. For example, -1 becomes 0 and
            // 6000000 becomes 5940000, so the total shown never goes past that ceiling.
            val maxDuration = service.getDuration()
            // The displayed duration is kept within 0..5940000
            val safeDuration = maxDuration.coerceIn(0L, 5940000L).toInt()

            // Both values are formatted by the controller and joined as "elapsed / total" in the
            // time view.
            val formattedCurrentTime = playerController.formatTime(currentPosition)
            val formattedMaxTime = playerController.formatTime(safeDuration)

            val newTimeText = "$formattedCurrentTime / $formattedMaxTime"
            miniPlayerBinding.miniTime.text = newTimeText

        }
        // The callback is posted on the title view, and onStop removes it from that same view,
        // which is where the loop ends.
        if (scheduleUpdate) {
            currentM.postDelayed(handler, 200L)
        }
    }

    /**
     * Redraws once without scheduling, so a state change does not start a second refresh loop
     * alongside the one begun in onStart.
     */
    override fun onPlayerStateChanged() {
        updatePlaybackView(playerController.service, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        miniPlayerBinding = null
    }

    /**
     * The order matters. The button state is drawn first from the controller's current state, then
     * the fragment is connected as the callbacks receiver, and only then does the periodic refresh
     * start.
     */
    override fun onStart() {
        super.onStart()
        observePlaybackState(playerController.currentPlaybackState())
        playerController.connect(requireContext(), this)
        updatePlaybackView(playerController.service, true)
    }

    /**
     * Removes the pending refresh before disconnecting, so no tick runs against a disconnected
     * controller. If the view is already gone, the removal is skipped.
     */
    override fun onStop() {
        super.onStop()
        miniPlayerBinding?.title?.removeCallbacks(handler)
        playerController.disconnect()
    }

    /**
     * Looks up each of the seven required child views in turn and throws NullPointerException
     * naming the resource of the first one missing. The MiniPlayerViews binding is built and the
     * listeners attached only when all seven are found.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rootView: View = requireView()
        var id: Int = R.id.audio_miniplayer
        val top = rootView.findViewById<FrameLayout>(id)
        if (top == null) {
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        } else {
            id = R.id.audio_miniplayer_close
            val miniCloseButton = rootView.findViewById<ImageButton>(id)
            if (miniCloseButton == null) {
                throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
            } else {
                id = R.id.audio_miniplayer_loading
                val miniLoading = rootView.findViewById<ProgressBar>(id)
                if (miniLoading == null) {
                    throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
                } else {
                    id = R.id.audio_miniplayer_pause
                    val open = rootView.findViewById<ImageButton>(id)
                    if (open == null) {
                        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
                    } else {
                        id = R.id.audio_miniplayer_play
                        val play = rootView.findViewById<ImageButton>(id)
                        if (play == null) {
                            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
                        } else {
                            id = R.id.audio_miniplayer_time
                            val miniTime = rootView.findViewById<FontTextView>(id)
                            if (miniTime == null) {
                                throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
                            } else {
                                id = R.id.audio_miniplayer_title
                                val miniTitle = rootView.findViewById<FontTextView>(id)
                                if (miniTitle == null) {
                                    throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
                                } else {
                                    // The root is cast to FrameLayout, so the layout's root view
                                    // must be one. The pause button is passed under the local name
                                    // open.
                                    val binding = MiniPlayerViews(
                                        rootView as FrameLayout,
                                        top,
                                        miniCloseButton,
                                        miniLoading,
                                        open,
                                        play,
                                        miniTime,
                                        miniTitle
                                    )
                                    miniPlayerBinding = binding
                                    // Marks the title as selected, which a marquee-ellipsized
                                    // TextView needs before it scrolls.
                                    miniTitle.isSelected = true
                                    // Each listener gets the fragment and a distinct index: 0 for
                                    // play, 1 for pause, 2 for close and 3 for the whole bar.
                                    play.setOnClickListener( MiniPlayerClickListener(this, 0))
                                    open.setOnClickListener( MiniPlayerClickListener(this, 1))
                                    miniCloseButton.setOnClickListener( MiniPlayerClickListener(this, 2))
                                    top.setOnClickListener( MiniPlayerClickListener(this, 3))
                                    // A gesture reported by the detector is turned into a click on
                                    // the close button, so a swipe follows the same path as
                                    // tapping close.
                                    GestureDetector(
                                        top.context,
                                        GestureListener(swipeHandler = { binding.miniCloseButton.performClick() })
                                    ).let { gd ->
                                        top.setOnTouchListener(TouchListener(gd, 2))
                                    }


                                }
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Cancels the previous job first, so only one observer updates the buttons, and the new one
     * runs once the view lifecycle is at least STARTED. Buffering or connecting shows only the
     * spinner, playing shows only pause, and any other state, including null, shows only play.
     */
    override fun observePlaybackState(state: PlaybackStateCompat?) {
        playbackUiKey?.cancel()

        playbackUiKey = viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            val binding = miniPlayerBinding ?: return@launchWhenStarted
            val playbackState = state?.state
            val loading = playbackState == PlaybackStateCompat.STATE_BUFFERING ||
                playbackState == PlaybackStateCompat.STATE_CONNECTING
            val playing = playbackState == PlaybackStateCompat.STATE_PLAYING
            binding.miniLoading.isVisible = loading
            binding.play.isVisible = !loading && !playing
            binding.pause.isVisible = !loading && playing
        }
    }
}
