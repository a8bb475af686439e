package ch.nzz.mobile.widget

import S2.d_2

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.c_2

class HomescreenWidgetUpdateWorker(context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {

    /**
     * Runs on each period scheduled in onEnabled and returns the same result every time.
     */
    override fun p(): c_2.a_2 {
        d_2.a.a(a())
        return c_2.a_2.c()
    }
}
