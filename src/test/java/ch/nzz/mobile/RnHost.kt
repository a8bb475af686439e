package ch.nzz.mobile

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.WebResourceRequest
import com.facebook.react.BaseReactPackage
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.CatalystInstance
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactBridge
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.queue.MessageQueueThread
import com.facebook.react.bridge.queue.ReactQueueConfiguration
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManager
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.facebook.soloader.SoLoader
import com.reactnativecommunity.webview.RNCWebViewWrapper
import java.lang.reflect.Proxy
import java.util.IdentityHashMap
import java.util.concurrent.FutureTask
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Plays React Native's part for the shell's own native code, whose runtime (the JavaScript engine and
 * the bridge's native maps) cannot load on this JVM: it takes the packages from MainApplication's
 * ReactNativeHost, creates their native modules and view managers with a ReactApplicationContext, and
 * calls module methods as JavaScript does, from calls written `Module.method(json, ...)`. Callbacks and
 * the events the modules send to JavaScript are collected in [answers] as JSON. Tests and the start
 * command (RnStart) run it with the shadows below (robolectric.properties of this package).
 */
class RnHost(val application: MainApplication) {

    val answers = mutableListOf<String>()

    val context = ReactApplicationContext(application).apply { initializeWithInstance(catalystInstance()) }

    /** The packages as MainApplication's host lists them (React Native reads this protected list). */
    @Suppress("UNCHECKED_CAST")
    val packages: List<ReactPackage> = ReactNativeHost::class.java.getDeclaredMethod("getPackages")
        .apply { isAccessible = true }.invoke(application.reactNativeHost) as List<ReactPackage>

    private val modules = mutableMapOf<String, NativeModule>()
    private val viewManagers = mutableMapOf<String, ViewManager<*, *>>()

    /** Each package with the names of its modules and view managers (created here, but lazy packages). */
    fun describe(): List<String> = packages.map { p ->
        val names = if (p is BaseReactPackage) p.reactModuleInfoProvider.reactModuleInfos.keys.sorted()
        else runCatching {
            p.createNativeModules(context).map { m -> m.name.also { modules.getOrPut(it) { m.apply { initialize() } } } } +
                p.createViewManagers(context).map { v -> "view ${v.name}".also { viewManagers[v.name] = v } }
        }.getOrElse { listOf("not created here: $it") }
        "${p.javaClass.name}: ${names.joinToString()}"
    }

    fun module(name: String): NativeModule = modules[name] ?: run {
        if (modules.isEmpty()) describe()
        modules[name] ?: packages.filterIsInstance<BaseReactPackage>()
            .firstOrNull { name in it.reactModuleInfoProvider.reactModuleInfos }
            ?.getModule(name, context)?.also { it.initialize(); modules[name] = it }
        ?: error("no native module $name in the package list")
    }

    fun viewManager(name: String): ViewManager<*, *> {
        if (modules.isEmpty()) describe()
        return viewManagers[name] ?: error("no view manager $name in the package list")
    }

    /**
     * Runs `Module.method(args)` as JavaScript would: JSON arguments fill the method's parameters in
     * order (objects as ReadableMap, arrays as ReadableArray); each Callback parameter gets one that
     * adds what it is called with to [answers]. `View.createView(url)` creates a view of the view
     * manager View and, given a URL, asks the web view's client to load it. Returns what the method
     * returned, as text.
     */
    fun call(js: String): String {
        val target = js.substringBefore('.')
        val method = js.substringAfter('.').substringBefore('(')
        val args = JsonParser.parseString("[" + js.substringAfter('(').substringBeforeLast(')') + "]").asJsonArray
            .map { toJs(gson.fromJson(it, Any::class.java)) }
        if (method == "createView") return createView(target, args.firstOrNull() as String?)
        val module = module(target)
        val m = module.javaClass.methods.first { it.name == method && it.isAnnotationPresent(ReactMethod::class.java) }
        val given = args.iterator()
        val values = m.parameterTypes.mapIndexed { i, type ->
            if (type == Callback::class.java) Callback { answers.add("$target.$method callback ${json(it.toList())}") }
            else given.next().let { if (type == Int::class.java && it is Double) it.toInt() else it }
        }
        return if (m.returnType == Void.TYPE) "nothing".also { m.invoke(module, *values.toTypedArray()) }
        else "${m.invoke(module, *values.toTypedArray())}"
    }

    private fun createView(name: String, url: String?): String {
        val activity = context.currentActivity ?: application
        val view = viewManager(name).createView(VIEW_TAG, ThemedReactContext(context, activity), null, null, null)
        val webView = (view as RNCWebViewWrapper).webView
        val client = webView.webViewClient
        val loaded = url?.let { u ->
            val request = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java)) { _, m, _ ->
                if (m.name == "getUrl") Uri.parse(u) else null
            } as WebResourceRequest
            "; asked to load $u, the client answered shouldOverrideUrlLoading=${client.shouldOverrideUrlLoading(webView, request)}"
        }.orEmpty()
        return "${view.javaClass.simpleName} holding ${webView.javaClass.name} with ${client.javaClass.name}$loaded"
    }

    /** The bridge: JavaScript modules record their calls; its queues run on the main looper. */
    private fun catalystInstance(): CatalystInstance {
        val main = Handler(Looper.getMainLooper())
        val queue = proxy(MessageQueueThread::class.java) { name, args ->
            when (name) {
                "runOnQueue" -> main.post(args[0] as Runnable)
                "callOnQueue" -> FutureTask(args[0] as java.util.concurrent.Callable<*>).also { main.post(it) }
                "isOnThread" -> Looper.myLooper() == Looper.getMainLooper()
                else -> null
            }
        }
        val queues = proxy(ReactQueueConfiguration::class.java) { _, _ -> queue }
        return proxy(CatalystInstance::class.java) { name, args ->
            when (name) {
                "getReactQueueConfiguration" -> queues
                "getJSModule" -> (args[0] as Class<*>).let { js ->
                    proxy(js) { call, a -> answers.add("${js.simpleName}.$call ${json(a.toList())}"); null }
                }
                else -> null
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> proxy(type: Class<T>, answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, a ->
            answer(m.name, a ?: emptyArray()) ?: when (m.returnType) {
                Boolean::class.java -> false
                Int::class.java, Long::class.java, Double::class.java -> 0
                else -> null
            }
        } as T

    companion object {
        const val VIEW_TAG = 11
        private val gson = GsonBuilder().serializeNulls().create()
        private val nativeArrays = IdentityHashMap<WritableNativeArray, List<Any?>>() // by identity: their hashCode is native

        /** JSON values as the bridge hands them to native code. */
        fun toJs(value: Any?): Any? = when (value) {
            is Map<*, *> -> JavaOnlyMap().apply { value.forEach { (k, v) -> putValue(this, k as String, toJs(v)) } }
            is List<*> -> JsArray(JavaOnlyArray.from(value.map(::toJs)))
            else -> value
        }

        private fun putValue(map: JavaOnlyMap, key: String, v: Any?) = when (v) {
            null -> map.putNull(key)
            is String -> map.putString(key, v)
            is Boolean -> map.putBoolean(key, v)
            is Double -> map.putDouble(key, v)
            is ReadableMap -> map.putMap(key, v)
            is ReadableArray -> map.putArray(key, v)
            else -> error("not a JSON value: $v")
        }

        /** Bridge values as JSON. */
        fun json(value: Any?): String = gson.toJson(plain(value))

        private fun plain(value: Any?): Any? = when (value) {
            is WritableNativeArray -> nativeArrays[value]
            is ReadableMap -> value.toHashMap().mapValues { plain(it.value) }
            is ReadableArray -> value.toArrayList().map(::plain)
            is Map<*, *> -> value.mapValues { plain(it.value) }
            is List<*> -> value.map(::plain)
            else -> value
        }
    }

    /** A bridged array: like React Native's, toArrayList gives nested maps and lists as Java collections. */
    class JsArray(private val array: JavaOnlyArray) : ReadableArray by array {
        override fun toArrayList(): ArrayList<Any?> = ArrayList(array.toArrayList().map {
            when (it) {
                is ReadableMap -> it.toHashMap()
                is ReadableArray -> it.toArrayList()
                else -> it
            }
        })
    }

    /** React Native's native maps and arrays, played by its Java-only ones. */
    @Implements(Arguments::class)
    class ShadowArguments {
        companion object {
            @JvmStatic @Implementation
            fun createMap(): WritableMap = JavaOnlyMap()

            @JvmStatic @Implementation
            fun createArray(): WritableArray = JavaOnlyArray()

            @JvmStatic @Implementation
            fun makeNativeArray(list: List<*>?): WritableNativeArray =
                WritableNativeArray().also { nativeArrays[it] = list.orEmpty().toList() }
        }
    }

    /** No native library is loaded on this JVM: SoLoader has none to find. */
    @Implements(SoLoader::class)
    class ShadowSoLoader {
        companion object {
            @JvmStatic @Implementation
            fun init(context: Context, exoPackage: Boolean) {
                Log.i("SoLoader", "No native libraries here: React Native's runtime is not loaded")
            }
        }
    }

    /** The bridge's native library is not loaded. */
    @Implements(ReactBridge::class)
    class ShadowReactBridge {
        companion object {
            @JvmStatic @Implementation
            fun staticInit() {
            }
        }
    }
}
