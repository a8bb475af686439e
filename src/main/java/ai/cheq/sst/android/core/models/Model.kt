package ai.cheq.sst.android.core.models

import ai.cheq.sst.android.core.ContextProvider

/**
 * One source of mobile data sent with each event under [key] (in the data layer's "__mobileData").
 */
interface Model<D : Any> {
    val key: String
    val dataClass: Class<D>

    suspend fun collect(contextProvider: ContextProvider): D
}
