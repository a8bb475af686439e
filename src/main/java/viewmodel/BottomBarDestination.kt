package viewmodel

/** Where a tap on the main bottom bar leads. */
sealed class BottomBarDestination {
    object Home : BottomBarDestination()
    object Briefing : BottomBarDestination()
    object Menu : BottomBarDestination()
    object Profile : BottomBarDestination()
}

/** The newest articles; launchedWithNotification tells whether a push notification opened them. */
data class NewArticlesDestination(val launchedWithNotification: Boolean) : BottomBarDestination()
