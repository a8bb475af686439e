/*
 * Supplies one fixed flavour's look and settings: a theme colour and a lightened variant of it,
 * two fonts loaded once when the object is built, drawable resources for text inputs and the pro
 * icon, and a fixed environment and tenant name. Most of the interface's UI hooks are empty here,
 * so the views passed to them stay unchanged. Configuration comes from five JSON texts:
 * getDefaultConfig reads them from raw resources and hands them to getConfig. getConfig parses
 * each text with Gson, pulls out one tenant-named property by reflection and packs the five values
 * into a Config. Setting the flavour and saving or restoring it through a Bundle do nothing.
 */
package ch.nzz.vamp.config

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.Airship
import ch.nzz.vamp.data.model.AirshipConfigResponse
import ch.nzz.vamp.data.model.C1
import ch.nzz.vamp.data.model.C1ConfigResponse
import ch.nzz.vamp.data.model.Config
import ch.nzz.vamp.data.model.Environment
import ch.nzz.vamp.data.model.General
import ch.nzz.vamp.data.model.GeneralConfigResponse
import ch.nzz.vamp.data.model.OkApi
import ch.nzz.vamp.data.model.OkApiConfigResponse
import ch.nzz.vamp.data.model.RegionConfigResponse
import ch.nzz.vamp.data.model.Regions
import ch.nzz.vamp.data.model.Tenant
import ch.nzz.vamp.utils.inputStreamToString
import ch.nzz.vamp.views.customfont.FontTextInputEditText
import com.google.gson.Gson
import kotlin.reflect.KProperty1

/**
 * The application context is kept for the object's whole lifetime and is used both for the fonts
 * and for reading the raw JSON in getDefaultConfig.
 */
class ActualFlavorConfig(val applicationContext: Context) : FlavorConfigurator {
    /**
     * Both fonts are resolved once at construction, so the typeface getters return the same
     * instances on every call and ignore the context they are given.
     */
    private val regularTypeface = ResourcesCompat.getFont(applicationContext, R.font.regular_font)
    private val boldTypeface = ResourcesCompat.getFont(applicationContext, R.font.bold_font)

    override fun getThemeColor(context: Context): Int =
            ContextCompat.getColor(context, R.color.theme)

    /**
     * Lightens the theme colour by blending 10% toward white, for example black 0xFF000000 becomes
     * 0xFF191919 because 255 × 0.1 = 25.5 is truncated to 25.
     */
    override fun getBrighterThemeColor(context: Context): Int {
        val color = getThemeColor(context)

        // Exact white cannot get lighter, so it is blended 10% toward black instead and becomes
        // 0xFFE5E5E5 (255 × 0.9 = 229.5, truncated to 229).
        return if (color == Color.WHITE) {
            ColorUtils.blendARGB(color, Color.BLACK, 0.1f)
        } else {
            ColorUtils.blendARGB(color, Color.WHITE, 0.1f)
        }
    }

    override fun getNormalTypeface(context: Context): Typeface? =
            regularTypeface

    override fun getBoldTypeface(context: Context): Typeface? =
            boldTypeface

    override fun getProIconRes(context: Context): Int =
            R.drawable.ic_pro

    override fun configureBackground(textInputLayout: FontTextInputEditText) {
        textInputLayout.setBackgroundResource(R.drawable.input_background)
    }

    override fun configureErrorBackground(editText: EditText?) {
        editText?.setBackgroundResource(R.drawable.input_background_error)
    }

    override fun updateSwitchColors(switch: Switch) {
    }

    override fun configureToolbar(parentFragment: Fragment?, mainToolbar: Boolean) {
    }

    override fun confgureLoginPresentationButton(button: Button) {
    }

    override fun configureLoginScreenLogo(headerLogo: ImageView?) {
    }

    override fun configureLoading(loadingLogo: ImageView, loading: View, context: Context) {
    }

    override fun configureLoginPresentationHeader(textView: TextView) {
    }

    override fun configureOnboardingButtonBackground(button: Button) {
    }

    override fun configureCtaColor(radioButton: RadioButton) {
    }

