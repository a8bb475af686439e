package ai.cheq.sst.android.core

/**
 * One event the app hands to `Sst.send`: its name ("pageView", ...) and its data.
 */
class EventInput(val name: String, val data: Map<String, Any>)
