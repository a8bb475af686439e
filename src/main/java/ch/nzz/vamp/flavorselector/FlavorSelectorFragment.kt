/*
 * Shows a screen where the user picks a build type and an environment from two spinners. Each
 * spinner selection is passed straight to the view model. The select button commits the choice and
 * asks the view model for a switch time. The switchTime observer then restarts the app, so the
 * button's effect only shows up through that observer.
 */
package ch.nzz.vamp.flavorselector

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import ch.nzz.mobile.R
import ch.nzz.vamp.extensions.restartApp
import ch.nzz.vamp.views.customfont.FontButton
import ch.nzz.vamp.views.customfont.FontTextView
import logging.AppLogger
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Selector screen for build flavors
 */
class FlavorSelectorFragment : Fragment(R.layout.fragment_flavor_selector) {

    private var environmentIndex = 0
    private var flavourIndex = 0
    /**
     * Resolved lazily through Koin on first access and tied to this fragment.
     */
    private val viewModel: FlavorSelectorViewModel by viewModel<FlavorSelectorViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppLogger.logger.tag("ScreenEnter")
        AppLogger.logger.i("FlavorSelectorFragment")

        // Each required child is looked up explicitly, so a layout that lacks one fails at view
        // creation with the missing resource name rather than later.
        val rootView = requireView()
        val environmentSpinner = ViewBindings.findChildViewById<Spinner>(rootView, R.id.environmentSpinner)
            ?: throw missingView(rootView, R.id.environmentSpinner)
        val flavourSpinner = ViewBindings.findChildViewById<Spinner>(rootView, R.id.flavourSpinner)
            ?: throw missingView(rootView, R.id.flavourSpinner)
        val selectBtn = ViewBindings.findChildViewById<FontButton>(rootView, R.id.selectBtn)
            ?: throw missingView(rootView, R.id.selectBtn)
        // The title is only checked for presence; the result is discarded.
        ViewBindings.findChildViewById<FontTextView>(rootView, R.id.selectTenantTitle)
            ?: throw missingView(rootView, R.id.selectTenantTitle)
        // The layout root has to be a ConstraintLayout
        rootView as ConstraintLayout

        flavourSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                flavourIndex = position
                // Spinner positions map to BuildType.entries by index, so the adapter order must
                // match the enum's declaration order; a position past the last entry is ignored by
                // getOrNull.
                BuildType.entries.getOrNull(position)?.let { viewModel.updateBuildType(it) }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }

        environmentSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                environmentIndex = position
                // Same index mapping, here against viewModel.buildParams, so that list must share
                // the spinner's order.
                viewModel.buildParams.getOrNull(position)?.let { viewModel.updateEnvironment(it) }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }

        // Observed with viewLifecycleOwner so the observer is dropped when the view is destroyed;
        // only a non-null getContentIfNotHandled result triggers the restart.
        viewModel.switchTime.observe(viewLifecycleOwner) {
            // the app starts again, alone in its task
            it.getContentIfNotHandled()?.let { (requireActivity() as AppCompatActivity).restartApp() }
        }
        selectBtn.setOnClickListener {
            // The commit runs before the switch time is computed; the restart itself happens in
            // the switchTime observer above.
            viewModel.commitEnvironmentChange()
            viewModel.computeSwitchTime()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppLogger.logger.tag("ScreenExit")
        AppLogger.logger.i("FlavorSelectorFragment")
    }

    /**
     * Only builds the exception; callers throw it.
     */
    private fun missingView(rootView: View, id: Int) =
        NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
}
