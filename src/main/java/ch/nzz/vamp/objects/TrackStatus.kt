package ch.nzz.vamp.objects

/**
 * "status" of a page-view flush; [value] is the wire value.
 */
enum class TrackStatus(val value: String) {
    OK("ok"),
    PAY_WALL("paywall")
}
