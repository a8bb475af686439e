package analytics

/** Turns a screen's navigation arguments into JSON for the screen-enter log (the settings pages' name). */
typealias AnalyticsHolder = arguments.ArgumentsBuilder
