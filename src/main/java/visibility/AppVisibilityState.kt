package visibility

/** Whether the app is in the foreground, followed through the process lifecycle (see DefaultAppVisibilityState). */
interface AppVisibilityState
