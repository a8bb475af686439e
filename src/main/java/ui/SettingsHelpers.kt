package ui

/** The settings pages' toolbar set-up and theme switch. */
typealias ToolbarHelper = helpers.ToolbarHelper
typealias ThemeHelper = ch.nzz.vamp.settings.theme.ThemeHelper
