package ai.cheq.sst.android.core

import ai.cheq.sst.android.core.models.DeviceModel
import ai.cheq.sst.android.core.models.Model
import ai.cheq.sst.android.core.monitoring.MonitoringEvent
import app.storage.TimeInfo
import kotlin.reflect.KClass

/**
 * How the SDK is set up for one app: the account and app it tracks for, where the collector is,
 * and what each event carries.
 *
 * @param nexusHost the collector's host ("collector.example.org" or with a scheme,
 *   "http://host:port"); it is a setting of the app, there is no built-in address. When it is null,
 *   `Sst` reads the app's manifest meta-data [NEXUS_HOST_META_DATA]; with neither, events are not
 *   sent.
 * @param publishPath the collector path for this app, below the account; the app id when null.
 * @param dataLayerName the key under which the data layer is sent.
 * @param pageInfo the page events are attributed to.
 * @param timeInfoProvider gives the time and zone stamped on each event.
 * @param models what is collected about the device with each event.
 * @param monitoredEvents the monitoring events emitted on `Sst.events`.
 * @param debug logs requests, responses and failures.
 */
class Config(
    val accountId: String,
    val appId: String = "",
    val nexusHost: String? = null,
    val publishPath: String? = null,
    val dataLayerName: String = "dataLayer",
    val pageInfo: PageInfo = PageInfo(),
    val timeInfoProvider: () -> TimeInfo = { TimeInfo.create() },
    val models: List<Model<*>> = listOf(DeviceModel()),
    val monitoredEvents: Set<KClass<out MonitoringEvent>> = emptySet(),
    val debug: Boolean = false
) {
    companion object {
        const val NEXUS_HOST_META_DATA = "ai.cheq.sst.NEXUS_HOST"
    }
}

/**
 * The page (screen) events are attributed to.
 */
class PageInfo(val page: String? = null)
