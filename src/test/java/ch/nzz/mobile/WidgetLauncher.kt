package ch.nzz.mobile

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.RemoteViews
import android.widget.RemoteViewsAdapter
import android.widget.RemoteViewsService
import androidx.core.view.allViews
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import ch.nzz.mobile.widget.HomescreenWidgetUpdateWorker
import ch.nzz.mobile.widget.LatestArticlesWidgetUpdateWorker
import ch.nzz.vamp.awaitMain
import java.util.concurrent.CompletableFuture
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Plays the launcher, the host of the app's widgets: adds a widget through Robolectric's AppWidgetManager
 * and sends it the system's enable and update broadcasts; fills the widget's list as the host does, from the
 * RemoteViewsService its collection intent names (factory calls on a worker thread, as through the binder);
 * runs the widgets' scheduled work with WorkManager's test driver. Used by WidgetStart and WidgetsTest.
 */
class WidgetLauncher(private val context: Context) {

    val manager: AppWidgetManager = AppWidgetManager.getInstance(context)
    private val factories = mutableMapOf<Int, RemoteViewsService.RemoteViewsFactory>()
    private var nextId = 1

    init {
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        // The system sends its widget broadcasts to the providers that the manifest declares, each by name.
        context.packageManager.queryBroadcastReceivers(
            Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context.packageName), PackageManager.GET_META_DATA,
        ).filter { it.activityInfo.metaData?.containsKey(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER) == true }.forEach {
            val provider = Class.forName(it.activityInfo.name).getConstructor().newInstance() as BroadcastReceiver
            context.registerReceiver(provider, IntentFilter(), Context.RECEIVER_NOT_EXPORTED)
        }
    }

    /** Adds a widget of [provider]: binds an id to it, then the system's broadcasts (enabled for the first one, update). */
    fun add(provider: Class<out AppWidgetProvider>): Int {
        val component = ComponentName(context, provider)
        val first = manager.getAppWidgetIds(component).isEmpty()
        val id = nextId++
        shadowOf(manager).bindAppWidgetId(id, component)
        if (first) broadcast(component, AppWidgetManager.ACTION_APPWIDGET_ENABLED)
        broadcast(component, AppWidgetManager.ACTION_APPWIDGET_UPDATE, intArrayOf(id))
        return id
    }

    private fun broadcast(component: ComponentName, action: String, ids: IntArray? = null) {
        context.sendBroadcast(Intent(action).setComponent(component).apply { ids?.let { putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, it) } })
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The widget as the host shows it. */
    fun view(id: Int): View = shadowOf(manager).getViewFor(id)

    /** The widget's list (its collection view). */
    fun list(id: Int): AdapterView<*> = view(id).allViews.filterIsInstance<AdapterView<*>>().single()

    /**
     * Asks the widget's list factory for its data (the factory made and created the first time, by the service that
     * the collection intent names) and shows its rows in the list.
     */
    fun refresh(id: Int): AdapterView<*> {
        val list = list(id)
        val factory = factories.getOrPut(id) {
            val intent = (list.adapter as RemoteViewsAdapter).remoteViewsServiceIntent
            @Suppress("UNCHECKED_CAST")
            val service = Robolectric.buildService(Class.forName(intent.component!!.className) as Class<RemoteViewsService>, intent).create().get()
            onWorker { service.onGetViewFactory(intent).apply { onCreate() } }
        }
        val rows = onWorker {
            factory.onDataSetChanged()
            (0 until factory.count).map { factory.getViewAt(it).apply { addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD) } }
        }
        @Suppress("UNCHECKED_CAST")
        (list as AdapterView<BaseAdapter>).adapter = object : BaseAdapter() {
            override fun getCount() = rows.size
            override fun getItem(position: Int) = rows[position]
            override fun getItemId(position: Int) = position.toLong()
            override fun getView(position: Int, convertView: View?, parent: ViewGroup) = rows[position].apply(context, parent)
        }
        layout(id)
        return list
    }

    /** Lays the widget out at the size of its cell on the home screen. */
    fun layout(id: Int, width: Int = 320, height: Int = 400): View = view(id).apply {
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        layout(0, 0, width, height)
    }

    /** Taps the list's row at [position], as the user does on the home screen. */
    fun tap(id: Int, position: Int) {
        val list = list(id)
        list.performItemClick(list.getChildAt(position - list.firstVisiblePosition), position, position.toLong())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the periodic work that the widgets scheduled, as when its period is due and the network connected. */
    fun runWork(): List<WorkInfo> {
        val work = WorkManager.getInstance(context)
        val driver = WorkManagerTestInitHelper.getTestDriver(context)!!
        val infos = listOf(LatestArticlesWidgetUpdateWorker::class, HomescreenWidgetUpdateWorker::class)
            .flatMap { work.getWorkInfosByTag(it.java.name).get() }
        infos.forEach { driver.setAllConstraintsMet(it.id); driver.setPeriodDelayMet(it.id) }
        shadowOf(Looper.getMainLooper()).idle()
        return infos.map { work.getWorkInfoById(it.id).get()!! }
    }

    private fun <T> onWorker(task: () -> T): T {
        val future = CompletableFuture.supplyAsync(task)
        awaitMain(30_000) { future.isDone }
        return future.get()
    }
}
