package ch.nzz.vamp.onboarding.steps

/** The remote config's view model that the region step names: the app's MainViewModel (it loads the config). */
typealias RemoteConfigViewModel = ch.nzz.vamp.MainViewModel
