package tracking

/** The screen enter and exit lines go to the app's log. */
typealias ScreenTracking = logging.Logs
