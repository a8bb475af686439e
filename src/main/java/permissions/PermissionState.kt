package permissions

/** The notification permission's state: MainActivity's launcher, whether asking is due, whether it was refused. */
typealias PermissionState = receivers.DefaultNotificationPermissionHandler
