/*
 * Asks every home-screen widget of HomescreenWidgetProvider to refresh by sending the update
 * broadcast the system sends, carrying all of its current widget ids.
 */
package widgetupdate

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import ch.nzz.mobile.widget.HomescreenWidgetProvider

/** Updates every home-screen widget (HomescreenWidgetProvider) the way the system does: its update broadcast. */
object WidgetService {

    fun requestUpdate(context: Context) {
        // With no widgets placed the id array is empty, and the broadcast still goes out.
        val ids = AppWidgetManager.getInstance(context)
            .getAppWidgetIds(ComponentName(context, HomescreenWidgetProvider::class.java))
        context.sendBroadcast(
            Intent(context, HomescreenWidgetProvider::class.java)
                .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        )
    }
}
