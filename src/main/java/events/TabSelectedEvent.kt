package events

/** The home tab that was selected, by its pager tag (e.g. "HomePageFragmentTagCH"). */
data class TabSelectedEvent(val tag: String)
