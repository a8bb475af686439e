/*
 * Source elements whose source text is the fourth field of the referring-element string.
 */
package ch.nzz.vamp.data.domain.tracking

enum class ReferringElementSourceElement(val source: String) {
    TAG_CLUSTER_MUNICIPALITY("tag-cluster|municipality"),
    TAG_CLUSTER_TOPIC("tag-cluster|topic"),
    MUNICIPALITY_SELECTOR("municipality-selector")
}
