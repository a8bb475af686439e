/*
 * Enum of web-view elements whose single constant is HEADER.
 */
package ch.nzz.vamp.data.model

enum class WebViewElement {
    HEADER
}
