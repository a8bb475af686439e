package ch.nzz.vamp

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.view.inputmethod.EditorInfo
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.allViews
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import ch.nzz.vamp.audio.PlaybackService
import ch.nzz.vamp.audio.model.Track
import ch.nzz.vamp.data.repository.ProfileManager
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.urbanairship.UAirship
import java.io.File
import java.io.FileOutputStream
import java.io.PrintStream
import java.time.Duration
import org.json.JSONObject
import org.junit.Test
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowWebView

/**
 * The start command (tools/start.sh), not a test: launches the app under Robolectric from its
 * launcher intent (with the deep link in -Dstart.uri and the extras in -Dstart.extras=k=v,k=v),
 * with the replacement backend running, and writes app.log and screen.png to -Dstart.out.
 * Then it plays the user's and the web page's part: the steps in the file -Dstart.steps (one a
 * line: click:ID, click:text=Label, type:ID=TEXT, ime:ID, page:JSON, page:NAME[.METHOD]:ARGS, start:CLASS, back,
 * wait:SECONDS, touch:ID[=DX,DY], online, loaded), each followed by a settle, a log line and step-N.png. It also plays FCM's and the
 * system's part: push:JSON hands the app's FCM service a message with that data, token:T a new
 * token, notification taps the newest notification; an activity of the app that a step asks the
 * system for is started, and one for another app named; permission:grant|deny answers the notification permission request as the
 * user would (after a denial the system says a rationale is due); notification:LABEL taps a
 * notification's action LABEL, key:NAME presses the media button KEYCODE_NAME, a service of the app
 * a step starts gets the intent (AudioSystem); wait:SECONDS runs the app's clock too. And the sign-in
 * and playlist screens' part: login:USER:PASSWORD signs in through the ProfileManager,
 * playlist:URL,URL... hands PlaybackService a playlist of those tracks.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [PacedAudioTrack::class])
class AppStart {

    private lateinit var activity: Activity
    private lateinit var main: ActivityController<Activity>
    private val opened = mutableListOf<ActivityController<Activity>>()

    @Test
    fun start() {
        val out = File(System.getProperty("start.out", "target/start")).apply { mkdirs() }
        ShadowLog.stream = PrintStream(FileOutputStream(File(out, "app.log")), true)
        AudioSystem.setUp()
        val context = ApplicationProvider.getApplicationContext<VampApp>()
        if (System.getProperty("start.offline") == "true") network(false) else ReplacementBackend.up()
        if (System.getProperty("start.home") == "true") onboardingSubmitted()
        // -Dstart.put=PATH=FILE,...: the backend serves each file's content at its path from the start
        System.getProperty("start.put")?.split(',')?.filter { '=' in it }
            ?.forEach { ReplacementBackend.put(it.substringBefore('='), File(it.substringAfter('=')).readText()) }
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        val launcherActivity = context.packageManager.queryIntentActivities(launcher, 0).firstOrNull()?.activityInfo
        if (launcherActivity == null) {
            Log.i("AppStart", "No launcher activity in the manifest: started the application only")
        } else {
            val intent = Intent(launcher).setClassName(context, launcherActivity.name)
            System.getProperty("start.uri")?.takeIf { it.isNotBlank() }?.let { intent.action = Intent.ACTION_VIEW; intent.data = Uri.parse(it) }
            System.getProperty("start.extras")?.split(',')?.filter { '=' in it }
                ?.forEach { intent.putExtra(it.substringBefore('='), it.substringAfter('=')) }
            @Suppress("UNCHECKED_CAST")
            main = Robolectric.buildActivity(Class.forName(launcherActivity.name) as Class<Activity>, intent).setup()
            activity = main.get()
            // Lets the start-up work (config, user, navigation tree) run and reach the screen.
            settle(System.getProperty("start.seconds", "10").toLong() * 1000)
            logPages()
            screenshot(File(out, "screen.png"))
            Log.i("AppStart", "Screenshot of ${launcherActivity.name} in ${File(out, "screen.png")}")
            System.getProperty("start.steps")?.takeIf { it.isNotBlank() }?.let { File(it).readLines() }.orEmpty()
                .filter { it.isNotBlank() }.forEachIndexed { index, step ->
                    val acted = runCatching { act(step) }.getOrElse { "failed: $it" }
                    followRestart()
                    val done = acted + runCatching { startRequested() + services() }.getOrElse { "; starting what it asked for failed: $it" }
                    val thrown = runCatching {
                        if (step.startsWith("wait:")) AudioSystem.run(activity.application, step.substringAfter(':').toDouble().times(1000).toLong())
                        else settle(1500)
                    }.exceptionOrNull()?.let { "; then the app threw $it" }.orEmpty()
                    val file = File(out, "step-${index + 1}.png")
                    screenshot(file)
                    Log.i("AppStart", "Step ${index + 1} '$step': $done$thrown; screen: ${screen()}${playback()}; ${file.name}")
                }
            // and as the steps left them
            logPages()
        }
        AudioSystem.stop()
        stopKoin()
    }

    /** Logs the URL that each web page shown (the activity's, then those of dialogs) was asked for last. */
    private fun logPages() =
        roots().flatMap { webViews(it) }.forEach { Log.i("AppStart", "Web page asked for: ${shadowOf(it).lastLoadedUrl}") }

    /** Performs one step as the user or the page would; says what it did, or that it found nothing. */
    private fun act(step: String): String {
        val kind = step.substringBefore(':')
        val arg = step.substringAfter(':', "")
        return when (kind) {
            "click" -> {
                val view = (if (arg.startsWith("text=")) find { it.label() == arg.substringAfter('=') } else find(arg))
                    ?: return "nothing to click found"
                val target = generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable } ?: view
                // a tap on a disabled control (or in a disabled clickable parent) does nothing
                if (!view.isEnabled || !target.isEnabled) return "${target.javaClass.simpleName} ${name(target)} disabled: not clicked"
                target.performClick()
                "clicked ${target.javaClass.simpleName} ${name(target)}"
            }
            "type" -> {
                val field = find(arg.substringBefore('=')) as? EditText ?: return "no text field found"
                field.requestFocus()
                field.setText(arg.substringAfter('='))
                field.setSelection(field.length())
                "typed into ${name(field)}"
            }
            "ime" -> {
                // the keyboard's action key: the action the field gives its input connection, performed through it
                val field = find(arg) as? EditText ?: return "no text field found"
                val info = EditorInfo()
                val connection = field.onCreateInputConnection(info) ?: return "${name(field)} takes no keyboard input"
                val action = info.imeOptions and EditorInfo.IME_MASK_ACTION
                connection.performEditorAction(action)
                "editor action ${mapOf(2 to "go", 3 to "search", 4 to "send", 5 to "next", 6 to "done", 7 to "previous")[action] ?: action} on ${name(field)}"
            }
            "page" -> {
                // page:JSON goes to the topmost page's one-argument bridge; page:NAME:A:B to the bridge named NAME,
                // as many arguments as its method takes, split at ':' (the last one keeps the rest)
                val wanted = arg.substringBefore(':').takeIf { !arg.startsWith("{") && ':' in arg }?.substringBefore('.')
                // page:NAME.METHOD:A picks the bridge's method by name
                val method = arg.substringBefore(':').substringAfter('.', "").takeIf { wanted != null && it.isNotEmpty() }
                val (name, bridge, post) = roots().flatMap { webViews(it) }.filter { it.isShown }.asReversed().flatMap { web ->
                    @Suppress("UNCHECKED_CAST")
                    (ShadowWebView::class.java.getDeclaredField("javascriptInterfaces")
                        .apply { isAccessible = true }.get(shadowOf(web)) as Map<String, Any>).entries
                }.firstNotNullOfOrNull { (name, bridge) ->
                    bridge.javaClass.methods.firstOrNull { it.isAnnotationPresent(JavascriptInterface::class.java) &&
                        if (wanted == null) it.parameterCount == 1 else name == wanted && (method == null || it.name == method) }?.let { Triple(name, bridge, it) }
                } ?: return "no web page shown with such a bridge"
                val args = (if (wanted == null) arg else arg.substringAfter(':')).split(':', limit = post.parameterCount)
                // A page's script calls the bridge on the web view's own thread, not the main thread.
                Thread { post.invoke(bridge, *args.toTypedArray()) }.apply { start(); join() }
                "posted to the page's $name.${post.name}"
            }
            "start" -> {
                // start:CLASS starts that activity of the app with its explicit intent; later steps act on it
                @Suppress("UNCHECKED_CAST")
                activity = Robolectric.buildActivity(Class.forName(arg) as Class<Activity>, Intent().setClassName(activity, arg)).setup().get()
                "started ${activity.javaClass.simpleName}"
            }
            "back" -> {
                val root = roots().last()
                listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { root.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
                "back pressed"
            }
            "wait" -> "waited"
            "loaded" -> {
                // The shown pages finish loading, as a page would: their clients hand the page what the app injects.
                val pages = roots().flatMap { webViews(it) }.filter { it.isShown }
                pages.forEach { shadowOf(it).webViewClient.onPageFinished(it, shadowOf(it).lastLoadedUrl) }
                "${pages.size} pages loaded"
            }
            "push" -> {
                val data = JSONObject(arg).let { json -> json.keys().asSequence().associateWith { json.get(it).toString() } }
                val message = RemoteMessage.Builder("app@fcm.googleapis.com").setData(data).build()
                val service = Robolectric.setupService(VampFirebaseMessagingService::class.java)
                // FCM hands a message to the service on a worker thread.
                Thread { service.onMessageReceived(message) }.apply { start(); join() }
                "push delivered; notifications shown: ${notifications().map { it.extras.getCharSequence("android.text") }}"
            }
            "token" -> {
                Robolectric.setupService(VampFirebaseMessagingService::class.java).onNewToken(arg)
                "new token delivered; Airship holds ${UAirship.shared().pushManager.pushToken}"
            }
            "notification" -> {
                val notification = notifications().filter { arg.isEmpty() || it.actions.orEmpty().any { a -> a.title == arg } }
                    .maxByOrNull { it.`when` } ?: return "no notification shown"
                if (arg.isNotEmpty()) notification.actions.first { it.title == arg }.actionIntent.send() else notification.contentIntent.send()
                "tapped the notification '${notification.extras.getCharSequence("android.text") ?: notification.extras.getCharSequence("android.title")}' $arg"
            }
            "key" -> "pressed the media button $arg; received by ${AudioSystem.mediaButton(activity.application, KeyEvent.keyCodeFromString("KEYCODE_$arg"))}"
            "login" -> {
                var signedIn: Result<Any?>? = null
                Thread { signedIn = runCatching { runBlocking { GlobalContext.get().get<ProfileManager>().login(null, arg.substringBefore(':'), arg.substringAfter(':'), true) } } }.start()
                awaitMain { signedIn != null }
                signedIn!!.fold({ "signed in: ${GlobalContext.get().get<ProfileManager>().isUserLogged}" }, { "sign-in failed: $it" })
            }
            "playlist" -> {
                val tracks = arg.split(',').map { Track(it.substringAfterLast('/'), null, it, true, null, null, it, null) }
                activity.startService(Intent(activity, PlaybackService::class.java).setAction("playlist").putParcelableArrayListExtra("playlist", ArrayList(tracks)))
                "handed the playlist service ${tracks.size} tracks"
            }
            "touch" -> {
                val view = find(arg.substringBefore('=')) ?: return "nothing to touch found"
                val (dx, dy) = arg.substringAfter('=', "0,0").split(',').map { it.toFloat() }
                touch(view, dx, dy)
                if (dx == 0f && dy == 0f) "tapped ${name(view)}" else "swiped ${name(view)} by $dx,$dy"
            }
            "online" -> {
                network(true)
                "network and replacement server up"
            }
            "permission" -> {
                val permission = Manifest.permission.POST_NOTIFICATIONS
                val granted = arg == "grant"
                if (granted) shadowOf(activity.application).grantPermissions(permission) else shadowOf(activity.application).denyPermissions(permission)
                shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(permission, !granted)
                val request = shadowOf(activity).lastRequestedPermission ?: return "nothing asked for; the system answers $arg from now on"
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(1) { if (granted) 0 else -1 })
                "answered the request for ${request.requestedPermissions.toList()}: $arg"
            }
            else -> "unknown step"
        }
    }

    /** Hands the app's services the intents started for them (Robolectric only records them). */
    private fun services(): String = AudioSystem.deliver(activity.application).joinToString("") { "; PlaybackService got $it" }

    /** The playback service's state, if it runs: track, position, speed, foreground and notification. */
    private fun playback(): String = (AudioSystem.service(PlaybackService::class.java.name) as PlaybackService?)?.let { service ->
        val shown = notifications().firstOrNull { it.channelId == "vampPlayer" }
        "; playback: '${service.currentTrack?.description}' at ${service.getPosition()} of ${service.getDuration()} ms, speed " +
            "${service.playbackSpeed}, ${if (shadowOf(service).isForegroundStopped) "not " else ""}in the foreground, notification " +
            "${shown?.let { "'${it.extras.getCharSequence("android.title")}' ${it.actions.orEmpty().map { a -> a.title }}" }}"
    }.orEmpty()

    private fun notifications() = shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications

    /** Starts the app's activities that were asked for (new intents to the running launcher activity); closes finished ones. */
    @Suppress("UNCHECKED_CAST")
    private fun startRequested(): String = generateSequence { shadowOf(activity.application).nextStartedActivity }.mapNotNull { intent ->
        val target = intent.component?.className ?: activity.packageManager.resolveActivity(intent, 0)?.activityInfo
            ?.takeIf { it.packageName == activity.packageName }?.name
        when (target) {
            null -> "; handed to another app: ${outside(intent)}"
            activity.javaClass.name -> main.newIntent(intent).let { "; ${activity.javaClass.simpleName} got $intent" }
            else -> opened.add(Robolectric.buildActivity(Class.forName(target) as Class<Activity>, intent).setup()).let { "; opened $target" }
        }
    }.joinToString("").also { opened.removeAll { it.get().isFinishing.also { done -> if (done) it.pause().stop().destroy() } } }

    /** An intent for another app: its action and data, and for a chooser its target's action and text. */
    private fun outside(intent: Intent): String {
        @Suppress("DEPRECATION")
        val chosen = intent.takeIf { it.action == Intent.ACTION_CHOOSER }?.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
        return listOfNotNull(intent.action, intent.dataString).joinToString(" ") +
            chosen?.let { " (chooser for ${it.action} '${it.getCharSequenceExtra(Intent.EXTRA_TEXT)}')" }.orEmpty()
    }

    /** The root views of the windows shown (the activity's, then dialogs and pop-ups above it). */
    private fun roots(): List<View> = WindowManagerGlobal.getInstance().let { global ->
        global.viewRootNames.mapNotNull { global.getRootView(it) }.filter { it.isShown }
    }.ifEmpty { listOf(activity.window.decorView) }

    /** The topmost shown view that matches. */
    private fun find(match: (View) -> Boolean): View? = roots().asReversed().firstNotNullOfOrNull { root ->
        root.allViews.lastOrNull { it.isShown && it.getGlobalVisibleRect(Rect()) && match(it) }
    }

    private fun find(idName: String): View? {
        val id = activity.resources.getIdentifier(idName, "id", activity.packageName)
        return if (id == 0) null else find { it.id == id }
    }

    private fun View.label(): String? = (this as? TextView)?.text?.toString()?.trim() ?: contentDescription?.toString()

    private fun name(view: View): String =
        if (view.id > 0) runCatching { activity.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""

    /** The fragments shown, outermost first. */
    private fun screen(): String {
        fun shown(fm: FragmentManager): List<String> = fm.fragments.filter { it.isResumed && it.isVisible }.map {
            it.javaClass.simpleName + shown(it.childFragmentManager).joinToString(", ", " > ").takeIf { s -> s != " > " }.orEmpty()
        }
        return (activity as? FragmentActivity)?.let { shown(it.supportFragmentManager).joinToString(", ") } ?: activity.javaClass.simpleName
    }

    /** Runs the main looper (and the background work that posts to it) for [ms]. */
    private fun settle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        // The main looper's clock moves on with real time, so delayed work (posted runnables, animations) runs too.
        awaitMain(ms + 5000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); AudioSystem.deliver(activity.application); System.currentTimeMillis() > end }
    }

    /** Draws the windows shown, the activity's first, into a PNG (smaller windows centred). */
    private fun screenshot(file: File) {
        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width.coerceAtLeast(1), screen.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        roots().forEach { root ->
            canvas.save()
            canvas.translate((screen.width - root.width) / 2f, (screen.height - root.height) / 2f)
            // Robolectric draws no web page (nor measures it): the area of each one shown (its parent's) gets a pale
            // fill under its window, seen where the window has no background of its own (a translucent dialog), and
            // above it the URL the page was asked for
            val pages = webViews(root).filter { it.isShown }.map { it.parent as View to shadowOf(it).lastLoadedUrl.orEmpty() }
            val paint = Paint().apply { textSize = 11f }
            pages.forEach { (area, _) ->
                val at = IntArray(2).also { area.getLocationInWindow(it) }
                canvas.drawRect(Rect(at[0], at[1], at[0] + area.width, at[1] + area.height), paint.apply { color = Color.argb(150, 240, 240, 240) })
            }
            // a view animation (a slide-out) goes on by the drawing time, which no frame of Robolectric's moves on;
            // a view removed after its animation is drawn no more
            View::class.java.getDeclaredField("mAttachInfo").apply { isAccessible = true }.get(root)?.let { info ->
                info.javaClass.getDeclaredField("mDrawingTime").apply { isAccessible = true }.setLong(info, SystemClock.uptimeMillis())
            }
            root.allViews.filterIsInstance<ViewGroup>().toList().forEach { it.clearDisappearingChildren() }
            root.draw(canvas)
            pages.forEach { (area, url) ->
                val at = IntArray(2).also { area.getLocationInWindow(it) }
                canvas.drawText(url, at[0] + 6f, at[1] + 14f, paint.apply { color = Color.GRAY })
            }
            canvas.restore()
        }
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** A finger on the middle of [view], moved by [dx] and [dy] of its size (none: a tap), then lifted. */
    private fun touch(view: View, dx: Float, dy: Float) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val down = SystemClock.uptimeMillis()
        val root = view.rootView
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        (1..10).forEach {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + it * 10L, MotionEvent.ACTION_MOVE, x + dx * view.width * it / 10, y + dy * view.height * it / 10, 0))
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x + dx * view.width, y + dy * view.height, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** Takes the device off the network (and the replacement server with it), or puts both back. */
    private fun network(online: Boolean) {
        val connectivity = ApplicationProvider.getApplicationContext<VampApp>().getSystemService(ConnectivityManager::class.java)
        if (online) {
            ReplacementBackend.up()
            shadowOf(connectivity).setActiveNetworkInfo(offlineFrom)
            shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        } else {
            offlineFrom = connectivity.activeNetworkInfo
            System.setProperty(FirebaseRemoteConfig.URL_PROPERTY, "http://localhost:8089/remote-config")
            shadowOf(connectivity).setActiveNetworkInfo(null)
        }
    }

    private var offlineFrom: NetworkInfo? = null

    /** When the app restarted itself (its activity finished and started it anew), goes on with the new one. */
    private fun followRestart() {
        if (!activity.isFinishing) return
        val next = shadowOf(activity).nextStartedActivity?.takeIf { it.component?.packageName == activity.packageName } ?: return
        @Suppress("UNCHECKED_CAST")
        main = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup()
        activity = main.get()
        settle(3000)
    }

    private fun webViews(view: View): List<WebView> = view.allViews.filterIsInstance<WebView>().toList()
}
