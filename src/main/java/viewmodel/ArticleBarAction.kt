package viewmodel

/** A button of the article pager's bottom bar that MainViewModel handles. */
enum class ArticleBarAction {
    FontSize
}
