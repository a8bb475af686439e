package viewmodel

/** The main bottom bar item to select from outside the bar (deep links, push, screen changes). */
enum class SelectedBottomBarItem {
    BRIEFING_SUMMARY,
    DISCOVER,
    HOME,
    FEEDS,
    PROFILE
}
