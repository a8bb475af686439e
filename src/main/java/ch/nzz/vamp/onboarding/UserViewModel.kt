package ch.nzz.vamp.onboarding

/** The user's view model that the onboarding names: the app's MainViewModel (it holds the user). */
typealias UserViewModel = ch.nzz.vamp.MainViewModel
