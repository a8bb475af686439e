package ch.nzz.vamp.data.model

/**
 * The app config, one part per remote-config key. [piano] is set when the remote config has a
 * piano key; the bundled config has none.
 */
data class Config(
    val general: General,
    val okApi: OkApi,
    val c1: C1,
    val airship: Airship,
    val regions: Regions,
    val forceUpdate: Boolean,
    val piano: Piano? = null
)
