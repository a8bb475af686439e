/*
 * Lets the user pick one of two countries, CH or DE, through paired labels and radio buttons, and
 * saves the pick through CountrySettingsViewModel. Two fields carry the state: country is the last
 * value known to be saved, and selectedCountry is what the radios show. A tap that moves the
 * selection away from country hides the content behind a progress bar and starts a save. On
 * countrySaved, selectedCountry is committed into country; on saveFailed, the radios are reset to
 * country. onViewCreated logs entry, binds the views by hand, seeds both fields from the
 * navigation arguments and wires every listener and observer.
 */
package ch.nzz.vamp.settings.country

import analytics.AnalyticsHolder

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import ch.nzz.mobile.R
import ch.nzz.vamp.data.model.CountryModel
import ch.nzz.vamp.views.customfont.FontTextView

import countrysettings.CountrySettingsFragmentArgs
import countrysettings.CountrySettingsViewModel

import databinding.CountrySettingsBinding
import databinding.SettingsToolbarBinding

import logging.Logger

import main.MainViewModel

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

import ui.ThemeHelper
import ui.ToolbarHelper

import views.ViewLookup

class CountrySettingsFragment : Fragment(R.layout.fragment_settings_country) {

    private var binding: CountrySettingsBinding? = null

    private val preferences: MainViewModel by activityViewModel()

    private val countryViewModel: CountrySettingsViewModel by viewModel()

    private val viewModel: CountrySettingsFragmentArgs by navArgs()

    private val analyticsHolder: AnalyticsHolder by inject()

    /**
     * Last country known to be saved; starts as CH and changes only when onViewCreated reads the
     * arguments or when countrySaved fires.
     */
    private var country: CountryModel = CountryModel.CH

    /**
     * Country the radios currently show; it is set only by updateSelection and can differ from
     * country while a save is pending.
     */
    private var selectedCountry: CountryModel = CountryModel.CH

    private val themeHelper: ThemeHelper by inject()

    private val toolbarHelper: ToolbarHelper by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bound to this fragment's lifecycle, so it is removed with the fragment; while registered
        // it replaces default back handling with navigateUp, and the toolbar's back button reaches
        // it through the dispatcher.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                findNavController().navigateUp()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val logger = Logger.tree
        logger.tag("ScreenExit")
        logger.info("CountrySettingsFragment")
        // Clearing the binding makes later binding?.run blocks, including those in updateSelection
        // and showLoading, do nothing.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null result from toJson leaves only the fragment name in the entry log.
        val stickyPoint: String? = analyticsHolder.serializer.toJson(viewModel)
        val analyticsFormat = if (stickyPoint != null) {
            "CountrySettingsFragment, arguments: $stickyPoint"
        } else {
            "CountrySettingsFragment"
        }
        val logger = Logger.tree
        logger.tag("ScreenEnter")
        logger.info(analyticsFormat)

