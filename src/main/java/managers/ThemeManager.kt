package managers

/** The settings pages' toolbar set-up. */
typealias ThemeManager = helpers.ToolbarHelper
