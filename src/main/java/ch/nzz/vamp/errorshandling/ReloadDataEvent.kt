package ch.nzz.vamp.errorshandling

/** What failed to load for want of a connection, and so what the offline screen reloads. */
enum class ReloadDataEvent {
    /** The start-up load (config, user and navigation tree). */
    AppInitialization
}
