/*
 * Hands a tracking object to analytics.initTrackingObject and returns its result.
 */
package trackingdefaults

import ch.nzz.vamp.data.model.TrackingObject

object TrackingDefaults {
    fun prepare(trackingObject: TrackingObject) = analytics.initTrackingObject(trackingObject)
}
