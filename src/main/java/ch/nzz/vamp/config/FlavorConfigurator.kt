/*
 * Contract for per-flavour appearance and setup. It covers widget styling hooks, theme colour,
 * fonts and icon lookups, fixed environment and tenant names, and the building of a Config from
 * five JSON texts or from bundled defaults. It also includes flavour switching and Bundle save and
 * restore hooks, and a region-onboarding flag. Only provideSubscriptionManager has a default body,
 * so every other member must be written by each implementation.
 */
package ch.nzz.vamp.config

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.Fragment
import ch.nzz.vamp.data.domain.subscriptions.SubscriptionsManager
import ch.nzz.vamp.data.domain.subscriptions.SubscriptionsService
import ch.nzz.vamp.data.model.Config
import ch.nzz.vamp.data.model.Environment
import ch.nzz.vamp.data.model.Tenant
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.data.repository.ProfileManager
import ch.nzz.vamp.views.customfont.FontTextInputEditText
import org.koin.java.KoinJavaComponent

interface FlavorConfigurator {
    fun updateSwitchColors(switch: Switch)
    fun configureToolbar(parentFragment: Fragment?, mainToolbar: Boolean)
    fun confgureLoginPresentationButton(button: Button)
    fun configureLoginScreenLogo(headerLogo: ImageView?)
    fun configureLoading(loadingLogo: ImageView, loading: View, context: Context)
    fun configureLoginPresentationHeader(textView: TextView)
    fun configureOnboardingButtonBackground(button: Button)
    fun configureBackground(textInputLayout: FontTextInputEditText)
    fun configureErrorBackground(editText: EditText?)

    fun getThemeColor(context: Context): Int
    fun getBrighterThemeColor(context: Context): Int
    fun getNormalTypeface(context: Context): Typeface?
    fun getBoldTypeface(context: Context): Typeface?
    fun getProIconRes(context: Context): Int
    fun configureCtaColor(radioButton: RadioButton)
    fun configureCtaButtonBackground(view: View)
    fun getEnvironmentName(): String
    fun getTenantName(): String
    /**
     * Combines the general, OkApi, C1, Airship and regions JSON texts into one Config, with
     * forceUpdate handed to the result.
     */
    fun getConfig(generalConfigJson: String, okApiConfigJson: String, c1ConfigJson: String, airshipConfigJson: String, regionsJson: String, forceUpdate: Boolean): Config
    fun setFlavor(tenant: Tenant, environment: Environment)
    fun getDefaultConfig(): Config
    fun restoreFlavorConfig(savedInstanceState: Bundle?)
    fun saveFlavorConfig(outState: Bundle?)
    val showRegionOnboarding: Boolean

    /** The flavour's subscription sales: in-app purchases through the login connector. */
    fun provideSubscriptionManager(): SubscriptionsService =
        SubscriptionsManager(KoinJavaComponent.get(ProfileManager::class.java), KoinJavaComponent.get(ConfigRepository::class.java))
}
