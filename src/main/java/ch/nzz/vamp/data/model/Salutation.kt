/*
 * Holds three optional salutation texts, one per gender option; any of them may be null.
 */
package ch.nzz.vamp.data.model

data class Salutation(val male: String?, val female: String?, val other: String?)
