/*
 * Final onboarding screen: it takes the chosen region and starts the submission in the view model
 * as soon as its view is created. On first creation the region comes from the navigation
 * arguments, and after recreation it comes from the saved state. It is written back to the saved
 * state in onSaveInstanceState. The progress bar is shown while the view model reports loading.
 */
package ch.nzz.vamp.onboarding

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import arguments.OnboardingFragmentDataProvider
import ch.nzz.mobile.R
import ch.nzz.mobile.databinding.FragmentOnboardingSubmitBinding
import ch.nzz.vamp.data.model.Region
import logging.Logger
import onboarding.OnboardingSubmitFragmentArgs
import onboarding.OnboardingViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class OnboardingSubmitFragment : Fragment(R.layout.fragment_onboarding_submit) {
    private val navArgs: OnboardingSubmitFragmentArgs by navArgs()
    private var region: Region? = null
    private val viewModel: OnboardingViewModel by viewModel()
    private val dataProvider: OnboardingFragmentDataProvider by inject()

    override fun onDestroyView() {
        super.onDestroyView()
        Logger.tag("ScreenExit")
        Logger.i("OnboardingSubmitFragment")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("BUNDLE_REGION", region)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Logs the navigation arguments as JSON when the converter returns a result, and otherwise
        // logs only the screen name.
        val args = dataProvider.jsonConverter.toJson(navArgs)
        val fragmentType = args?.let { "OnboardingSubmitFragment, arguments: $it" } ?: "OnboardingSubmitFragment"
        Logger.tag("ScreenEnter")
        Logger.i(fragmentType)
        FragmentOnboardingSubmitBinding.bind(requireView())

        // Saved state takes priority over the arguments, so a restored screen keeps the region it
        // held before.
        region = if (savedInstanceState != null) {
            savedInstanceState.getParcelable<Region>("BUNDLE_REGION")
        } else {
            navArgs.region
        }

        region?.name?.let {
            Logger.d("Region found: $it")
        }

        viewModel.run {
            isLoading.observe(viewLifecycleOwner) { loading ->
                requireView().findViewById<ProgressBar>(R.id.onboarding_activity_progress_bar).isVisible = loading == true
            }
            // Submission starts on every view creation, including after recreation. The region
            // passed may be null if neither source held one.
            submit(requireContext(), this@OnboardingSubmitFragment.region)
        }
    }
}
