package main

// Navigation requests the menu sends through MainViewModel.navigation().

/** Search results for [query] at [url]. */
data class SearchRequest(val url: String, val query: String)

object ProfileDestination

object SettingsDestination
