// The app's main view model is one class: this name points its callers at ch.nzz.vamp.MainViewModel.
package app

typealias MainViewModel = ch.nzz.vamp.MainViewModel
