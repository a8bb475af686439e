/*
 * Shows the onboarding step where the user picks a region from the loaded config. Once the
 * required views are found, they are wrapped in a FragmentOnboardingRegionBinding, and the regions
 * go into a RegionSelectionAdapter shown by the list. The continue button starts enabled only if a
 * region is already known. The adapter reports picks through onItemSelected, which stores the
 * region and enables the button through the binding. The binding lives from onViewCreated to
 * onDestroyView, while selectedRegion stays on the fragment instance.
 */
package ch.nzz.vamp.onboarding.steps

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.nzz.vamp.databinding.FragmentOnboardingRegionBinding
import ch.nzz.mobile.R
import ch.nzz.vamp.data.model.Region
import ch.nzz.vamp.views.customfont.FontButton
import config.ConfigManager
import listeners.ButtonClickListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import regionselection.RegionSelectionAdapter
import regionselection.RegionSelectionListener
import tracking.ScreenTracker
import viewlookup.ViewFinder

class OnBoardingRegionStepFragment : Fragment(R.layout.fragment_onboarding_region), RegionSelectionListener {

    val viewModel: RemoteConfigViewModel by viewModel()

    /**
     * Set only after every required view is found, and cleared in onDestroyView, so it is null
     * whenever no view exists; all uses go through safe calls.
     */
    var binding: FragmentOnboardingRegionBinding? = null
    private val configProvider by inject<ConfigManager>()
    /**
     * Kept on the fragment rather than the view, so a recreated view starts from the earlier pick:
     * it is handed to the new adapter and decides the button's first state.
     */
    var selectedRegion: Region? = null

    /**
     * Views are checked in the order button, list, subtitle, textView, textView3, and missingId
     * moves forward after each success. Example: if the list and subtitle are found but textView
     * is absent, the exception names textView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val logger = ScreenTracker.logger
        logger.tag("ScreenEnter")
        logger.info("OnBoardingRegionStepFragment")
        val root = requireView()
        // id of the view that is checked next, reported when it is missing
        var missingId = R.id.onboarding_fragment_region_button
        val regionButton =
            ViewFinder.findChildViewById(root, R.id.onboarding_fragment_region_button) as FontButton?
        if (regionButton != null) {
            missingId = R.id.region_selection_list
            val regionList = ViewFinder.findChildViewById(root, R.id.region_selection_list) as RecyclerView?
            if (regionList != null) {
                missingId = R.id.subtitle
                val subtitle = ViewFinder.findChildViewById(root, R.id.subtitle) as TextView?
                if (subtitle != null) {
                    missingId = R.id.textView
                    val textView = ViewFinder.findChildViewById(root, R.id.textView) as TextView?
                    if (textView != null) {
                        missingId = R.id.textView3
                        val textView3 = ViewFinder.findChildViewById(root, R.id.textView3) as TextView?
                        if (textView3 != null) {
                            binding = FragmentOnboardingRegionBinding(
                                root as ConstraintLayout,
                                regionButton,
                                regionList,
                                subtitle,
                                textView,
                                textView3
                            )
                            // A null config or region list gives an empty list instead of a failure.
                            val regions = configProvider.config?.regions?.regions ?: emptyList()
                            // The adapter gets this fragment as listener, so picks arrive in
                            // onItemSelected, together with the current selection, which may be
                            // null.
                            val regionSelectionAdapter = RegionSelectionAdapter(this, selectedRegion)
                            binding?.apply {
                                (regionSelectionList as RecyclerView).apply {
                                    layoutManager = LinearLayoutManager(context)
                                    adapter = regionSelectionAdapter
                                }
                                regionSelectionAdapter.submitList(regions)
                                (onboardingFragmentRegionButton as FontButton).apply {
                                    // With no region the button is disabled and drawn at half
                                    // opacity; with one, such as after the view is recreated, it
                                    // starts enabled at full opacity.
                                    isEnabled = selectedRegion != null
                                    alpha = if (selectedRegion != null) 1f else 0.5f
                                    // The listener gets the number 7, this fragment and the button
                                    // itself.
                                    setOnClickListener(ButtonClickListener(7, this@OnBoardingRegionStepFragment, this))
                                }
                            }
                            return
                        }
                    }
                }
            }
        }
        // Reached only if one of the lookups returned null; the message carries the resource name
        // of the id held in missingId.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    /** A region picked in the list: kept for the continue button, which it enables. */
    override fun onItemSelected(region: Region) {
        selectedRegion = region
        binding?.onboardingFragmentRegionButton?.apply {
            isEnabled = true
            alpha = 1f
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        val logger = ScreenTracker.logger
        logger.tag("ScreenExit")
        logger.info("OnBoardingRegionStepFragment")
        // Clearing the binding drops the references to the old views; a later onItemSelected then
        // updates only selectedRegion and touches no view.
        binding = null
    }

    companion object {
        const val position = 0
    }
}