    override fun configureCtaButtonBackground(view: View) {
    }

    /**
     * The environment and tenant are constants, which fits the empty setFlavor below.
     */
    override fun getEnvironmentName() = Environment.PROD.name
    override fun getTenantName() = "NZZ"

    /**
     * Each JSON text is parsed into its own response type, and the value is then read from the
     * property whose name is the fixed tenant key. The lookup goes through Kotlin reflection over
     * all members, so the property must keep exactly that name in each response class.
     */
    override fun getConfig(generalConfigJson: String, okApiConfigJson: String, c1ConfigJson: String, airshipConfigJson: String, regionsJson: String, forceUpdate: Boolean): Config {
        val generalConfigResponse = Gson().fromJson(generalConfigJson, GeneralConfigResponse::class.java)
        val okApiConfigResponse = Gson().fromJson(okApiConfigJson, OkApiConfigResponse::class.java)
        val c1ConfigResponse = Gson().fromJson(c1ConfigJson, C1ConfigResponse::class.java)
        val airshipConfigResponse = Gson().fromJson(airshipConfigJson, AirshipConfigResponse::class.java)
        val regionConfigResponse = Gson().fromJson(regionsJson, RegionConfigResponse::class.java)

        // Each response is looked up by property name via reflection
        val general = generalConfigResponse::class.members.firstOrNull { it.name == "com_mobiletechnics_NZZ" } as KProperty1<GeneralConfigResponse, General>?
        val generalConfig = general?.get(generalConfigResponse)

        val okApi = okApiConfigResponse::class.members.firstOrNull { it.name == "com_mobiletechnics_NZZ" } as KProperty1<OkApiConfigResponse, OkApi>?
        val okApiConfig = okApi?.get(okApiConfigResponse)

        val c1 = c1ConfigResponse::class.members.firstOrNull { it.name == "com_mobiletechnics_NZZ" } as KProperty1<C1ConfigResponse, C1>?
        val c1Config = c1?.get(c1ConfigResponse)

        val airship = airshipConfigResponse::class.members.firstOrNull { it.name == "com_mobiletechnics_NZZ" } as KProperty1<AirshipConfigResponse, Airship>?
        val airshipConfig = airship?.get(airshipConfigResponse)

        val regions = regionConfigResponse::class.members.firstOrNull { it.name == "com_mobiletechnics_NZZ" } as KProperty1<RegionConfigResponse, Regions>?
        val regionConfig = regions?.get(regionConfigResponse)

        // If a lookup found no member, or the property held null, the matching cast to a non-null
        // type throws, so getConfig either returns a fully filled Config or fails.
        return Config(generalConfig as General, okApiConfig as OkApi, c1Config as C1, airshipConfig as Airship, regionConfig as Regions, forceUpdate)
    }

    /**
     * These three do nothing, so this flavour cannot be switched at runtime and keeps no state
     * across a Bundle.
     */
    override fun setFlavor(tenant: Tenant, environment: Environment) {
    }

    override fun restoreFlavorConfig(savedInstanceState: Bundle?) {

    }

    override fun saveFlavorConfig(outState: Bundle?) {
    }

    /**
     * Builds the bundled fallback configuration from five raw resources, with forceUpdate always
     * false. The `!!` operators make a null result from inputStreamToString throw before parsing
     * starts.
     */
    override fun getDefaultConfig(): Config {
        val general = applicationContext.resources.openRawResource(R.raw.general).inputStreamToString()
        val okApi = applicationContext.resources.openRawResource(R.raw.okapi).inputStreamToString()
        val c1 = applicationContext.resources.openRawResource(R.raw.c1).inputStreamToString()
        val airship = applicationContext.resources.openRawResource(R.raw.airship).inputStreamToString()
        val regions = applicationContext.resources.openRawResource(R.raw.regions).inputStreamToString()
        return getConfig(general!!, okApi!!, c1!!, airship!!, regions!!, false)
    }

    /**
     * Region onboarding is always turned off for this flavour.
     */
    override val showRegionOnboarding: Boolean
        get() = false
}
