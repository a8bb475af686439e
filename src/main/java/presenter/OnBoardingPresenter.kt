package presenter

import android.view.View
import androidx.navigation.NavController
import androidx.navigation.Navigation
import ch.nzz.mobile.R
import ch.nzz.vamp.config.FlavorConfigurator
import ch.nzz.vamp.data.model.Region
import ch.nzz.vamp.onboarding.steps.OnBoardingThirdStepFragmentDirections
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/** The onboarding wizard's way on: each step's continue button moves the wizard to its next step. */
interface OnBoardingPresenter {
    /** Styles the steps' switches as the flavor does. */
    val flavorConfigurator: FlavorConfigurator

    fun onWeiterButtonClick()
}

/**
 * One for the app (Koin single). The wizard shown is the one whose first step's button (or region step's
 * button) was pressed last; the region picked there goes with the last step to the submit step.
 */
class OnBoardingPresenterImpl(override val flavorConfigurator: FlavorConfigurator) : OnBoardingPresenter {
    var navController: NavController? = null
    var region: Region? = null

    override fun onWeiterButtonClick() {
        val wizard = navController ?: return
        if (wizard.currentDestination?.id == R.id.onBoardingThirdStepFragment) {
            wizard.navigate(OnBoardingThirdStepFragmentDirections.actionOnBoardingThirdStepFragmentToOnboardingSubmitFragment(region))
        } else {
            wizard.navigate(R.id.action_onBoardingStep_next)
        }
    }
}

/** The first step's button: the wizard of [view] goes on ([index]: the listener's number in the step). */
class OnBoardingClickListener(private val view: View, private val index: Int) : View.OnClickListener, KoinComponent {
    override fun onClick(clicked: View) {
        val presenter = get<OnBoardingPresenter>() as OnBoardingPresenterImpl
        presenter.navController = Navigation.findNavController(view)
        presenter.onWeiterButtonClick()
    }
}
