/*
 * Shows an audio settings screen with a single autoplay switch and logs when the screen is entered
 * and left. onViewCreated logs the serialized navigation arguments and binds the layout's views by
 * hand into an AudioSettingsBinding. It then subscribes to the activity-scoped MainViewModel's
 * navigationEvent and calls initView. initView sets up the toolbar and starts the switch from the
 * arguments' autoplayEnabled, then reports each later change to AudioSettingsViewModel.
 */
package ch.nzz.vamp.settings.audio

import analytics.AnalyticsHolder

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import audiosettings.AudioSettingsFragmentArgs
import audiosettings.AudioSettingsViewModel

import ch.nzz.mobile.R
import ch.nzz.vamp.views.customfont.FontTextView

import databinding.AudioSettingsBinding
import databinding.SettingsToolbarBinding

import logging.Logger

import main.MainViewModel

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

import ui.ThemeHelper
import ui.ToolbarHelper

import views.ViewLookup

class AudioSettingsFragment : Fragment(R.layout.fragment_settings_audio) {

    /**
     * Holds the views only between onViewCreated and onDestroyView; every use goes through
     * binding?.run, so the work is skipped while it is null.
     */
    private var binding: AudioSettingsBinding? = null

    private val viewModel: AudioSettingsFragmentArgs by navArgs()

    private val fragmentState: AudioSettingsViewModel by viewModel()

    private val dataSource: MainViewModel by activityViewModel()

    private val themeHelper: ThemeHelper by inject()

    private val analyticsHolder: AnalyticsHolder by inject()

    private val toolbarHelper: ToolbarHelper by inject()

    override fun onDestroyView() {
        super.onDestroyView()
        val logger = Logger.tree
        logger.tag("ScreenExit")
        logger.info("AudioSettingsFragment")
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // toJson may return null, in which case the entry log carries only the fragment name.
        val stickyPoint: String? = analyticsHolder.serializer.toJson(viewModel)
        val analyticsFormat = if (stickyPoint != null) {
            "AudioSettingsFragment, arguments: $stickyPoint"
        } else {
            "AudioSettingsFragment"
        }
        val logger = Logger.tree
        logger.tag("ScreenEnter")
        logger.info(analyticsFormat)

        // Binds the layout's views; fails on the first one that is missing.
        val root = requireView()
        // id is updated before each lookup, so the exception at the end names the first view that
        // was not found.
        var id = R.id.autoPlayLabel
        val autoPlayLabel = ViewLookup.findChildViewById(root, R.id.autoPlayLabel) as FontTextView?
        if (autoPlayLabel != null) {
            id = R.id.autoPlaySwitch
            val autoPlaySwitch = ViewLookup.findChildViewById(root, R.id.autoPlaySwitch) as SwitchCompat?
            if (autoPlaySwitch != null) {
                id = R.id.toolbarLayout
                val toolbarView = ViewLookup.findChildViewById(root, R.id.toolbarLayout)
                if (toolbarView != null) {
                    val subscription = SettingsToolbarBinding.bind(toolbarView)
                    // The root cast requires the layout's top view to be a LinearLayout; any other
                    // type throws ClassCastException.
                    binding = AudioSettingsBinding(
                        root as LinearLayout,
                        autoPlayLabel,
                        autoPlaySwitch,
                        subscription,
                        0
                    )

                    // Observed with the view's lifecycle, so the callback stops when the view is
                    // destroyed; any event pops this screen off the back stack.
                    dataSource.navigationEvent.observe(viewLifecycleOwner) {
                        findNavController().popBackStack()
                    }

                    initView()
                    return
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }

    private fun initView() {
        binding?.run {
            with(toolbar) {
                title.text =
                    getString(R.string.settings_audio_title)
                toolbarHelper.configureToolbar(this, false)
                backButton.setOnClickListener {
                    // Goes through the dispatcher, so registered back callbacks run as they would
                    // for the system back key.
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
                closeButton.setOnClickListener {
                    // Closes the whole hosting activity, not just this screen.
                    requireActivity().finish()
                }
            }
            // Set before the listener below is attached, so restoring the initial state does not
            // call autoPlayChanged.
            autoPlaySwitch.isChecked = viewModel.autoplayEnabled
            // Resolves the injected theme helper.
            themeHelper
            // toggle flips the checked state, which fires the change listener just as tapping the
            // switch would.
            autoPlayLabel.setOnClickListener { autoPlaySwitch.toggle() }
            autoPlaySwitch.setOnCheckedChangeListener { _, isChecked: Boolean ->
                fragmentState.autoPlayChanged(isChecked)
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

}
