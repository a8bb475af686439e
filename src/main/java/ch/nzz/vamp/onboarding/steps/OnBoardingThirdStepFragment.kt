/*
 * Shows a second onboarding step of notification switches, built the same way as the earlier one
 * but with its own layout and list id. After the header, list, continue button and container are
 * found, the button calls the presenter's onWeiterButtonClick and the list shows a
 * NotificationSwitchAdapter that starts empty. Each toggleAll emission from the view model
 * replaces the adapter's list and is followed by onViewModelReady. Switch taps return through
 * onItemClick and are passed to getOnSwitchClicked with 1 where the other step passes 0.
 */
package ch.nzz.vamp.onboarding.steps

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import ch.nzz.mobile.R
import ch.nzz.vamp.views.customfont.FontButton
import ch.nzz.vamp.views.customfont.FontTextView
import notifications.NotificationClickListener
import notifications.NotificationSwitchAdapter
import notifications.OnBoardingViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import presenter.OnBoardingPresenter
import presenter.OnBoardingPresenterImpl
import tracking.ScreenTracker
import viewlookup.ViewFinder

class OnBoardingThirdStepFragment : Fragment(R.layout.fragment_onboarding_third),
    NotificationClickListener {

    private val presenter by inject<OnBoardingPresenter>()
    private val viewModel by viewModel<OnBoardingViewModel>()

    /**
     * Created with the fragment instance, so every view this fragment creates reuses one adapter;
     * it stays empty until the first toggleAll value arrives.
     */
    private val adapter = NotificationSwitchAdapter(emptyList(), presenter, this)

    /**
     * The checks go header, list, continue button, container, each success setting missingId to
     * the next id, so a failure reports the first missing view. Example: if only the container is
     * absent, its id is in the message.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val logger = ScreenTracker.logger
        logger.tag("ScreenEnter")
        logger.info("OnBoardingThirdStepFragment")
        val root = requireView()
        // id of the view that is checked next, reported when it is missing
        var missingId = R.id.header
        if ((ViewFinder.findChildViewById(root, R.id.header) as FontTextView?) != null) {
            missingId = R.id.onboarding_fragment_third_notifications_container
            val onboardingFragmentThirdNotificationsContainer =
                ViewFinder.findChildViewById(root, R.id.onboarding_fragment_third_notifications_container) as RecyclerView?
            if (onboardingFragmentThirdNotificationsContainer != null) {
                missingId = R.id.weiter_button
                val weiterButton = ViewFinder.findChildViewById(root, R.id.weiter_button) as FontButton?
                if (weiterButton != null) {
                    missingId = R.id.weiter_button_container_top
                    if (ViewFinder.findChildViewById(root, R.id.weiter_button_container_top) != null) {
                        // the layout root is expected to be a ConstraintLayout
                        root as ConstraintLayout
                        weiterButton.setOnClickListener {
                            presenter.onWeiterButtonClick()
                        }
                        // the presenter is expected to be the default implementation
                        presenter as OnBoardingPresenterImpl
                        // setHasFixedSize tells the RecyclerView that changes in the adapter's
                        // content do not change its own size.
                        onboardingFragmentThirdNotificationsContainer.setHasFixedSize(true)
                        onboardingFragmentThirdNotificationsContainer.adapter = adapter

                        // Tied to viewLifecycleOwner, so observation ends with the view. The list
                        // is replaced first, then the view model is told it is ready.
                        viewModel.toggleAll.observe(viewLifecycleOwner, Observer {
                            adapter.updateList(it)
                            viewModel.onViewModelReady()
                        })
                        return
                    }
                }
            }
        }
        // Reached only when one of the four lookups gave null.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()

        val logger = ScreenTracker.logger
        logger.tag("ScreenExit")
        logger.info("OnBoardingThirdStepFragment")
    }

    /**
     * Sends a context, the tapped position, the fixed value 1, the new switch state and false to
     * the view model.
     */
    override fun onItemClick(position: Int, isEnabled: Boolean) {
        viewModel.getOnSwitchClicked(
            requireContext(),
            position,
            1,
            isEnabled,
            false
        )
    }

    companion object {
        const val position = 0
    }
}
