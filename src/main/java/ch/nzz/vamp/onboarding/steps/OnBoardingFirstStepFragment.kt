/*
 * Shows the first onboarding step: when the view is created it logs screen entry, looks up the
 * button, message, title and button container through ViewFinder in that order, and gives the
 * button an OnBoardingClickListener. missingId follows the lookup order, so a failed lookup names
 * the first absent view. Leaving the view logs screen exit under a second tag.
 */
package ch.nzz.vamp.onboarding.steps

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import ch.nzz.mobile.R
import ch.nzz.vamp.views.customfont.FontButton
import ch.nzz.vamp.views.customfont.FontTextView
import org.koin.android.ext.android.inject
import presenter.OnBoardingClickListener
import presenter.OnBoardingPresenter
import presenter.OnBoardingPresenterImpl
import tracking.ScreenTracker
import viewlookup.ViewFinder

class OnBoardingFirstStepFragment : Fragment(R.layout.fragment_onboarding_first) {

    private val presenter by inject<OnBoardingPresenter>()

    /**
     * Each found view moves missingId on to the next id before that id is looked up. Example: if
     * the button and message are found but the title is absent, missingId holds the title id when
     * the throw is reached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val logger = ScreenTracker.logger
        logger.tag("ScreenEnter")
        logger.info("OnBoardingFirstStepFragment")
        val root = requireView()
        // id of the view that is checked next, reported when it is missing
        var missingId = R.id.onboarding_fragment_first_button
        val onboardingFragmentFirstButton =
            ViewFinder.findChildViewById(root, R.id.onboarding_fragment_first_button) as FontButton?
        if (onboardingFragmentFirstButton != null) {
            missingId = R.id.onboarding_fragment_first_message
            if ((ViewFinder.findChildViewById(root, R.id.onboarding_fragment_first_message) as FontTextView?) != null) {
                missingId = R.id.onboarding_fragment_first_title
                if ((ViewFinder.findChildViewById(root, R.id.onboarding_fragment_first_title) as FontTextView?) != null) {
                    missingId = R.id.weiter_button_container_top
                    if (ViewFinder.findChildViewById(root, R.id.weiter_button_container_top) != null) {
                        // the layout root is expected to be a ConstraintLayout
                        root as ConstraintLayout
                        // the presenter is expected to be the default implementation
                        presenter as OnBoardingPresenterImpl
                        // The listener gets the fragment's root view and the number 1. This is
                        // reached only when all four views were found, and the return skips the
                        // throw below.
                        onboardingFragmentFirstButton.setOnClickListener(OnBoardingClickListener(view, 1))
                        return
                    }
                }
            }
        }
        // Reached whenever a lookup returned null. getResourceName turns the stored id into its
        // full resource name for the message.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    /**
     * Pairs with the entry log in onViewCreated, logging the same class name under the exit tag.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        val logger = ScreenTracker.logger
        logger.tag("ScreenExit")
        logger.info("OnBoardingFirstStepFragment")
    }

    companion object {
        const val position = 0
    }
}
