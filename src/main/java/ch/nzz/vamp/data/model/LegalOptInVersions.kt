/*
 * Carries the numeric and string versions of two legal opt-ins; every field is nullable, so a
 * missing JSON key leaves it null.
 */
package ch.nzz.vamp.data.model

import com.google.gson.annotations.SerializedName

data class LegalOptInVersions(
    @field:SerializedName("legal_nzz_dat_version") val legalNzzDatVersion: Int?,
    @field:SerializedName("legal_nzz_nut_version") val legalNzzNutVersion: Int?,
    @field:SerializedName("legal_nzz_dat_version_str") val legalNzzDatVersionStr: String?,
    @field:SerializedName("legal_nzz_nut_version_str") val legalNzzNutVersionStr: String?,
)
