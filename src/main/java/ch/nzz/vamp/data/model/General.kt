/*
 * Meant for Gson, this models the app's remote configuration as one root General object, with a
 * nested data class for each sub-object. Each property reads the JSON key named in its
 * @SerializedName annotation. Nothing here fetches, caches or validates the config, and apart from
 * GeneralInAppBrowser the types hold only values. Kotlin nullability marks which keys the config
 * must carry: webview, pages, baum, thunder and searchInfo must be present, while a nullable
 * property is null when its key is missing. Several keys differ from their property names, so
 * renaming a property keeps the same key, and only editing the annotation changes what is read.
 */
package ch.nzz.vamp.data.model

import com.google.gson.annotations.SerializedName
import util.format
import util.normalize

/**
 * Das General enthält die Konfiguration der App.
 * Hier sind alle wichtigen Webviews, Endpunkte etc. sowie boolsche Flags hinterlegt.
 */
data class General(
    @SerializedName("homeLogoSize") val homeLogoSize: List<Double>,
    @SerializedName("isTabbed") val isTabbed: Boolean,
    @SerializedName("onBoarding") val onBoarding: Boolean?,
    @SerializedName("webview") val webview: GeneralWebView,
    @SerializedName("pages") val pages: GeneralPages,
    @SerializedName("baum") val baum: GeneralBaum,
    @SerializedName("thunder") val thunder: GeneralThunder,
    @SerializedName("searchInfo") val searchInfo: GeneralSearch,
    @SerializedName("inAppPurchase") val inAppPurchase: GeneralInAppPurchase?,
    @SerializedName("tabs") val tabs: List<String>?,
    @SerializedName("entitlements") val entitlements: GeneralEntitlements?,
    @SerializedName("consentManager") val consentManager: ConsentManagerConfig?,
    @SerializedName("webviewFeatureHeadersEnabled") val webViewFeatureHeadersEnabled: Boolean?,
    @SerializedName("freeBeer") val freeBeer: Boolean?,
    @SerializedName("isFontChangeEnabled") val isFontChangeEnabled: Boolean?,
    @SerializedName("inAppBrowser") val inAppBrowser: GeneralInAppBrowser?,
    @SerializedName("paywallDelaySeconds") val paywallDelaySeconds: Int?,
    @SerializedName("appReviewFlow") val appReviewFlow: AppReviewFlow?,
    @SerializedName("profileProvider") val profileProvider: ProfileProvider?,
    @SerializedName("fenteno") val fenteno: Fenteno?,
    @SerializedName("unsupportedAppLinksAndroid") val unsupportedAppLinks: List<String>?,
    @SerializedName("bottomBarPagesCH") val bottomBarPagesCH: BottomBarPages?,
    @SerializedName("bottomBarPagesDE") val bottomBarPagesDE: BottomBarPages?
) {

    // There is no @SerializedName here, so the JSON key is the property name itself. Renaming
    // apiKey changes which key is read. serverUrl: where the paywall SDK asks for its presentations.
    data class Fenteno(val apiKey: String?, val serverUrl: String? = null)

    /**
     * Config to ConsentManager (consent management)
     */
    data class ConsentManagerConfig(
        @SerializedName("appID") val appId: String?,
        @SerializedName("isEnabled") val enabled: Boolean?,
        @SerializedName("domain") val domain: String?,
        @SerializedName("vendorIDs") val vendorIDs: CMPVendorIDs?,
    )

    // Each property holds one vendor's ID string, read from the key of the same name. All are
    // nullable, so a vendor absent from the config yields null rather than failing the parse.
    data class CMPVendorIDs(
        @SerializedName("adjust") val adjust: String?,
        @SerializedName("apple") val apple: String?,
        @SerializedName("facebook") val facebook: String?,
        @SerializedName("googleAds") val googleAds: String?,
        @SerializedName("googleAdvertisingProducts") val googleAdvertisingProducts: String?,
        @SerializedName("googleAnalytics") val googleAnalytics: String?,
        @SerializedName("googleGeneral") val googleGeneral: String?,
        @SerializedName("tikTok") val tikTok: String?,
        @SerializedName("twitter") val twitter: String?,
        @SerializedName("yahoo") val yahoo: String?,
    )

    // Only url is required; login and password are optional and are null when the config omits
    // them.
    data class GeneralWebView(
        @SerializedName("url") val url: String,
        @SerializedName("login") val login: String?,
        @SerializedName("password") val password: String?
    )

    // Every page is an optional string, so an empty pages object parses to all nulls and each
    // reader must handle a missing page. The key "registrieren" is read into the property
    // registration, while the other properties share their key's name.
    data class GeneralPages(
        @SerializedName("startseite") val startseite: String?,
        @SerializedName("feedback") val feedback: String?,
        @SerializedName("contact") val contact: String?,
        @SerializedName("imprint") val imprint: String?,
        @SerializedName("termsAndCondition") val termsAndCondition: String?,
        @SerializedName("merkliste") val merkliste: String?,
        @SerializedName("kuerzlichGelesen") val kuerzlichGelesen: String?,
        @SerializedName("leseempfehlung") val leseempfehlung: String?,
        @SerializedName("resetPassword") val resetPassword: String?,
        @SerializedName("themen") val themen: String?,
        @SerializedName("search") val search: String?,
        @SerializedName("leserReporter") val leserReporter: String?,
        @SerializedName("leserBeitrag") val leserBeitrag: String?,
        @SerializedName("leserBildUpload") val leserBildUpload: String?,
        @SerializedName("abonnemente") val abonnemente: String?,
        @SerializedName("settings") val settings: String?,
        @SerializedName("registrieren") val registration: String?,
        @SerializedName("userAccount") val userAccount: String?,
        @SerializedName("referringElementOrigin") val referringElementOrigin: String?,
        @SerializedName("meineGemeinden") val meineGemeinden: String?

    )

    // Wraps a single optional list, and both this wrapper and the list may be null, so callers
    // must check two levels before iterating.
    data class GeneralEntitlements(
        @SerializedName("entitlementsMap") val entitlementsMap: List<EntitlementsMapElement>?,
    )

    // Pairs a list of keys with one value, so one element can map several keys to the same value.
    // Either side may be null.
    data class EntitlementsMapElement(
        @SerializedName("keys") val keys: List<String>?,
        @SerializedName("value") val value: String?
    )

    // Unlike GeneralWebView, here url, login and password are all required; features and
    // renderStyle are optional sub-objects.
    data class GeneralBaum(
        @SerializedName("url") val url: String,
        @SerializedName("login") val login: String,
        @SerializedName("password") val password: String,
        @SerializedName("features") val features: Features?,
        @SerializedName("renderStyle") val renderStyle: RenderStyle?)
    {
        // Both fields are required whenever the features object is present; search is a plain
        // flag.
        data class Features(
            @SerializedName("proGlobal") val proGlobal: String,
            @SerializedName("search") val search: Boolean,
        )
        // Its "proGlobal" key is separate from the one in Features despite the same JSON name,
        // because each is read from a different nested object. Only aboPlus is optional.
        data class RenderStyle(
            @SerializedName("proGlobal") val proGlobal: String,
            @SerializedName("aboPlus") val aboPlus: String?
        )
    }

    // Every URL and the product string are required except municipalitiesUrl, which stays null if
    // the config has none.
    data class GeneralThunder(
        @SerializedName("url") val url: String,
        @SerializedName("notificationUrl") val notificationUrl: String,
        @SerializedName("product") val product: String,
        @SerializedName("municipalitiesUrl") val municipalitiesUrl: String?
    )

    // Has the same login and password pair as GeneralWebView plus a required product; login and
    // password are optional.
    data class GeneralSearch(
        @SerializedName("url") val url: String,
        @SerializedName("product") val product: String,
        @SerializedName("login") val login: String?,
        @SerializedName("password") val password: String?
    )

    // The JSON keys carry an Android suffix (itemsAndroid, thunderMapAndroid, pianoMapAndroid)
    // that the properties drop. items and thunderMap may be null, but pianoMap is non-null, so the
    // config must supply it whenever inAppPurchase itself is present.
    data class GeneralInAppPurchase(
        @SerializedName("itemsAndroid") val items: List<GeneralInAppPurchaseProduct>?,
        @SerializedName("thunderMapAndroid") val thunderMap: List<GeneralInAppPurchaseMapProduct>?,
        @SerializedName("pianoMapAndroid") val pianoMap: List<PianoIapMapProduct>

    ) {
        /**
         * Describes one purchasable item: id, title and the pro flag are required, and fineprint
         * is optional.
         */
        data class GeneralInAppPurchaseProduct(
            @SerializedName("id") val id: String,
            @SerializedName("title") val title: String,
            @SerializedName("pro") val pro: Boolean,
            @SerializedName("fineprint") val fineprint: String?
        )

        /**
         * Links an id to a sku; both are required.
         */
        data class GeneralInAppPurchaseMapProduct(
            @SerializedName("id") val id: String,
            @SerializedName("sku") val sku: String
        )

        /**
         * Links an id to both an iapId and a termId; all three are required.
         */
        data class PianoIapMapProduct(
            @SerializedName("id") val id: String,
            @SerializedName("iapId") val iapId: String,
            @SerializedName("termId") val termId: String
        )
    }

    // supportedUrls is private, so callers reach the URLs only through getFormattedSupportedUrls.
    // The key for downloadableFileExtensions also has an Android suffix that the property drops.
    data class GeneralInAppBrowser(
        @SerializedName("enabled") val enabled: Boolean,
        @SerializedName("supportedUrls") private val supportedUrls: List<String>,
        @SerializedName("limitToSupportedUrls") val limitToSupportedUrls: Boolean,
        @SerializedName("downloadableFileExtensionsAndroid") val downloadableFileExtensions: List<String>,
    ) {

        /**
         * Runs each stored URL through format() and then normalize(), in that order, and returns a
         * new list of the same size and order. It recomputes on every call, and an empty
         * supportedUrls gives an empty list.
         */
        fun getFormattedSupportedUrls() = supportedUrls.map { it.format().normalize() }
    }

    /**
     * Enthält alle Werte die notwendig sind um die App-Bewertungs-Funktion einzustellen
     *
     * @param minimumDaysFromFirstInstall Mindestanzahl Tage seit dem ersten Start bis die FUnktion angezeigt werden kann
     * @param minimumAppStarts Mindestanzahl an App-Starts
     * @param daysFrequency ALle X Tage darf die Funktion aktiviert werden.
     * @param enabled dient als globaler Schalter um die App Bewertung zu aktivieren/deaktivieren
     */
    data class AppReviewFlow(
        @SerializedName("minimumDaysFromFirstInstall") val minimumDaysFromFirstInstall: Int,
        @SerializedName("minimumAppStarts") val minimumAppStarts: Int,
        @SerializedName("daysFrequency") val daysFrequency: Int,
        @SerializedName("enabled") val enabled: Boolean,
    )

    // All three page values are required. General holds one instance for CH and one for DE under
    // separate keys, and either may be absent as a whole.
    data class BottomBarPages(
        @SerializedName("home") val home: String,
        @SerializedName("briefing") val briefing: String,
        @SerializedName("theLatestArticles") val theLatestArticles: String
    )
}
