package ch.nzz.vamp.home

import ch.nzz.vamp.presentation.ui.binding.MainToolbarCustomBinding
import org.koin.dsl.module

val homeModule = module {
    // factory creates a new MainToolbarCustomBinding on each injection instead of sharing one.
    factory { MainToolbarCustomBinding() }
}
