/*
 * Holds one immutable set of Piano settings whose fields map to JSON keys through Gson's
 * SerializedName annotation, which @field: places on the backing field that Gson reads.
 */
package ch.nzz.vamp.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only aid and isSandbox are non-nullable, so callers must null-check the other fifteen; being a
 * data class gives value equality and copy across all seventeen properties.
 */
data class Piano(
  val aid: String,
  val pianoIdEndpoint: String?,
  val composerEndpoint: String?,
  val apiEndpoint: String?,
  val deleteAccountEndpoint: String?,
  @field:SerializedName("composerApiEndpoint") val composerApiEndpoint: String?,
  @field:SerializedName("customFieldsFormId") val customFieldsFormId: String?,
  val features: Features?,
  val salutation: Salutation?,
  val legalOptInVersions: LegalOptInVersions?,
  val isSandbox: Boolean,
  val templateIds: PianoTemplateIds?,
  val subscriberResourceIds: List<String>?,
  val adFreeResourceIds: List<String>?,
  val proGlobalResourceIds: List<String>?,
  val webview: String?,
  val audioTrackingEndpoint: String?,
)
