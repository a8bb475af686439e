package ch.nzz.vamp

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.io.FileOutputStream
import java.io.PrintStream
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog

/**
 * The start command (tools/start.sh), not a test: launches the app under Robolectric from its
 * launcher intent (with the deep link in -Dstart.uri and the extras in -Dstart.extras=k=v,k=v),
 * with the replacement backend running, and writes app.log and screen.png to -Dstart.out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val out = File(System.getProperty("start.out", "target/start")).apply { mkdirs() }
        ShadowLog.stream = PrintStream(FileOutputStream(File(out, "app.log")), true)
        ReplacementBackend.up()
        val context = ApplicationProvider.getApplicationContext<VampApp>()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        val activity = context.packageManager.queryIntentActivities(launcher, 0).firstOrNull()?.activityInfo
        if (activity == null) {
            Log.i("AppStart", "No launcher activity in the manifest: started the application only")
        } else {
            val intent = Intent(launcher).setClassName(context, activity.name)
            System.getProperty("start.uri")?.takeIf { it.isNotBlank() }?.let { intent.action = Intent.ACTION_VIEW; intent.data = Uri.parse(it) }
            System.getProperty("start.extras")?.split(',')?.filter { '=' in it }
                ?.forEach { intent.putExtra(it.substringBefore('='), it.substringAfter('=')) }
            @Suppress("UNCHECKED_CAST")
            val controller = Robolectric.buildActivity(Class.forName(activity.name) as Class<Activity>, intent).setup()
            // Lets the start-up work (config, user, navigation tree) run and reach the screen.
            val end = System.currentTimeMillis() + System.getProperty("start.seconds", "10").toLong() * 1000
            awaitMain(end - System.currentTimeMillis() + 5000) { System.currentTimeMillis() > end }
            val root = controller.get().window.decorView
            webViews(root).forEach { Log.i("AppStart", "Web page asked for: ${shadowOf(it).lastLoadedUrl}") }
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            FileOutputStream(File(out, "screen.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            Log.i("AppStart", "Screenshot of ${activity.name} in ${File(out, "screen.png")}")
        }
        stopKoin()
    }

    private fun webViews(view: View): List<WebView> = when (view) {
        is WebView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
        else -> emptyList()
    }
}
