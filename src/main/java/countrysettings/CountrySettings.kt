package countrysettings

/** The country page's arguments and view model. */
typealias CountrySettingsFragmentArgs = ch.nzz.vamp.settings.country.CountrySettingsFragmentArgs
typealias CountrySettingsViewModel = ch.nzz.vamp.settings.country.SettingsCountryViewModel
