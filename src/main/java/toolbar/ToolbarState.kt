package toolbar

/** The toolbar views of the screen currently shown. */
typealias ToolbarState = ch.nzz.vamp.presentation.ui.binding.MainToolbarCustomBinding
