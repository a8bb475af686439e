package ai.cheq.sst.android.core.models

import ai.cheq.sst.android.core.ContextProvider

/**
 * The device's screen, in pixels, as a browser would report it.
 */
class DeviceModel : Model<DeviceModel.Data> {
    override val key: String = KEY
    override val dataClass: Class<Data> = Data::class.java

    override suspend fun collect(contextProvider: ContextProvider): Data {
        val metrics = contextProvider.context.resources.displayMetrics
        return Data(Screen(metrics.heightPixels, metrics.widthPixels, SCREEN_DEPTH))
    }

    // All parameters have defaults, so each class also has the no-argument constructor Jackson
    // reads into.
    class Data(val screen: Screen? = null)

    class Screen(val height: Int? = null, val width: Int? = null, val depth: Int? = null)

    companion object {
        const val KEY = "device"

        /** Android draws in 8 bits per colour channel: a browser's screen.colorDepth of 24. */
        private const val SCREEN_DEPTH = 24
    }
}
