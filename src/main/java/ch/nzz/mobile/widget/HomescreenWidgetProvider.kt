/*
 * Drives a home screen widget that shows a list of articles under a title. Each widget can have
 * its own title. onUpdate builds RemoteViews for each widget id. These views wire a header tap to
 * a configuration screen, set the title from a section stored as JSON in shared preferences, and
 * attach a list backed by LatestArticlesWidgetService. onUpdate then tells the manager to reload
 * the list data. onEnabled schedules a single periodic, network-bound worker that requests widget
 * updates.
 */
package ch.nzz.mobile.widget

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import ch.nzz.mobile.R

import org.koin.core.component.KoinComponent

import org.koin.core.parameter.parametersOf

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.widget.RemoteViews

import ch.nzz.mobile.MainActivity
import ch.nzz.mobile.data.pro.model.NavigationSection

import java.time.Duration

import com.squareup.moshi.Moshi

class HomescreenWidgetProvider : AppWidgetProvider(), KoinComponent {

    private val repository: Moshi by lazy(org.koin.mp.KoinPlatformTools.defaultLazyMode()) {
        getKoin().get(Moshi::class, null, null) as Moshi
    }
    /**
     * Evaluated when the provider is constructed, which resolves the lazy Moshi instance at once,
     * so Koin must already be started by then.
     */
    private val sectionParser = repository.adapter(NavigationSection::class.java)
    private val preferences: SharedPreferences by lazy(org.koin.mp.KoinPlatformTools.defaultLazyMode()) {
        getKoin().get(SharedPreferences::class, null) { parametersOf(null) } as SharedPreferences
    }

    /**
     * Fallback order is the stored section label, then string widget_latest_articles_title when nothing is stored or it
     * has no label. "Neueste Artikel" is used only when context is null.
     */
    private fun labelFor(context: Context?, appWidgetId: Int?) =
        if (context != null) {
            // The key carries the widget id, giving each widget its own stored section.
            preferences.getString("widget_$appWidgetId", null)?.let {
                // Malformed JSON is caught by runCatching and also falls back to the string
                // resource.
                runCatching { sectionParser.fromJson(it) }.getOrNull()?.label ?: context.getString(R.string.widget_latest_articles_title)
            } ?: context.getString(R.string.widget_latest_articles_title)
        } else {
            null
        } ?: "Neueste Artikel"

    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        // There may be multiple widgets active, so update all of them
        appWidgetIds?.forEach { appWidgetId ->
            val views = RemoteViews(context?.packageName, R.layout.widget_latest_articles).apply {

                context?.apply {
                    // The configuration activity is built on Jetpack Compose and stays out of this build: opened by name.
                    val intent = Intent().setClassName(context, "ch.nzz.mobile.widget.config.HomescreenWidgetConfigActivity").apply {
                        // A per-widget data URI keeps the PendingIntents of different widgets
                        // distinct, although they all use request code 0.
                        data = Uri.parse("nzz://widget/$appWidgetId")
                        putExtra(
                            AppWidgetManager.EXTRA_APPWIDGET_ID,
                            appWidgetId
                        )
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }
                    // Created as immutable, because the configuration intent is complete and needs
                    // no fill-in.
                    setOnClickPendingIntent(R.id.widget_header, androidx.core.app.PendingIntentCompat.getActivity(context, 0, intent, 0, false))
                }

                setTextViewText(R.id.widget_title, labelFor(context, appWidgetId))

                // Set up the collection
                setRemoteAdapter(
                    R.id.widget_list_view,
                    Intent(context, LatestArticlesWidgetService::class.java)
                        .apply {
                            // The distinct URI per widget lets each widget's list get its own
                            // adapter instead of sharing one that is matched by an equal intent.
                            data = Uri.parse("nzz://widget/$appWidgetId")
                            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                        }
                )

                // Shown while the collection is empty
                setEmptyView(R.id.widget_list_view, R.id.widget_empty_view)

                // Item click template
                context?.apply {
                    // Mutable so that each list item's fill-in intent can add its action and data
                    // to the MainActivity intent when tapped.
                    setPendingIntentTemplate(
                        R.id.widget_list_view,
                        androidx.core.app.PendingIntentCompat.getActivity(
                            context,
                            0,
                            Intent(context, MainActivity::class.java),
                            Intent.FILL_IN_ACTION or Intent.FILL_IN_DATA,
                            true,
                        )
                    )
                }
            }

            appWidgetManager?.updateAppWidget(appWidgetId, views)
        }
        if (appWidgetIds != null)
            // Makes each list's adapter reload its items after the views are replaced.
            AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widget_list_view)
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        if (context != null) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val updateWorkerRequest =
                PeriodicWorkRequest.Builder(HomescreenWidgetUpdateWorker::class.java, Duration.ofMinutes(15))
                    .setConstraints(constraints)
                    .build()
            // KEEP leaves an existing schedule untouched, so enabling again does not restart the
            // 15-minute period, which is WorkManager's minimum interval.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                "HomescreenWidgetUpdate",
                ExistingPeriodicWorkPolicy.KEEP,
                updateWorkerRequest
            )
        }
    }

}
