package login

// The registration step's arguments are the login graph's; its state comes from the main view model, the login's coordinator.
typealias LoginRegistrationStepFragmentArgs = ch.nzz.vamp.login.LoginRegistrationStepFragmentArgs
typealias RegistrationViewModel = ch.nzz.vamp.MainViewModel
