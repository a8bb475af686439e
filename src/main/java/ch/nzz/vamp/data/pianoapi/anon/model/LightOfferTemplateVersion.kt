/*
 * Holds one offer template version as a JSON model. Its thirteen properties map to snake_case
 * names through @Json, and LightOfferTemplateVersionJsonAdapter reads and writes it.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property is nullable with a null default, so a field missing from the JSON and one given
 * as JSON null both end up as null.
 */
@JsonClass(generateAdapter = true)
public data class LightOfferTemplateVersion(
    @Json(name = "offer_template_id")
    public val offerTemplateId: String? = null,
    @Json(name = "token_type")
    public val tokenType: String? = null,
    @Json(name = "version")
    public val version: Int? = null,
    @Json(name = "type")
    public val type: String? = null,
    @Json(name = "content1_type")
    public val content1Type: String? = null,
    @Json(name = "content2_type")
    public val content2Type: String? = null,
    @Json(name = "content1_value")
    public val content1Value: String? = null,
    @Json(name = "content2_value")
    public val content2Value: String? = null,
    @Json(name = "template_id")
    public val templateId: String? = null,
    @Json(name = "template_version_id")
    public val templateVersionId: String? = null,
    @Json(name = "is_offer_template_archived")
    public val isOfferTemplateArchived: Boolean? = null,
    @Json(name = "is_template_variant_archived")
    public val isTemplateVariantArchived: Boolean? = null,
    @Json(name = "external_css_list")
    public val externalCssList: List<ExternalCss>? = null,
)
