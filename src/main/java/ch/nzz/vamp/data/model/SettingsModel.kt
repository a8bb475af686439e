/*
 * Describes one settings row: a title, an optional info text, an action and display flags, with
 * every flag off by default.
 */
package ch.nzz.vamp.data.model

class SettingsModel(
        val title: String,
        val info: String = "",
        val action: SettingsAction,
        val showInfo: Boolean = false,
        val showIcon: Boolean = false,
        val showSeparator: Boolean = false,
        val grayText: Boolean = false,
        val isLogMessage: Boolean = false
)
