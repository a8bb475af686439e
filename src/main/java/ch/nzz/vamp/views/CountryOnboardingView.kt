/*
 * Shows a country onboarding banner whose visibility follows the app configuration and a stored
 * "country_onboarding_closed" flag. On attach it observes MainViewModel's user and appConfig
 * through the view tree's lifecycle owner. The user is cached for the country switch, and each
 * config emission recomputes visibility. Closing hides the banner and stores the flag. The change
 * button switches the country through MainViewModel, then also hides the banner and stores the
 * flag, so either path keeps the banner hidden on later config emissions.
 */
package ch.nzz.vamp.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import ch.nzz.mobile.R
import ch.nzz.vamp.data.model.CountryModel
import ch.nzz.vamp.data.model.User
import ch.nzz.vamp.views.customfont.FontButton
import ch.nzz.vamp.views.customfont.FontTextView
import databinding.ViewCountryOnboardingBinding
import main.MainViewModel
import managers.AppPreferencesManager
import managers.ConfigManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ui.ViewModelDelegate
import viewbinding.ChildViewFinder

class CountryOnboardingView(
    context: Context,
    attributeSet: AttributeSet,
) : FrameLayout(context, attributeSet), KoinComponent {

    private val binding: ViewCountryOnboardingBinding

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_country_onboarding, this, false)
        addView(view)
        // Every view of the layout has to be present, a missing one is reported by its resource name
        binding = run {
            var missingId = R.id.change_country_button_onboarding
            val changeButton = ChildViewFinder.findChildViewById(view, R.id.change_country_button_onboarding) as FontButton?
            if (changeButton != null) {
                missingId = R.id.close_country_onboarding
                val closeButton = ChildViewFinder.findChildViewById(view, R.id.close_country_onboarding) as ImageView?
                if (closeButton != null) {
                    missingId = R.id.message_country_onboarding
                    val message = ChildViewFinder.findChildViewById(view, R.id.message_country_onboarding) as FontTextView?
                    if (message != null) {
                        return@run ViewCountryOnboardingBinding(view as ConstraintLayout, changeButton, closeButton, message)
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
    }

    private val mainViewModel: MainViewModel by ViewModelDelegate<MainViewModel>(1)
    private val appPreferencesManager: AppPreferencesManager by inject()
    private val configManager: ConfigManager by inject()

    /**
     * Last value of mainViewModel.user, kept so onChangeCountryClick can pick the target country
     * without querying the view model.
     */
    private var user: User? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        val owner = findViewTreeLifecycleOwner()
        // Without a lifecycle owner in the view tree nothing is observed, so user stays null and
        // visibility keeps its layout value. The click listeners below are still set.
        owner?.let { lifecycleOwner ->
            mainViewModel.user.observe(lifecycleOwner) {
                user = it
            }

            mainViewModel.appConfig.observe(lifecycleOwner) {
                // Shown only while enabled by the configuration and not dismissed before
                val closed = appPreferencesManager.getBoolean("country_onboarding_closed", false)
                // Runs again on every config emission, so turning the feature off in the
                // configuration hides the banner even if it was never closed.
                visibility = if (configManager.isCountryOnboardingEnabled() && !closed) View.VISIBLE else View.GONE
            }
        }

        binding.closeCountryOnboarding.setOnClickListener {
            onCloseClick()
        }

        binding.changeCountryButtonOnboarding.setOnClickListener {
            onChangeCountryClick()
        }
    }

    private fun onCloseClick() {
        visibility = View.GONE
        appPreferencesManager.putBoolean("country_onboarding_closed", true)
    }

    private fun onChangeCountryClick() {
        // Switches to CH for any country other than CH or Unknown, and otherwise to DE. For
        // example, a user in DE moves to CH and a CH user moves to DE. A null user, whose country
        // reads as null, also moves to CH.
        val newCountry =
            if (user?.country != CountryModel.CH && user?.country != CountryModel.Unknown) {
                CountryModel.CH
            } else {
                CountryModel.DE
            }
        mainViewModel.setCountry(newCountry)
        visibility = View.GONE
        appPreferencesManager.putBoolean("country_onboarding_closed", true)
    }
}
