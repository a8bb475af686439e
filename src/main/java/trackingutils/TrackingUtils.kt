package trackingutils

import ch.nzz.vamp.data.model.TrackingObject

object TrackingUtils {
    /** The values every event carries: its time stamp. */
    fun applyDefaults(trackingObject: TrackingObject) = analytics.initTrackingObject(trackingObject)
}
