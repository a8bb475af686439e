package push

import ch.nzz.vamp.data.model.PushPayload
import com.urbanairship.push.PushMessage

/** A push that opened the app, with its parsed payload. */
data class PushNotificationEvent(val message: PushMessage, val payload: PushPayload)
