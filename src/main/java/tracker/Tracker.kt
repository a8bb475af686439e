package tracker

// The screen tracker under the names the login screens use.
typealias Tracker = tracking.Tracker
typealias TrackerImpl = tracking.TrackerImpl
typealias NavigationTracker = tracking.Tracker
