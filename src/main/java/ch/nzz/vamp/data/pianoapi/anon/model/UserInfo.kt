/*
 * Holds user context read from JSON: language, a new-customer flag, a nested user object, country,
 * postal code and tax support, all nullable.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserInfo(
    @Json(name = "user_lang") val userLang: String? = null,
    @Json(name = "is_new_customer") val isNewCustomer: Boolean? = null,
    @Json(name = "user") val user: UserModel? = null,
    @Json(name = "country_code") val countryCode: String? = null,
    @Json(name = "postal_code") val postalCode: String? = null,
    @Json(name = "tax_support") val taxSupport: String? = null
)
