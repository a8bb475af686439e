package onboarding

/** The onboarding screens' view model and the submit step's arguments, under their short-package names. */
typealias OnboardingViewModel = ch.nzz.vamp.onboarding.NotificationsViewModel
typealias OnboardingSubmitFragmentArgs = ch.nzz.vamp.onboarding.OnboardingSubmitFragmentArgs
