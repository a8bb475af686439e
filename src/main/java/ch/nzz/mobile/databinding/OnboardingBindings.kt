package ch.nzz.mobile.databinding

/** The onboarding layouts' bindings, under the app package's name. */
typealias FragmentOnboardingBinding = ch.nzz.vamp.databinding.FragmentOnboardingBinding
typealias FragmentOnboardingSubmitBinding = ch.nzz.vamp.databinding.FragmentOnboardingSubmitBinding
