/*
 * Tenant enumeration whose only value is NZZ.
 */
package ch.nzz.vamp.data.model

enum class Tenant {
    NZZ
}
