package main

// Navigation requests the menu sends through MainViewModel.navigation().

/** Search results for [query] at [url]. */
typealias SearchRequest = app.SearchPageRequest

object ProfileDestination

object SettingsDestination
