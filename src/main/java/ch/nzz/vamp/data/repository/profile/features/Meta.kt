/*
 * Response metadata holding only a size count, used by both list responses.
 */
package ch.nzz.vamp.data.repository.profile.features

data class Meta(val size: Int)