        // Binds the layout's views; fails on the first one that is missing.
        val root = requireView()
        // id tracks the view about to be looked up, so the exception at the end names the first
        // one missing.
        var id = R.id.chLabel
        val chLabelView = ViewLookup.findChildViewById(root, R.id.chLabel) as FontTextView?
        if (chLabelView != null) {
            id = R.id.chRadioButton
            val chRadioButtonView = ViewLookup.findChildViewById(root, R.id.chRadioButton) as RadioButton?
            if (chRadioButtonView != null) {
                id = R.id.deLabel
                val deLabelView = ViewLookup.findChildViewById(root, R.id.deLabel) as FontTextView?
                if (deLabelView != null) {
                    id = R.id.deRadioButton
                    val deRadioButtonView = ViewLookup.findChildViewById(root, R.id.deRadioButton) as RadioButton?
                    if (deRadioButtonView != null) {
                        id = R.id.settings_country_content
                        val contentView =
                            ViewLookup.findChildViewById(root, R.id.settings_country_content) as LinearLayout?
                        if (contentView != null) {
                            id = R.id.settings_country_progress_bar
                            val progressBarView =
                                ViewLookup.findChildViewById(root, R.id.settings_country_progress_bar) as ProgressBar?
                            if (progressBarView != null) {
                                id = R.id.toolbarLayout
                                val toolbarView = ViewLookup.findChildViewById(root, R.id.toolbarLayout)
                                if (toolbarView != null) {
                                    val subscription = SettingsToolbarBinding.bind(toolbarView)
                                    // The root cast requires a FrameLayout at the top of the
                                    // layout, otherwise ClassCastException is thrown.
                                    binding = CountrySettingsBinding(
                                        root as FrameLayout,
                                        chLabelView,
                                        chRadioButtonView,
                                        deLabelView,
                                        deRadioButtonView,
                                        contentView,
                                        progressBarView,
                                        subscription
                                    )

                                    // countryType is matched ignoring case, so DE's type written
                                    // in other case still resolves to DE; a missing or unmatched
                                    // value falls back to CH.
                                    country = CountryModel.values().firstOrNull {
                                        it.type.equals(viewModel.countryType, ignoreCase = true)
                                    } ?: CountryModel.CH
                                    // Runs after binding is assigned, because updateSelection does
                                    // nothing without it; this sets selectedCountry equal to
                                    // country, so no save is pending at start.
                                    updateSelection(country.type)

                                    binding?.run {
                                        with(toolbar) {
                                            title.text =
                                                getString(R.string.settings_country_title)
                                            toolbarHelper.configureToolbar(this, false)
                                            backButton.setOnClickListener {
                                                requireActivity().onBackPressedDispatcher.onBackPressed()
                                            }
                                            closeButton.setOnClickListener {
                                                requireActivity().finish()
                                            }
                                        }
                                        (chLabel as FontTextView).setOnClickListener {
                                            (chRadioButton as RadioButton).performClick()
                                        }
                                        (chRadioButton as RadioButton).setOnClickListener {
                                            // Label taps are forwarded with performClick, so
                                            // tapping a label runs this same path as tapping its
                                            // radio.
                                            applyCountry(CountryModel.CH)
                                        }

                                        // Resolves the injected theme helper.
                                        themeHelper
                                        (deLabel as FontTextView).setOnClickListener {
                                            (deRadioButton as RadioButton).performClick()
                                        }
                                        (deRadioButton as RadioButton).setOnClickListener {
                                            applyCountry(CountryModel.DE)
                                        }
                                        themeHelper
                                    }

                                    // On a successful save the pending selection becomes the saved
                                    // country and the content replaces the progress bar.
                                    countryViewModel.countrySaved.observe(viewLifecycleOwner) {
                                        country = selectedCountry
                                        binding?.run {
                                            (countrySettingsProgressBar as ProgressBar).visibility = View.GONE
                                            (countrySettingsContent as LinearLayout).visibility = View.VISIBLE
                                        }
                                    }
                                    // On failure the radios and selectedCountry revert to the
                                    // saved country: with CH saved, picking DE and failing leaves
                                    // CH checked and selectedCountry CH again.
                                    countryViewModel.saveFailed.observe(viewLifecycleOwner) {
                                        updateSelection(country.type)
                                        binding?.run {
                                            (countrySettingsProgressBar as ProgressBar).visibility = View.GONE
                                            (countrySettingsContent as LinearLayout).visibility = View.VISIBLE
                                        }
                                    }

                                    // Leaves with navigateUp, the same action the back callback
                                    // from onCreate performs.
                                    countryViewModel.closeScreen.observe(viewLifecycleOwner) {
                                        findNavController().navigateUp()
                                    }

                                    // Any navigation event from the activity-scoped view model
                                    // pops this screen off the back stack.
                                    preferences.navigationEvent.observe(viewLifecycleOwner) {
                                        findNavController().popBackStack()
                                    }
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }

    /**
     * Shows the new selection first and saves only when it differs from the saved country: with CH
     * saved, tapping DE starts a save, while tapping CH again changes nothing.
     */
    private fun applyCountry(country: CountryModel) {
        updateSelection(country.type)
        if (this.country != selectedCountry) {
            showLoading()
        }
    }

    /**
     * The content stays hidden until countrySaved or saveFailed restores it, so the radios cannot
     * be tapped mid-save; if binding is null the save call is skipped too.
     */
    private fun showLoading() {
        binding?.run {
            (countrySettingsContent as LinearLayout).visibility = View.GONE
            (countrySettingsProgressBar as ProgressBar).visibility = View.VISIBLE
            countryViewModel.saveCountry(selectedCountry)
        }
    }

    /**
     * Resolves the type the same way as onViewCreated, ignoring case with CH as fallback; because
     * everything sits inside binding?.run, not even selectedCountry changes while binding is null.
     */
    private fun updateSelection(type: String) = binding?.run {
        selectedCountry = CountryModel.values().firstOrNull {
            it.type.equals(type, ignoreCase = true)
        } ?: CountryModel.CH
        // Each branch checks one radio and explicitly clears the other; the comparison here is
        // exact, so a type equal to neither CH's nor DE's leaves both radios as they were.
        when {
            type == CountryModel.CH.type -> {
                (chRadioButton as RadioButton).isChecked = true
                (deRadioButton as RadioButton).isChecked = false
            }

            type == CountryModel.DE.type -> {
                (chRadioButton as RadioButton).isChecked = false
                (deRadioButton as RadioButton).isChecked = true
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
