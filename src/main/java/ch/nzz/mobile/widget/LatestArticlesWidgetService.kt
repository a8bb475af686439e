/*
 * Supplies each widget list with an ArticleWidgetFactory built on the application context, and
 * does not read the incoming intent.
 */
package ch.nzz.mobile.widget

import android.content.Intent
import android.widget.RemoteViewsService

import app.widget.ArticleWidgetFactory

class LatestArticlesWidgetService : RemoteViewsService() {
	override fun onGetViewFactory(intent: Intent?): RemoteViewsFactory {
		return ArticleWidgetFactory(applicationContext)
	}
}
