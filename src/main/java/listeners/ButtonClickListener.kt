package listeners

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import ch.nzz.vamp.onboarding.steps.OnBoardingRegionStepFragment
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import presenter.OnBoardingPresenter
import presenter.OnBoardingPresenterImpl

/** A screen's button, by its number [index]: 7 is the region step's continue button (the picked region goes on with the wizard). */
class ButtonClickListener(private val index: Int, private val fragment: Fragment, button: View) :
    View.OnClickListener, KoinComponent {
    override fun onClick(clicked: View) {
        if (index == 7) {
            val presenter = get<OnBoardingPresenter>() as OnBoardingPresenterImpl
            presenter.region = (fragment as OnBoardingRegionStepFragment).selectedRegion
            presenter.navController = fragment.findNavController()
            presenter.onWeiterButtonClick()
        }
    }
}
