package ch.nzz.mobile

import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.Log
import android.view.WindowManagerGlobal
import androidx.test.core.app.ApplicationProvider
import ch.nzz.vamp.ReplacementBackend
import ch.nzz.vamp.awaitMain
import java.io.File
import java.io.FileOutputStream
import java.io.PrintStream
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog

/**
 * The second start command (tools/start-rn.sh), not a test: starts the React Native shell's
 * MainApplication under Robolectric with the replacement backend running, starts its MainActivity as
 * far as it runs without React Native's native code, then plays the React Native host (RnHost): lists
 * the packages of MainApplication's ReactNativeHost with their modules and runs the calls in the file
 * -Drn.calls (one a line, `Module.method(json, ...)`), logging what each returned, called back and sent
 * to JavaScript, and writing call-N.png. Output in -Drn.out (app.log, calls.txt, call-N.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RnStart {

    @Test
    fun start() {
        val out = File(System.getProperty("rn.out", "target/start-rn")).apply { mkdirs() }
        ShadowLog.stream = PrintStream(FileOutputStream(File(out, "app.log")), true)
        val lines = mutableListOf<String>()
        fun say(line: String) = Log.i("RnStart", line).also { lines.add(line) }
        ReplacementBackend.up()
        val host = RnHost(ApplicationProvider.getApplicationContext())
        // React Native builds its JavaScript context on a thread of its own; report where that stops.
        Thread.setDefaultUncaughtExceptionHandler { thread, e -> say("React Native's thread ${thread.name} stopped: $e") }
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        val activity = controller.get()
        say("MainActivity: " + runCatching { controller.setup(); "created, started and resumed" }
            .getOrElse { Log.w("RnStart", "MainActivity", it); "onCreate stopped in the React delegate: $it" } + " (${controller.get().lifecycle.currentState})")
        host.context.onHostResume(activity)
        settle(1000)
        host.describe().forEach { say("package $it") }
        System.getProperty("rn.calls")?.takeIf { it.isNotBlank() }?.let { File(it).readLines() }.orEmpty()
            .filter { it.isNotBlank() }.forEachIndexed { index, js ->
                host.answers.clear()
                val logged = ShadowLog.getLogs().size
                val sent = ReplacementBackend.server.received().size
                val returned = runCatching { host.call(js) }
                    .getOrElse { e -> Log.w("RnStart", js, e); "failed: ${e.cause ?: e}" }
                settle(System.getProperty("rn.seconds", "3").toLong() * 1000)
                screenshot(activity, File(out, "call-${index + 1}.png"))
                val log = ShadowLog.getLogs().drop(logged).filter { it.type >= Log.DEBUG && it.tag != "RnStart" }
                    .map { "${it.tag}: ${it.msg.lineSequence().first().take(160)}" }
                val requests = ReplacementBackend.server.received().drop(sent).map { "${it.method()} ${it.path()}" }
                say("Call ${index + 1} $js -> returned $returned; answers: ${host.answers.ifEmpty { listOf("none") }.joinToString(" | ")}" +
                    (if (requests.isEmpty()) "" else "; sent to the replacement server: ${requests.joinToString()}") +
                    (if (log.isEmpty()) "" else "; logged: ${log.joinToString(" | ")}"))
            }
        File(out, "calls.txt").writeText(lines.joinToString("\n", postfix = "\n"))
    }

    private fun settle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        awaitMain(ms + 5000) { System.currentTimeMillis() > end }
    }

    /** Draws the windows shown (the activity's, then dialogs such as the splash screen) into a PNG. */
    private fun screenshot(activity: MainActivity, file: File) {
        val view = activity.window.decorView
        if (view.width == 0) return
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        WindowManagerGlobal.getInstance().let { global -> global.viewRootNames.mapNotNull { global.getRootView(it) } }
            .filter { it.isShown }.sortedBy { it != view }.forEach { it.draw(canvas) }
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
