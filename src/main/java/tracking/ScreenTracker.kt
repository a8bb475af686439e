package tracking

/** The screen enter/exit log of the onboarding steps: the app's log by tag. */
typealias ScreenTracker = logging.Logs
