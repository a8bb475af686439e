/*
 * Lets the user pick the system, light or dark night mode, stores the choice under the preference
 * key "theme" and applies it through AppCompatDelegate. onViewCreated reads the stored value into
 * savedTheme and mirrors it onto the three preference views via updateThemeSelection. It also
 * wires each view to selectTheme with the matching AppCompatDelegate mode. selectTheme drops
 * repeats and unknown modes, lets updateThemeSelection persist and apply the mode, then sends one
 * tracking event. Because savedTheme keeps the value read at view creation, a refreshEvent from
 * the shared MainViewModel calls themeHelper.changeTheme once the selection has moved away from
 * it.
 */
package ch.nzz.vamp.settings.theme

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import ch.nzz.mobile.R
import ch.nzz.mobile.databinding.FragmentSettingsThemeBinding
import ch.nzz.vamp.data.model.TrackingObject
import ch.nzz.vamp.tracking.ThemeInteraction
import ch.nzz.vamp.utils.currentUTCTimeZoneDate
import java.util.Date
import logging.AppLogger
import main.MainViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import themesettings.ThemeSettingsViewModel
import toolbar.ToolbarStyler
import tracking.TrackingManager

class ThemeSettingsFragment : Fragment(R.layout.fragment_settings_theme) {
    private val viewModel: ThemeSettingsViewModel by viewModel(ownerProducer = { this })
    private val dataSource: MainViewModel by activityViewModel()
    /**
     * Read once in onViewCreated and never updated here afterwards, so it is the baseline for the
     * refresh check.
     */
    private var savedTheme: Int = DEFAULT_VALUE
    private var binding: FragmentSettingsThemeBinding? = null
    /**
     * Mode last passed to updateThemeSelection; stays DEFAULT_VALUE until the view is created.
     */
    private var selectedTheme: Int = DEFAULT_VALUE
    private val themeHelper by inject<ThemeHelper>()
    private val tracker by inject<TrackingManager>()
    private val toolbarStyler by inject<ToolbarStyler>()

    companion object {
        const val DEFAULT_VALUE = -1
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val logger = AppLogger.logger
        logger.tag("ScreenEnter")
        logger.i("ThemeSettingsFragment")
        FragmentSettingsThemeBinding.bind(requireView()).also {
            binding = it
            // -1 comes back when no theme has been stored yet, and updateThemeSelection shows that
            // as the system option.
            savedTheme = viewModel.preferenceStorage.preferences.getInt("theme", -1)
            // selectedTheme then equals the stored theme, so the loaded value is neither written
            // back nor reapplied.
            updateThemeSelection(savedTheme)
            dataSource.refreshEvent.observe(viewLifecycleOwner) {
                // Example: light is stored and the user taps dark. selectedTheme becomes
                // MODE_NIGHT_YES while savedTheme stays MODE_NIGHT_NO, so each refresh event while
                // this view exists calls changeTheme.
                if (savedTheme != selectedTheme) {
                    themeHelper.changeTheme(selectedTheme)
                }
            }
            binding?.let {
                it.toolbarLayout.titleView.text = getString(R.string.settings_theme)
                toolbarStyler.configureToolbar(it.toolbarLayout, false)
                it.toolbarLayout.backButton.setOnClickListener {
                    requireActivity().onBackPressed()
                }
                it.toolbarLayout.infoButton.setOnClickListener {
                    requireActivity().onBackPressed()
                }

                it.systemPreference.setOnClickListener {
                    selectTheme(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                }
                it.lightPreference.setOnClickListener {
                    selectTheme(AppCompatDelegate.MODE_NIGHT_NO)
                }
                it.darkPreference.setOnClickListener {
                    selectTheme(AppCompatDelegate.MODE_NIGHT_YES)
                }
            }
        }
    }

    /**
     * The check marks and selectedTheme change only while the binding exists, but the persist step
     * below runs regardless and reads selectedTheme. Any value other than MODE_NIGHT_YES or
     * MODE_NIGHT_NO, including -1, checks the system option.
     */
    fun updateThemeSelection(theme: Int) {
        binding?.let {
            selectedTheme = theme
            when (theme) {
                AppCompatDelegate.MODE_NIGHT_YES -> {
                    it.darkPreference.setChecked(true)
                    it.lightPreference.setChecked(false)
                    it.systemPreference.setChecked(false)
                }
                AppCompatDelegate.MODE_NIGHT_NO -> {
                    it.darkPreference.setChecked(false)
                    it.lightPreference.setChecked(true)
                    it.systemPreference.setChecked(false)
                }
                else -> {
                    it.darkPreference.setChecked(false)
                    it.lightPreference.setChecked(false)
                    it.systemPreference.setChecked(true)
                }
            }
        }
        // Persist and apply only when the selection differs from the stored theme
        if (viewModel.preferenceStorage.preferences.getInt("theme", -1) != selectedTheme) {
            viewModel.preferenceStorage.putInt(selectedTheme, "theme")
            AppCompatDelegate.setDefaultNightMode(selectedTheme)
        }
    }

    fun selectTheme(theme: Int) {
        // Tapping the mode that is already stored returns here, so it is neither saved again nor
        // tracked.
        if (viewModel.preferenceStorage.preferences.getInt("theme", -1) == theme)
            return
        // Maps the mode to its tracking value; any other mode returns without changing the
        // selection or sending an event.
        val interaction = when (theme) {
            AppCompatDelegate.MODE_NIGHT_YES -> ThemeInteraction.Dark
            AppCompatDelegate.MODE_NIGHT_NO -> ThemeInteraction.Light
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM -> ThemeInteraction.System
            else -> return
        }
        // The stored value differs from theme after the check above, so this both saves and
        // applies the new mode.
        updateThemeSelection(theme)

        val trackingObject = TrackingObject()
        trackingObject.component.componentInfo.componentID = "color screen mode"
        trackingObject.component.componentInfo.componentName = "color screen mode"
        trackingObject.component.category.primaryCategory = "system"
        trackingObject.component.category.subCategory1 = "color screen mode selector"
        trackingObject.component.category.componentType = "system"
        trackingObject.event.eventInfo.eventName = "System Interaction"
        trackingObject.event.eventInfo.eventAction = "select"
        // This is the only field that depends on the choice: for example MODE_NIGHT_YES sends
        // ThemeInteraction.Dark's value. The other fields are fixed strings or the timestamp from
        // currentUTCTimeZoneDate.
        trackingObject.event.eventInfo.eventValue = interaction.value
        trackingObject.event.eventInfo.eventNonInteractive = "false"
        trackingObject.event.eventInfo.type = "system"
        trackingObject.event.eventInfo.timeStamp = Date().currentUTCTimeZoneDate
        trackingObject.event.eventInfo.componentID = "color screen mode"
        trackingObject.event.eventInfo.componentName = "color screen mode"
        trackingObject.event.category.primaryCategory = "system"
        trackingObject.event.category.subCategory1 = "color screen mode selector"
        tracker.track(trackingObject)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val logger = AppLogger.logger
        logger.tag("ScreenExit")
        logger.i("ThemeSettingsFragment")
        // From here on, updateThemeSelection no longer touches the views, though it can still
        // write the preference.
        binding = null
    }
}
