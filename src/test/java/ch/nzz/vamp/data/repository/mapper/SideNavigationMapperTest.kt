/*
 * Maps a fixed SideNavigation of three sections with toSideMenu, once without and once with a
 * Region. It checks row ids, styles, separators, children and URLs. Rows start with the user and
 * search rows, then come the section entries in order, and logout is last. A section styled
 * "topics" becomes one row carrying the section's id.
 */
package ch.nzz.vamp.data.repository.mapper

import ch.nzz.vamp.data.model.Region
import ch.nzz.vamp.data.model.SideNavigation.Section
import ch.nzz.vamp.data.model.SideNavigation.Section.SectionItem
import ch.nzz.vamp.data.model.SideNavigation
import org.junit.Assert.assertEquals
import org.junit.Test

/** The menu list's rows as SideNavigationMapper makes them from the navigation tree's side navigation. */
class SideNavigationMapperTest {

    /**
     * Each entry's display name is its id in upper case; features and children are optional.
     */
    private fun item(id: String, url: String, feature: String = "", children: List<SectionItem>? = null) =
        SectionItem(id, id.uppercase(), url, feature, true, children)

    private val navigation = SideNavigation(listOf(
        Section("ressorts", "Ressorts", "brand", true, listOf(
            item("home", "/startseite"),
            item("land", "", "country_switcher", listOf(item("ch", "", "CH"), item("zh", "/startseite/zh"))))),
        Section("themen", "Themen", "topics", false, listOf(item("klima", "/startseite-klima"))),
        Section("service", "Service", "light", false, listOf(item("abo", "/Startseite/abo")))))

    @Test
    fun eachSectionEntryIsAGroupAndATopicsSectionOneGroupOfItsEntriesBetweenTheFixedRows() {
        val rows = navigation.toSideMenu(null)

        assertEquals(listOf("vamp_side_menu_row_user", "vamp_side_menu_row_search", "home", "land", "themen", "abo", "vamp_side_menu_row_logout"), rows.map { it.id })
        assertEquals(listOf("vamp_side_menu_row_user", "vamp_side_menu_row_search", "brand", "brand", "topics", "light", "vamp_side_menu_row_logout"), rows.map { it.style })
        // Only a section's first entry carries the section's separator; a topics group always has one.
        assertEquals(listOf(false, false, true, false, true, false, false), rows.map { it.separator })
        // Index 3 follows user, search and home.
        val land = rows[3]
        // The country switcher takes its section's title as its display name, not its own.
        assertEquals("country_switcher" to "Ressorts", land.feature to land.displayName)
        // The items keep each child's feature; "zh" has none, so it reads "".
        assertEquals(listOf("ch" to "CH", "zh" to ""), land.items.map { it.id to it.feature })
        // The topics group holds its section's entries as children, none of them external.
        assertEquals(listOf("klima" to false), rows[4].children.map { it.id to it.external })
        assertEquals(listOf(true, true), land.children.map { it.external })
    }

    @Test
    fun aRegionsStartPageReplacesUrlsThatStartWithStartseiteInThatCaseOnly() {
        val rows = navigation.toSideMenu(Region("zh", "Zürich", "/zuerich"))

        // "/startseite" becomes "/zuerich"; the empty URL stays; "/Startseite/abo" stays because
        // the match is case-sensitive.
        assertEquals(listOf("/zuerich", "", "/Startseite/abo"), listOf(rows[2].url, rows[3].url, rows[5].url))
        // The whole URL is replaced, not just its start: "/startseite/zh" becomes "/zuerich".
        assertEquals(listOf("", "/zuerich"), rows[3].children.map { it.url })
        // "/startseite-klima" starts with "/startseite" as well, so the topics child also gets
        // "/zuerich".
        assertEquals("/zuerich", rows[4].children.single().url)
        // Without a region the URLs stay.
        assertEquals("/startseite/zh", navigation.toSideMenu(null)[3].children[1].url)
    }
}
