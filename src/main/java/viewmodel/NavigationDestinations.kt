package viewmodel

/** The profile and settings destinations of MainViewModel.navigationEvent, as the menu names them. */
typealias ProfileDestination = main.ProfileDestination
typealias SettingsDestination = main.SettingsDestination
