package ch.nzz.vamp.data.model

/**
 * Each remote-config part is wrapped in an object keyed by the tenant's field name; the flavor
 * reads the property named "com_mobiletechnics_NZZ".
 */
data class GeneralConfigResponse(val com_mobiletechnics_NZZ: General?)

data class OkApiConfigResponse(val com_mobiletechnics_NZZ: OkApi?)

data class C1ConfigResponse(val com_mobiletechnics_NZZ: C1?)

data class AirshipConfigResponse(val com_mobiletechnics_NZZ: Airship?)

data class RegionConfigResponse(val com_mobiletechnics_NZZ: Regions?)
