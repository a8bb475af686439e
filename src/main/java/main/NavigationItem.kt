package main

/** The bottom-bar entry that belongs to the page being shown. */
enum class NavigationItem {
    HOME,
    BRIEFING,
    LATEST_ARTICLES,
    MENU,
    MEINE_NZZ
}
