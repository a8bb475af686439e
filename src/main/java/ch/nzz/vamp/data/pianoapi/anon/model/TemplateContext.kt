/*
 * Groups user info with experience, action and execution ids and a template language, each
 * optional and null by default, mapped from snake_case JSON keys.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TemplateContext(
    @Json(name = "user_info") val userInfo: UserInfo? = null,
    @Json(name = "experience_id") val experienceId: String? = null,
    @Json(name = "experience_action_id") val experienceActionId: String? = null,
    @Json(name = "experience_execution_id") val experienceExecutionId: String? = null,
    @Json(name = "template_language") val templateLanguage: String? = null
)
