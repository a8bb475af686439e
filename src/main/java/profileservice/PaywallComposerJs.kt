package profileservice

import android.webkit.JavascriptInterface
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import ch.nzz.vamp.data.repository.profile.PianoProfileService
import ch.nzz.vamp.data.repository.profile.PianoProfileService.PianoCustomEvent
import io.piano.android.composer.model.Event
import io.piano.android.composer.model.events.ShowTemplate
import io.piano.android.composer.showtemplate.ComposerJs
import kotlinx.coroutines.launch
import org.json.JSONObject
import timber.log.Timber

/**
 * The JavaScript interface of a Composer template shown by [service]: the template's login button
 * starts the sign-in, its close events leave the paywall, and accepted terms reload the user. An
 * override is callable from the template only with its own @JavascriptInterface.
 */
class PaywallComposerJs(
    private val service: PianoProfileService,
    private val activity: AppCompatActivity,
    private val event: Event<ShowTemplate>
) : ComposerJs() {

    @JavascriptInterface
    override fun login(eventData: String) {
        activity.runOnUiThread { service.startLoginFlow(null, true, true, false, 0) }
    }

    /** [eventData] is {"eventName": ..., "params": {...}}. */
    @JavascriptInterface
    override fun customEvent(eventData: String) {
        val json = JSONObject(eventData)
        val params = json.optJSONObject("params")
        val customEvent = PianoCustomEvent(
            json.optString("eventName"),
            params?.keys()?.asSequence()?.associateWith { params.optString(it) } ?: emptyMap()
        )
        Timber.d("Template ${event.eventData.templateId}: ${customEvent.getEventName()} ${customEvent.getParams()}")
        when (customEvent.getEventName()) {
            PianoCustomEvent.CLOSE_EVENT, PianoCustomEvent.CLOSE_EPAPER ->
                activity.runOnUiThread { service.popPaywalled(activity) }
            PianoCustomEvent.LEGAL_OPTINS_UPDATED ->
                activity.lifecycleScope.launch { runCatching { service.getUserInfo(activity, true) }.onFailure { Timber.e(it) } }
        }
    }
}
