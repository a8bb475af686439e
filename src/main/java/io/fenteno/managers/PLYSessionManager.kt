package io.fenteno.managers

import io.fenteno.models.PLYSubscriptionData
import java.util.UUID

/**
 * One session per app run and user: its id goes with every event. It also keeps the user's
 * expired subscriptions, which the subscriptions screen lists.
 */
object PLYSessionManager {

    @Volatile
    private var sessionId: String? = null

    @Volatile
    var expiredSubscriptions: List<PLYSubscriptionData> = emptyList()
        private set

    val session: String
        get() = sessionId ?: provideSession().also { sessionId = it }

    fun updateExpiredSubscriptionsStorage(subscriptions: List<PLYSubscriptionData>) {
        expiredSubscriptions = subscriptions.toList()
    }

    /** A new session id. */
    @JvmStatic
    fun provideSession(): String = UUID.randomUUID().toString()

    /** Starts a new session (after login or logout). */
    @JvmStatic
    fun resetSession() {
        sessionId = provideSession()
    }
}
