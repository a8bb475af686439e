package toolbar

/**
 * What the main toolbar shows for the current screen: its title and whether it is visible (the floating toolbar
 * stands in for it while it is scrolled away).
 */
data class MainToolbarUiState(val title: String?, val visible: Boolean)
