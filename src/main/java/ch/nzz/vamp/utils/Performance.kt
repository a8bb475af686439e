/*
 * Measures one named event in two ways at once: as a Firebase Performance trace, and as a
 * wall-clock difference in milliseconds logged through Timber under the VAMP tag. start() records
 * the time, opens the trace and returns the same object, so a caller keeps the result of
 * Performance(event).start() and later calls stop() on it. If stop() runs without a prior start(),
 * it logs the time since the epoch and has no trace to close.
 */
package ch.nzz.vamp.utils

import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import timber.log.Timber

class Performance(val event: Event) {
    private var startTime: Long = 0
    private var trace : Trace? = null

    /**
     * eventName is used both as the Firebase trace name and as the label in the log line.
     */
    enum class Event(val eventName:String) {
        LOAD_CONFIG("load_config"),
        THUNDER_MUNICIPALITIES("thunder-municipalities"),
        BAUM_LOAD("baum-load"),
        C1_CREATE_GLOBAL_SESSION("c1_create_global_session"),
        C1_CREATE_SERVICE_TICKET("c1_create_service_ticket"),
        C1_CREATE_SERVICE_SESSION("c1_create_service_session"),
        C1_ANONYMOUS_COUNTRY_FROM_GROUP("c1_get_anonymous_country_from_group"),
        C1_GET_ANONYMOUS_USER_COUNTRY("c1_get_anonymous_user_country"),
        C1_GET_ANONYMOUS_USER_INFO("c1_get_anonymous_user_info"),
        C1_GET_USER_INFO("c1_get_user_info"),
        C1_INIT("init-c1"),
        C1_INIT_PURCHASE("init_c1_purchase"),
        C1_VALIDATE_SESSION("c1_validate_session"),
        HOME_VIEWMODEL_LOAD_DATA("home_viewmodel_load_data"),
        CHECK_USER_SESSION("check_user_session"),
        LOAD_ANONYMOUS_USER("load_anonymous_user"),
        ANONYMOUS_USER_INFO_PERFORMANCE("anonymous_user_info_performance"),
        LOAD_USER("load_user"),
        WEBVIEW_VAMP("webview_vamp"),
        WEBVIEW_SIMPLE("webview_simple"),
        SPLASHSCREEN_LOADING("splashscreen_loading")
    }

    /**
     * Each call overwrites startTime and replaces trace with a new one.
     */
    fun start() = apply {
        startTime = System.currentTimeMillis()
        trace = FirebasePerformance.getInstance().newTrace(event.eventName)
        trace?.start()
    }

    fun stop() {
        // Elapsed time is a plain subtraction: a start at 1000 and a stop at 1250 logs 250.
        Timber.tag("VAMP").d("PERFORMANCE - ${event.eventName} elapsedTime: ${System.currentTimeMillis() - startTime}")
        trace?.stop()
    }
}
