package ch.nzz.vamp.data.model

import df.b_2

/**
 * Each version comes as both an Int and a String, each possibly null.
 */
data class LegalOptInVersions(
    @field:b_2("legal_nzz_dat_version") val legalNzzDatVersion: Int?,
    @field:b_2("legal_nzz_nut_version") val legalNzzNutVersion: Int?,
    @field:b_2("legal_nzz_dat_version_str") val legalNzzDatVersionStr: String?,
    @field:b_2("legal_nzz_nut_version_str") val legalNzzNutVersionStr: String?,
)
