package io.piano.android.composer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import io.piano.android.composer.listeners.EventTypeListener
import io.piano.android.composer.listeners.ExceptionListener
import io.piano.android.composer.listeners.ExperienceExecuteListener
import io.piano.android.composer.listeners.SetResponseVariableListener
import io.piano.android.composer.listeners.ShowLoginListener
import io.piano.android.composer.listeners.ShowTemplateListener
import io.piano.android.composer.model.DisplayMode
import io.piano.android.composer.model.Event
import io.piano.android.composer.model.ExperienceRequest
import io.piano.android.composer.model.events.EventType
import io.piano.android.composer.model.events.ExperienceExecute
import io.piano.android.composer.model.events.SetResponseVariable
import io.piano.android.composer.model.events.ShowLogin
import io.piano.android.composer.model.events.ShowTemplate
import java.net.URL
import java.net.URLEncoder
import org.json.JSONObject

/**
 * Stand-in for the Piano Composer SDK (io.piano.android:composer), which is not served here. An
 * experience request asks the Composer host given to [init] (a URL; the replacement server) for
 * the page's events, GET <host>/experience?aid&url&tags, and hands each event of the answer
 * ({"events": [{"type": "showLogin" | "showTemplate" | "setResponseVariable" | "experienceExecute",
 * ...its data}]}) to the listeners of its kind, on the main thread; a failed request goes to the
 * exception listener. Without init nothing is asked and no listener is called. The user token is
 * kept in memory.
 */
class Composer private constructor() {

    /** The site id and endpoints given to [init]; null before it. */
    var aid: String? = null
        private set
    var endpoint: Endpoint? = null
        private set

    /** The token set by [userToken]; null when signed out. */
    var userToken: String? = null
        private set

    fun userToken(userToken: String?): Composer = apply { this.userToken = userToken }

    fun getExperience(
        request: ExperienceRequest,
        listeners: Collection<EventTypeListener<out EventType>>,
        exceptionListener: ExceptionListener
    ) {
        val host = endpoint?.composerHost ?: run {
            Log.d(TAG, "No experience for ${request.url}: Composer not initialised")
            return
        }
        val main = Handler(Looper.getMainLooper())
        Thread {
            try {
                val query = listOf("aid" to aid, "url" to request.url, "tags" to request.tags.joinToString(","))
                    .joinToString("&") { (name, value) -> name + "=" + URLEncoder.encode(value.orEmpty(), "UTF-8") }
                val base = if ("://" in host) host.trimEnd('/') else "https://$host"
                val events = JSONObject(URL("$base/experience?$query").readText()).optJSONArray("events")
                Log.d(TAG, "Experience for ${request.url}: ${events?.length() ?: 0} events")
                main.post { for (i in 0 until (events?.length() ?: 0)) dispatch(events!!.getJSONObject(i), listeners) }
            } catch (e: Exception) {
                main.post { exceptionListener.onException(ComposerException(e)) }
            }
        }.start()
    }

    private fun dispatch(event: JSONObject, listeners: Collection<EventTypeListener<out EventType>>) {
        when (event.optString("type")) {
            "showLogin" -> listeners.send<ShowLoginListener, ShowLogin>(ShowLogin(event.optString("userProvider")))
            "showTemplate" -> listeners.send<ShowTemplateListener, ShowTemplate>(
                ShowTemplate(
                    event.optString("templateId"), event.optString("templateVariantId").ifEmpty { null },
                    DisplayMode.values().firstOrNull { it.mode == event.optString("displayMode") } ?: DisplayMode.MODAL,
                    event.optString("containerSelector").ifEmpty { null }, event.optBoolean("showCloseButton", true)
                )
            )
            "setResponseVariable" -> listeners.send<SetResponseVariableListener, SetResponseVariable>(
                SetResponseVariable(event.optJSONObject("responseVariables")?.let { vars -> vars.keys().asSequence().associateWith { vars.get(it) } }.orEmpty())
            )
            "experienceExecute" -> listeners.send<ExperienceExecuteListener, ExperienceExecute>(ExperienceExecute())
            else -> Log.d(TAG, "Event ${event.optString("type")} not handled")
        }
    }

    private inline fun <reified L : EventTypeListener<T>, T : EventType> Collection<EventTypeListener<out EventType>>.send(data: T) =
        filterIsInstance<L>().forEach { it.onExecuted(Event(data)) }

    /** The Composer host and the API host. */
    class Endpoint(val composerHost: String, val apiHost: String) {
        companion object {
            @JvmField
            val PRODUCTION_EUROPE = Endpoint("c2-eu.piano.io", "buy-eu.piano.io")
        }
    }

    companion object {
        private const val TAG = "Composer"
        private val instance = Composer()

        @JvmStatic
        fun init(context: Context, aid: String, endpoint: Endpoint) {
            instance.aid = aid
            instance.endpoint = endpoint
        }

        @JvmStatic
        fun getInstance(): Composer = instance
    }
}
