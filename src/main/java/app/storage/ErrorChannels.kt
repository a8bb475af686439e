package app.storage

import ai.cheq.sst.android.core.monitoring.MonitoringEvent
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlin.reflect.KClass

/**
 * Where the SDK reports monitoring events. Only the types in [enabledTypes] (mapped to true) are
 * meant to be emitted; senders check with [isEnabled] first, so disabled reports cost nothing.
 * Events go to [events], which keeps no history: only current collectors see them, and a slow
 * collector loses the oldest ones rather than holding the sender up.
 */
class ErrorChannels(val enabledTypes: Map<KClass<out MonitoringEvent>, Boolean> = emptyMap()) {

    constructor(enabled: Set<KClass<out MonitoringEvent>>) : this(enabled.associateWith { true })

    val events = MutableSharedFlow<MonitoringEvent>(
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    inline fun <reified T : MonitoringEvent> isEnabled(): Boolean = enabledTypes[T::class] == true

    suspend fun emit(event: MonitoringEvent) = events.emit(event)
}
