/*
 * Holds the country value of a custom fields response as a plain string.
 */
package ch.nzz.mobile.data.pro.model

data class CustomFieldsResponse(
    val nzzCountry: String,
)
