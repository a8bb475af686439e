/*
 * Runs on WorkManager's schedule and asks WidgetService to refresh the widgets. It always reports
 * success, whatever the refresh does, so the periodic work is never retried.
 */
package ch.nzz.mobile.widget

import widgetupdate.WidgetService

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.ListenableWorker

class HomescreenWidgetUpdateWorker(context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {

    override fun doWork(): ListenableWorker.Result {
        WidgetService.requestUpdate(applicationContext)
        return ListenableWorker.Result.success()
    }
}
