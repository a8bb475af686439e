package articlebar

/** What the article pager's bottom bar (BottomBarArticleView) asks of the screen that shows it. */
interface BottomBarArticleListener {
    fun onPlayClicked()

    fun onBookmarkClicked()

    fun onShareClicked()

    /** Whether the article shown is bookmarked (MainViewModel.articleBarState). */
    fun onArticleSavePosition(saved: Boolean)
}
