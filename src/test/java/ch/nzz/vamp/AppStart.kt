package ch.nzz.vamp

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.urbanairship.UAirship
import java.io.File
import java.io.FileOutputStream
import java.io.PrintStream
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowWebView

/**
 * The start command (tools/start.sh), not a test: launches the app under Robolectric from its
 * launcher intent (with the deep link in -Dstart.uri and the extras in -Dstart.extras=k=v,k=v),
 * with the replacement backend running, and writes app.log and screen.png to -Dstart.out.
 * Then it plays the user's and the web page's part: the steps in the file -Dstart.steps (one a
 * line: click:ID, click:text=Label, type:ID=TEXT, page:JSON, back, wait:SECONDS), each followed
 * by a settle, a log line and step-N.png. It also plays FCM's and the system's part: push:JSON hands
 * the app's FCM service a message with that data, token:T a new token, notification taps the newest
 * notification; permission:grant|deny answers the notification permission request as the user would (after a
 * denial the system says a rationale is due); an activity of the app that a step asks the system for is started.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    private lateinit var activity: Activity
    private lateinit var main: ActivityController<Activity>
    private val opened = mutableListOf<ActivityController<Activity>>()

    @Test
    fun start() {
        val out = File(System.getProperty("start.out", "target/start")).apply { mkdirs() }
        ShadowLog.stream = PrintStream(FileOutputStream(File(out, "app.log")), true)
        ReplacementBackend.up()
        if (System.getProperty("start.home") == "true") onboardingSubmitted()
        val context = ApplicationProvider.getApplicationContext<VampApp>()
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
            webViews(activity.window.decorView).forEach { Log.i("AppStart", "Web page asked for: ${shadowOf(it).lastLoadedUrl}") }
            screenshot(File(out, "screen.png"))
            Log.i("AppStart", "Screenshot of ${launcherActivity.name} in ${File(out, "screen.png")}")
            System.getProperty("start.steps")?.takeIf { it.isNotBlank() }?.let { File(it).readLines() }.orEmpty()
                .filter { it.isNotBlank() }.forEachIndexed { index, step ->
                    val done = runCatching { act(step) + startRequested() }.getOrElse { "failed: $it" }
                    val thrown = runCatching {
                        settle(if (step.startsWith("wait:")) step.substringAfter(':').toDouble().times(1000).toLong() else 1500)
                    }.exceptionOrNull()?.let { "; then the app threw $it" }.orEmpty()
                    val file = File(out, "step-${index + 1}.png")
                    screenshot(file)
                    Log.i("AppStart", "Step ${index + 1} '$step': $done$thrown; screen: ${screen()}; ${file.name}")
                }
        }
        stopKoin()
    }

    /** Performs one step as the user or the page would; says what it did, or that it found nothing. */
    private fun act(step: String): String {
        val kind = step.substringBefore(':')
        val arg = step.substringAfter(':', "")
        return when (kind) {
            "click" -> {
                val view = (if (arg.startsWith("text=")) find { it.label() == arg.substringAfter('=') } else find(arg))
                    ?: return "nothing to click found"
                val target = generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable } ?: view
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
            "page" -> {
                val web = roots().flatMap { webViews(it) }.lastOrNull { it.isShown } ?: return "no web page shown"
                @Suppress("UNCHECKED_CAST")
                val bridges = ShadowWebView::class.java.getDeclaredField("javascriptInterfaces")
                    .apply { isAccessible = true }.get(shadowOf(web)) as Map<String, Any>
                val (name, bridge) = bridges.entries.firstOrNull() ?: return "the page has no bridge"
                val post = bridge.javaClass.methods.first { it.isAnnotationPresent(JavascriptInterface::class.java) && it.parameterCount == 1 }
                // A page's script calls the bridge on the web view's own thread, not the main thread.
                Thread { post.invoke(bridge, arg) }.apply { start(); join() }
                "posted to the page's $name.${post.name}"
            }
            "back" -> {
                val root = roots().last()
                listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { root.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
                "back pressed"
            }
            "wait" -> "waited"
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
                val notification = notifications().maxByOrNull { it.`when` } ?: return "no notification shown"
                notification.contentIntent.send()
                "tapped the notification '${notification.extras.getCharSequence("android.text")}'"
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

    private fun notifications() = shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications

    /** Starts the app's activities that were asked for (new intents to the running launcher activity); closes finished ones. */
    @Suppress("UNCHECKED_CAST")
    private fun startRequested(): String = generateSequence { shadowOf(activity.application).nextStartedActivity }.mapNotNull { intent ->
        val target = intent.component?.className ?: activity.packageManager.resolveActivity(intent, 0)?.activityInfo
            ?.takeIf { it.packageName == activity.packageName }?.name
        when (target) {
            null -> null
            activity.javaClass.name -> main.newIntent(intent).let { "; ${activity.javaClass.simpleName} got $intent" }
            else -> opened.add(Robolectric.buildActivity(Class.forName(target) as Class<Activity>, intent).setup()).let { "; opened $target" }
        }
    }.joinToString("").also { opened.removeAll { it.get().isFinishing.also { done -> if (done) it.pause().stop().destroy() } } }

    /** The root views of the windows shown (the activity's, then dialogs and pop-ups above it). */
    private fun roots(): List<View> = WindowManagerGlobal.getInstance().let { global ->
        global.viewRootNames.mapNotNull { global.getRootView(it) }.filter { it.isShown }
    }.ifEmpty { listOf(activity.window.decorView) }

    /** The topmost shown view that matches. */
    private fun find(match: (View) -> Boolean): View? = roots().asReversed().firstNotNullOfOrNull { root ->
        all(root).lastOrNull { it.isShown && it.getGlobalVisibleRect(Rect()) && match(it) }
    }

    private fun find(idName: String): View? {
        val id = activity.resources.getIdentifier(idName, "id", activity.packageName)
        return if (id == 0) null else find { it.id == id }
    }

    private fun all(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()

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
        awaitMain(ms + 5000) { System.currentTimeMillis() > end }
    }

    /** Draws the windows shown, the activity's first, into a PNG (smaller windows centred). */
    private fun screenshot(file: File) {
        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width.coerceAtLeast(1), screen.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        roots().forEach { root ->
            canvas.save()
            canvas.translate((screen.width - root.width) / 2f, (screen.height - root.height) / 2f)
            root.draw(canvas)
            canvas.restore()
        }
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun webViews(view: View): List<WebView> = all(view).filterIsInstance<WebView>()
}
