package usersettings

/** The account page's arguments. */
typealias UserSettingsFragmentArgs = ch.nzz.vamp.settings.user.UserSettingsFragmentArgs
