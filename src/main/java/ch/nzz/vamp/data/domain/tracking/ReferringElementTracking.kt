/*
 * Holds referring-element parts in a process-wide singleton and joins them into one
 * semicolon-separated string.
 */
package ch.nzz.vamp.data.domain.tracking

object ReferringElementTracking {

    var primaryCategory: String? = null
    var referringElementOrigin: String? = null
    private var pageType: ReferringElementPageType? = null
    private var sourceElement: ReferringElementSourceElement? = null
    var subSourceElement: String? = null

    /**
     * This clears page type, source and sub-source, but keeps primaryCategory and
     * referringElementOrigin.
     */
    fun cleanReferringElement() {
        pageType = null
        sourceElement = null
        subSourceElement = null
    }

    fun generateReferringElement(pageTypeElement: ReferringElementPageType?, sourceElement: ReferringElementSourceElement?) {
        this.pageType = pageTypeElement
        this.sourceElement = sourceElement
    }

    fun getReferringElement(): String? {

        // The result is null if any part is null. Double quotes are removed from the origin. For
        // example, origin "feed", HOME, category "news", TAG_CLUSTER_TOPIC and sub-source "x" give
        // "feed;home;news;tag-cluster|topic;x".
        val origin = referringElementOrigin?.replace("\"", "") ?: return null
        val pCategory = primaryCategory ?: return null
        val type = pageType ?: return null
        val source = sourceElement ?: return null
        val subSource = subSourceElement ?: return null

        return "$origin;${type.pageType};$pCategory;${source.source};$subSource"
    }


}
