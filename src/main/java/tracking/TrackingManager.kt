package tracking

/** The tracking interface and its implementation under their short-package names. */
typealias TrackingManager = ch.nzz.vamp.tracking.TrackingManager
typealias TrackingManagerImpl = ch.nzz.vamp.tracking.TrackingService
