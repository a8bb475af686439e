package ch.nzz.vamp.objects

/**
 * Kind of page tracked; [value] is sent as the "doc_type" event.
 */
enum class DocType(val value: String) {
    SECTION("section"),
    ARTICLE("article"),
    PAGE("page")
}
