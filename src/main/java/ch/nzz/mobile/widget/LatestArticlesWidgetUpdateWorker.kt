/*
 * Runs on the schedule that the provider sets up. It looks up every placed widget of the provider
 * and broadcasts a standard update for them, which triggers onUpdate.
 */
package ch.nzz.mobile.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent

import androidx.work.Worker
import androidx.work.WorkerParameters

class LatestArticlesWidgetUpdateWorker(
    context: Context,
    workerParams: WorkerParameters ) : Worker(context, workerParams) {
    override fun doWork(): Result {

        val ids = AppWidgetManager.getInstance(applicationContext)
            .getAppWidgetIds(
                ComponentName(
                    applicationContext,
                    LatestArticlesWidgetProvider::class.java
                ))

        val intent = Intent(applicationContext, LatestArticlesWidgetProvider::class.java)
        intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE;
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        // With no widgets placed, the array is empty and AppWidgetProvider skips onUpdate. The job
        // reports success in either case.
        applicationContext.sendBroadcast(intent);

        return Result.success()
    }
}
