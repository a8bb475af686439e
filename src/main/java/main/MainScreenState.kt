package main

/** The screen the home screen shows: one of its tabs. */
sealed class MainScreenState {
    /** The home page; [smoothScroll] defers the tab switch to the next frame. */
    data class Home(val smoothScroll: Boolean) : MainScreenState()
    object Briefing : MainScreenState()
    object LatestArticles : MainScreenState()
    object Menu : MainScreenState()
    object MeineNzz : MainScreenState()
}
