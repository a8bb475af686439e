/*
 * Runs Piano Composer experiences on request from React Native and forwards their results as
 * device events. executeExperience turns JavaScript arguments into an ExperienceRequest, sets the
 * user token on the shared Composer instance, and registers three listeners plus a failure
 * handler. The listeners emit "showLogin" and "setResponseVariable" or show a template on
 * MainActivity, and all of them do nothing while listenerCount is zero. addListener and
 * removeListeners keep that count in step with JavaScript subscriptions.
 */
package ch.nzz.mobile

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import io.piano.android.composer.Composer
import io.piano.android.composer.listeners.SetResponseVariableListener
import io.piano.android.composer.listeners.ShowLoginListener
import io.piano.android.composer.listeners.ShowTemplateListener
import io.piano.android.composer.model.ExperienceRequest
import io.piano.android.composer.model.events.SetResponseVariable
import io.piano.android.composer.showtemplate.ShowTemplateController

class NZZPianoComposerModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String {
        return "NZZPianoComposerModule"
    }

    private fun sendEvent(reactContext: ReactContext, eventName: String, params: WritableMap?) {
        reactContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(eventName, params)
    }

    /**
     * Gate for every listener event below: while there are no JavaScript subscribers, those events
     * are dropped rather than emitted.
     */
    private var listenerCount: Int = 0

    @ReactMethod
    fun addListener(eventName: String) {
        listenerCount += 1
    }

    @ReactMethod
    fun removeListeners(count: Int) {
        listenerCount -= count
    }

    @ReactMethod
    fun executeExperience(token: String?, url: String, tag: String, contentAuthor: String, contentCreated: String, contentIsNative: Boolean, contentSection: String, customVariables: ReadableMap, termId: String?) {
        val reactContext = reactApplicationContext

        val variables = HashMap<String, Any?>()
        // Only String values are kept, and each is wrapped in a one-element list, so {section:
        // "news", count: 3} becomes {section: ["news"]}.
        val iterator = customVariables.keySetIterator()
        while (iterator.hasNextKey()) {
            val key = iterator.nextKey()
            val type = customVariables.getType(key)
            if (type == ReadableType.String) {
                val string = customVariables.getString(key)
                if (string != null) {
                    val list = listOf(string)
                    variables[key] = list
                }
            }
        }
        val composer = Composer.Companion
        // Applied to the shared instance before getExperience; a null token is passed on
        // unchanged.
        composer.getInstance().userToken(token)
        // Added after the custom variables, so it replaces any custom entry that is also named
        // inAppSub.
        if (termId != null) {
            variables["inAppSub"] = listOf(termId)
        }

        // The unchecked cast below holds because every value put into variables is a List of one
        // String.
        val request = ExperienceRequest.Builder()
                .tag(tag)
                .url(url)
                .customVariables(@Suppress("UNCHECKED_CAST") (variables as Map<String, List<String?>>))
                .contentAuthor(contentAuthor)
                .contentCreated(contentCreated)
                .contentIsNative(contentIsNative)
                .contentSection(contentSection)
                .build()

        val listener = listOf(
            ShowLoginListener {
                if (listenerCount > 0) {
                    sendEvent(reactContext, "showLogin", null)
                }
            },
            ShowTemplateListener {
                // The template is shown only when the current activity is a MainActivity;
                // otherwise the event is dropped.
                val activity = reactApplicationContext.currentActivity as? MainActivity
                if (listenerCount > 0 && activity != null) {
                    (ShowTemplateController(it)).show(activity)
                }
            },
            SetResponseVariableListener {
                if (listenerCount > 0) {
                    val data = Arguments.createMap()
                    // Assumes it.data is a SetResponseVariable, and the cast throws otherwise. A
                    // missing fentenoPlacementId is sent as null.
                    data.putString("fentenoPlacementId", ((it.eventData as SetResponseVariable).responseVariables)["fentenoPlacementId"]?.toString())

                    // The event payload has the shape {variables: {fentenoPlacementId: ...}}.
                    val map = Arguments.createMap()
                    map.putMap("variables", data)

                    sendEvent(reactContext, "setResponseVariable", map)
                }
            }
        )

        // The trailing lambda is the failure handler. It reports the request URL as
        // "experienceExecutionFailed", and this event is not gated by listenerCount.
        composer.getInstance().getExperience(request, listener) {
            val data = Arguments.createMap()
            data.putString("url", request.url)
            sendEvent(reactContext, "experienceExecutionFailed", data)
        }
    }
}
