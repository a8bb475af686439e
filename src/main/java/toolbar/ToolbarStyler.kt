package toolbar

/** The settings pages' toolbar set-up. */
typealias ToolbarStyler = helpers.ToolbarHelper
