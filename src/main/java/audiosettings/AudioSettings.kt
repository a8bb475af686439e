package audiosettings

/** The audio page's arguments and view model. */
typealias AudioSettingsFragmentArgs = ch.nzz.vamp.settings.audio.AudioSettingsFragmentArgs
typealias AudioSettingsViewModel = ch.nzz.vamp.settings.audio.SettingsAudioViewModel
