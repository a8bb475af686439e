package ch.nzz.mobile.widget

import S2.d_2

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.ListenableWorker

class HomescreenWidgetUpdateWorker(context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {

    /**
     * Runs on each period scheduled in onEnabled and returns the same result every time.
     */
    override fun doWork(): ListenableWorker.Result {
        d_2.a.a(applicationContext)
        return ListenableWorker.Result.success()
    }
}
