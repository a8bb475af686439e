package ch.nzz.mobile.widget

import D2.d_2
import D2.n_2
import D2.s_2
import D2.z_2

import N2.A_2
import N2.B_2
import N2.C_2

import Tg.a_2

import ah.b_2

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.widget.RemoteViews

import ch.nzz.mobile.MainActivity
import ch.nzz.mobile.data.pro.model.NavigationSection
import ch.nzz.mobile.widget.config.HomescreenWidgetConfigActivity

import java.time.Duration

import md.r_2

class HomescreenWidgetProvider : AppWidgetProvider(), a_2 {

    private val repository: r_2 by lazy(hh.a_2.a.b()) {
        getKoin().d().b().c(r_2::class, null, null) as r_2
    }
    /**
     * This initializer uses repository at construction, so the Koin lookup runs as soon as the
     * provider is created.
     */
    private val sectionParser = repository.c(NavigationSection::class.java)
    private val preferences: SharedPreferences by lazy(hh.a_2.a.b()) {
        getKoin().d().b().c(SharedPreferences::class, null) { b_2.b(null) } as SharedPreferences
    }

    /**
     * Fallback order is the stored section label, then string C_2.a when nothing is stored or it
     * has no label. "Neueste Artikel" is used only when context is null.
     */
    private fun labelFor(context: Context?, appWidgetId: Int?) =
        if (context != null) {
            preferences.getString("widget_$appWidgetId", null)?.let {
                sectionParser.b(it)?.label ?: context.getString(C_2.a)
            } ?: context.getString(C_2.a)
        } else {
            null
        } ?: "Neueste Artikel"

    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        // There may be multiple widgets active, so update all of them
        appWidgetIds?.forEach { appWidgetId ->
            val views = RemoteViews(context?.packageName, B_2.a).apply {

                context?.apply {
                    val intent = Intent(context, HomescreenWidgetConfigActivity::class.java).apply {
                        // Intent matching ignores extras. The per-widget data URI keeps each
                        // widget's PendingIntent distinct, since all use request code 0.
                        data = Uri.parse("nzz://widget/$appWidgetId")
                        putExtra(
                            AppWidgetManager.EXTRA_APPWIDGET_ID,
                            appWidgetId
                        )
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }
                    setOnClickPendingIntent(A_2.g, androidx.core.app.r_2.b(context, 0, intent, 0, false))
                }

                setTextViewText(A_2.h, labelFor(context, appWidgetId))

                // Set up the collection
                setRemoteAdapter(
                    A_2.e,
                    Intent(context, LatestArticlesWidgetService::class.java)
                        .apply {
                            // The same unique URI gives each widget its own collection intent
                            // instead of one shared between widgets.
                            data = Uri.parse("nzz://widget/$appWidgetId")
                            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                        }
                )

                // Shown while the collection is empty
                setEmptyView(A_2.e, A_2.f)

                // Item click template
                context?.apply {
                    // The fill-in flags let each item's fill-in intent set the action and data on
                    // this MainActivity template.
                    setPendingIntentTemplate(
                        A_2.e,
                        androidx.core.app.r_2.b(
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
            // Runs after every widget's views are pushed, so the lists reload with the new adapter
            // in place.
            AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(appWidgetIds, A_2.e)
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        if (context != null) {
            // Refresh runs every 15 minutes, which is WorkManager's minimum periodic interval, and
            // only while a network connection is available.
            val constraints = d_2.a_2()
                .b(n_2.CONNECTED)
                .a()
            val updateWorkerRequest =
                s_2.a_2(HomescreenWidgetUpdateWorker::class.java, Duration.ofMinutes(15))
                    .i(constraints)
                    .b()
            z_2.f(context).b(updateWorkerRequest)
        }
    }

}
