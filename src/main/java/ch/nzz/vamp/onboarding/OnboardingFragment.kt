/*
 * Hosts a three-step onboarding wizard inside a nested navigation host and drives its toolbar,
 * error text, progress bar and exit. The depth of the wizard's back stack decides which step the
 * toolbar shows. A listener on the host's child fragment manager is added once the view is bound
 * and is removed before the view is torn down. System back, the toolbar arrow and the view model's
 * back event all go through navigateUp. When the view model reports that onboarding is finished,
 * the activity closes.
 */
package ch.nzz.vamp.onboarding

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import ch.nzz.mobile.R
import ch.nzz.mobile.databinding.FragmentOnboardingBinding
import logging.Logger
import onboarding.OnboardingViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class OnboardingFragment : Fragment(R.layout.fragment_onboarding) {
    private var binding: FragmentOnboardingBinding? = null
    private val viewModel: OnboardingViewModel by viewModel()
    private val sharedViewModel: UserViewModel by inject()

    private val backClickListener = View.OnClickListener {
        navigateUp()
    }
    /**
     * Runs on each change to the wizard's back stack. A depth of 0 means step 1, so one pushed
     * screen gives step 2.
     */
    private val backStackListener = FragmentManager.OnBackStackChangedListener {
        updateToolbar((getWizardFragmentManager()?.backStackEntryCount ?: 0) + 1)
    }

    /**
     * Returns null when no nav host sits in the wizard container. Callers then treat the depth as
     * 0.
     */
    fun getWizardFragmentManager(): FragmentManager? {
        return (childFragmentManager.findFragmentById(R.id.onboarding_activity_wizard_container) as NavHostFragment?)?.childFragmentManager
    }

    fun navigateUp() {
        // If no nav host is found, back does nothing at all, not even leave onboarding.
        val navController = (childFragmentManager.findFragmentById(R.id.onboarding_activity_wizard_container) as NavHostFragment?)?.navController
        // Leave the onboarding only when the wizard cannot go back any further
        if (navController != null && !navController.navigateUp()) {
            findNavController().navigateUp()
        }
    }

    /**
     * Steps are counted from 1 and the total is fixed at 3. For example, step 1 hides the back
     * arrow, steps 2 and 3 show it, and step 4 or higher hides the whole app bar.
     */
    fun updateToolbar(stepNumber: Int) {
        binding?.appBarOnboarding?.run {
            appBarOnboardingTitle.text = getString(R.string.onboarding_toolbar_title, stepNumber, 3)
            appBarOnboardingBack.visibility = if (stepNumber > 1) View.VISIBLE else View.GONE
            root.visibility = if (stepNumber > 3) View.GONE else View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is tied to this fragment's lifecycle, so system back is intercepted only
        // while the fragment is started.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                navigateUp()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        childFragmentManager.removeOnBackStackChangedListener(backStackListener)
    }

    override fun onDestroyView() {
        // Detached before the view goes away, because the listener updates views of the binding
        // that is cleared below.
        getWizardFragmentManager()?.removeOnBackStackChangedListener(backStackListener)
        super.onDestroyView()
        Logger.tag("ScreenExit")
        Logger.i("OnboardingFragment")
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.tag("ScreenEnter")
        Logger.i("OnboardingFragment")

        // The binding stays nullable so that callbacks arriving after onDestroyView touch nothing.
        binding = FragmentOnboardingBinding.bind(requireView())

        binding?.appBarOnboarding?.appBarOnboardingBack?.setOnClickListener(backClickListener)

        viewModel.errorMessage.observe(viewLifecycleOwner) { message ->
            binding?.onboardingActivityError?.run {
                text = message
                // A null or empty message hides the error text.
                isVisible = !message.isNullOrEmpty()
            }
        }
        viewModel.isWizardVisible.observe(viewLifecycleOwner) { visible ->
            binding?.onboardingActivityWizardContainer?.isVisible = visible == true
        }
        viewModel.isLoading.observe(viewLifecycleOwner) { loading ->
            binding?.onboardingActivityProgressBar?.isVisible = loading == true
        }
        viewModel.isFinished.observe(viewLifecycleOwner) { finished ->
            if (finished == true) {
                requireActivity().finish()
            }
        }
        viewModel.backEvent.observe(viewLifecycleOwner) {
            navigateUp()
        }

        // Draws the current step once before listening, because the listener fires only on later
        // changes. This matters, for example, when the view is recreated with screens already on
        // the wizard's stack.
        updateToolbar((getWizardFragmentManager()?.backStackEntryCount ?: 0) + 1)
        getWizardFragmentManager()?.addOnBackStackChangedListener(backStackListener)
    }
}
