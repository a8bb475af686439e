package host

/** The activity that hosts the app's screens and overlays. */
interface ActivityHost

/** The activity that holds the navigation host of the app's screens. */
interface NavigationHost
