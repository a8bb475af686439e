/*
 * Shows the notification channels in a list and passes switch changes on to
 * NotificationSettingsViewModel. onViewCreated binds the layout, sets up the toolbar and asks the
 * view model to load channels. It then observes the channels and the loading state, building a new
 * adapter with this fragment as its NotificationChannelListener each time channels arrive. Toggles
 * come back through setChannelEnabled. Each refreshEvent from the activity-scoped MainViewModel
 * triggers an updateChannel call with DEFAULT_VALUE in both index slots.
 */
package ch.nzz.vamp.settings.notification

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import ch.nzz.mobile.R
import ch.nzz.mobile.databinding.FragmentSettingsNotificationBinding
import logging.AppLogger
import main.MainViewModel
import notificationsettings.NotificationChannelListener
import notificationsettings.NotificationSettingsViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import toolbar.ToolbarStyler
import tracking.TrackingManager

class NotificationSettingsFragment : Fragment(R.layout.fragment_settings_notification),
    NotificationChannelListener {
    /**
     * ownerProducer = { this } scopes this view model to the fragment, while dataSource below is
     * shared at activity scope.
     */
    private val viewModel: NotificationSettingsViewModel by viewModel(ownerProducer = { this })
    private val dataSource: MainViewModel by activityViewModel()
    /**
     * Nullable so the view can be released in onDestroyView; the observers reach it through ?. and
     * do nothing once it is cleared.
     */
    private var binding: FragmentSettingsNotificationBinding? = null
    private val tracker by inject<TrackingManager>()
    private val toolbarStyler by inject<ToolbarStyler>()

    companion object {
        // Passed to updateChannel in place of a position or second index when none applies.
        const val DEFAULT_VALUE = -1
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val logger = AppLogger.logger
        logger.tag("ScreenEnter")
        logger.i("NotificationSettingsFragment")
        FragmentSettingsNotificationBinding.bind(requireView()).also {
            binding = it
            it.recyclerView.setHasFixedSize(true)
            it.toolbarLayout.titleView.text = getString(R.string.settings_notification)
            toolbarStyler.configureToolbar(it.toolbarLayout, false)
            it.toolbarLayout.backButton.setOnClickListener {
                requireActivity().onBackPressed()
            }
            it.toolbarLayout.infoButton.setOnClickListener {
                requireActivity().onBackPressed()
            }

            viewModel.loadChannels()

            // A fresh adapter is built for every emitted list rather than updating the current
            // one.
            viewModel.channels.observe(viewLifecycleOwner) { channels ->
                binding?.recyclerView?.adapter = NotificationSettingsAdapter(channels, this)
            }

            viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
                binding?.loading?.isVisible = isLoading
            }

            dataSource.refreshEvent.observe(viewLifecycleOwner) {
                // No single row is meant here, so both index arguments are DEFAULT_VALUE.
                viewModel.updateChannel(requireContext(), DEFAULT_VALUE, DEFAULT_VALUE, true, true)
            }
        }
    }

    override fun setChannelEnabled(position: Int, isEnabled: Boolean) {
        // position is the adapter row reported by the listener; the second index stays
        // DEFAULT_VALUE.
        viewModel.updateChannel(requireContext(), position, DEFAULT_VALUE, isEnabled, true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val logger = AppLogger.logger
        logger.tag("ScreenExit")
        logger.i("NotificationSettingsFragment")
        binding = null
    }
}
