/*
 * Builds the bottom bar entries from the configured tab list. getMenuItems reads the tab strings
 * from the repository's config and resolves each one through BottomBarItemType.fromValue. Each
 * recognised type becomes a BottomBarItem with that type's id, group 0, and a fixed icon and title
 * resource. The result keeps the order of the config's tab list.
 */
package ch.nzz.vamp.objects

import ch.nzz.vamp.data.repository.ConfigRepository

object BottomBarMenu {
    /**
     * Unknown tab strings are skipped and repeated ones are added again, so tabs ["homepage",
     * "foo", "reporter", "homepage"] give items with ids 1, 4 and 1.
     */
    fun getMenuItems(configRepository: ConfigRepository): List<BottomBarItem> {
        val bottomBarMenuItems: MutableList<BottomBarItem> = mutableListOf()
        // A null config, general section or tab list leaves the result empty.
        configRepository.config?.let { config ->
            config.general?.tabs?.forEach {
                // fromValue matches the exact string, so "Home" is dropped while "homepage" is
                // kept.
                BottomBarItemType.fromValue(it)?.let { type ->
                    when (type) {
                        BottomBarItemType.HOME -> {
                            bottomBarMenuItems.add(
                                BottomBarItem(
                                    BottomBarItemType.HOME.id,
                                    0,
                                    ch.nzz.vamp.R.drawable.menu_icon_home,
                                    ch.nzz.vamp.R.string.home_menu_item
                                )
                            )
                        }
                        BottomBarItemType.REGION -> {
                            bottomBarMenuItems.add(
                                BottomBarItem(
                                    BottomBarItemType.REGION.id,
                                    0,
                                    ch.nzz.vamp.R.drawable.menu_icon_region,
                                    ch.nzz.vamp.R.string.region_menu_item
                                )
                            )
                        }
                        BottomBarItemType.MUNICIPALITY -> {
                            bottomBarMenuItems.add(
                                BottomBarItem(
                                    BottomBarItemType.MUNICIPALITY.id,
                                    0,
                                    ch.nzz.vamp.R.drawable.ic_compass,
                                    ch.nzz.vamp.R.string.gemeinde_menu_item
                                )
                            )
                        }
                        BottomBarItemType.REPORTER -> {
                            bottomBarMenuItems.add(
                                BottomBarItem(
                                    BottomBarItemType.REPORTER.id,
                                    0,
                                    ch.nzz.vamp.R.drawable.menu_icon_camera,
                                    ch.nzz.vamp.R.string.reporter_menu_item
                                )
                            )
                        }
                    }
                }
            }
        }
        // A fresh list is built on every call; nothing is kept between calls.
        return bottomBarMenuItems
    }
}
