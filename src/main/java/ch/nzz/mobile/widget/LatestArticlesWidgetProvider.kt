/*
 * Keeps the latest-articles home screen widget current. When the first widget is placed, onEnabled
 * schedules a single named periodic job that runs only while the device has a network connection.
 * LatestArticlesWidgetUpdateWorker then sends this provider update broadcasts, which lead to
 * onUpdate. onUpdate binds each widget's list to LatestArticlesWidgetService, shows an empty view
 * when the list has no items, and sets a tap template that opens MainActivity. It then asks every
 * listed widget to reload its list data.
 */
package ch.nzz.mobile.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import androidx.core.app.PendingIntentCompat
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import ch.nzz.mobile.MainActivity
import ch.nzz.mobile.R

import java.time.Duration

class LatestArticlesWidgetProvider : AppWidgetProvider() {
    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        context?.let {
            val workerConstraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            // Fifteen minutes is the shortest interval WorkManager accepts for periodic work.
            val periodicWorkRequest =
                PeriodicWorkRequest.Builder(LatestArticlesWidgetUpdateWorker::class.java, Duration.ofMinutes(15))
                    .setConstraints(workerConstraints)
                    .build()

            // With KEEP, an already scheduled job under this name stays as it is, so running
            // onEnabled again does not restart the schedule.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                "LatestArticlesWidgetUpdate",
                ExistingPeriodicWorkPolicy.KEEP,
                periodicWorkRequest
            )
        }
    }

    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {

        appWidgetIds?.forEach { appWidgetId ->
            val intent = Intent(context, LatestArticlesWidgetService::class.java).apply {
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            }

            val widget = RemoteViews(context?.packageName, R.layout.widget_latest_articles).apply {
                setRemoteAdapter(R.id.widget_list_view, intent)
                setEmptyView(R.id.widget_list_view, R.id.widget_empty_view)
                context?.let {
                    val activityWidgetIntent = Intent(context, MainActivity::class.java)
                    // The mutable intent with FILL_IN_ACTION and FILL_IN_DATA lets each row's
                    // fill-in intent supply the action and data that are merged in when that row
                    // is tapped.
                    val activityWidgetPendingIntent: PendingIntent? = PendingIntentCompat.getActivity(
                        context,
                        0,
                        activityWidgetIntent,
                        Intent.FILL_IN_ACTION or Intent.FILL_IN_DATA,
                        true
                    )

                    setPendingIntentTemplate(R.id.widget_list_view, activityWidgetPendingIntent)
                }
            }

            appWidgetManager?.updateAppWidget(appWidgetId, widget)
        }

        // This runs after the views are set, so each list's factory reloads its rows under the new
        // adapter.
        appWidgetIds?.let {
            AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widget_list_view)
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }
}
