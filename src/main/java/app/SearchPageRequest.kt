package app

/** A search-results page to open: its url (with the query in it) and the query as typed. */
data class SearchPageRequest(val url: String, val query: String)
