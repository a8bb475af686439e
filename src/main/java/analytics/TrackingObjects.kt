package analytics

import ch.nzz.vamp.data.model.TrackingObject
import ch.nzz.vamp.utils.currentUTCTimeZoneDate
import java.util.Date

/** Sets what every event carries before its own values: the time stamp, as the event factories set it. */
fun initTrackingObject(trackingObject: TrackingObject) {
    trackingObject.event.eventInfo.timeStamp = Date().currentUTCTimeZoneDate
}
