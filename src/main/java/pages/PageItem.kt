package pages

/** One tab of the MeineNzz screen: the page's URL and the tab title. */
data class PageItem(val url: String, val title: String)
