/*
 * Response body wrapping a list of article metadata entries.
 */
package ch.nzz.mobile.data.model

class LatestArticlesResponse(
	val data: List<Metadata>
)
