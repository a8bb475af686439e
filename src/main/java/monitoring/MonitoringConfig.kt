package monitoring

import app.storage.ErrorChannels
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * Settings of the monitoring plugin: where it reports ([errorChannels]; nothing is enabled by
 * default), and the [scope] and [context] in which it copies request bodies to read them.
 */
class MonitoringConfig {
    var errorChannels: ErrorChannels = ErrorChannels()
    var scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    var context: CoroutineContext = Dispatchers.IO
}
