/*
 * Side navigation of the NavigationTree: sections, each with a style and a separator flag, holding
 * items whose own items nest one level deeper.
 */
package ch.nzz.vamp.data.model

data class SideNavigation(
    val containers: List<Section>
) {
    data class Section(
        val id: String,
        val name: String,
        val style: String,
        val separator: Boolean,
        val items: List<SectionItem>
    ) {
        /**
         * [items] holds the children; it is null on the second level.
         */
        data class SectionItem(
            val id: String,
            val name: String,
            val url: String,
            val feature: String,
            val external: Boolean,
            val items: List<SectionItem>?
        )
    }
}
