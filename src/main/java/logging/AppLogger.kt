package logging

/** The app's log under the name the newer screens use. */
typealias AppLogger = Logs
