/*
 * A Koin module that registers five helpers as singletons, each built once per container, and
 * AdsConfigViewModel as a view model built with the application.
 */
package ch.nzz.vamp.subdepartment

import ads.AdsConfigViewModel
import arguments.ArgumentsBuilder
import consent.ConsentManager
import helpers.AppHelper
import helpers.ToolbarHelper
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import share.ShareHelper

/** What SubdepartmentFragment injects besides the main view model. */
val subdepartmentModule = module {
    // get() resolves ShareHelper's argument from the container when it is first injected.
    single { ShareHelper(get()) }
    single { AppHelper() }
    single { ToolbarHelper() }
    single { ArgumentsBuilder(get()) }
    single { ConsentManager() }
    viewModel { AdsConfigViewModel(androidApplication()) }
}
