/*
 * Configuration screen for a newly placed home screen widget: it reads the widget id from the
 * launching intent, passes it to the view model and shows the view model's preview. While the
 * screen is started, it collects the view model's finish signal; on true it returns the id as an
 * OK result, requests a widget update and closes.
 */
package ch.nzz.mobile.widget.config

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import homescreen.HomescreenPreview
import homescreen.HomescreenWidgetViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.AppTheme
import widgetupdate.WidgetService

class HomescreenWidgetConfigActivity : ComponentActivity() {

    private val viewModel by viewModel<HomescreenWidgetViewModel>()
    /**
     * Stays invalid when the intent lacks extras or the id, and the view model receives it either
     * way.
     */
    private var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        setContent {
            AppTheme {
                viewModel.HomescreenPreview()
            }
        }

        appWidgetId = intent?.extras?.getInt(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID,
        ) ?: AppWidgetManager.INVALID_APPWIDGET_ID
        viewModel.onActivityStartWithWidgetId(appWidgetId)

        lifecycleScope.launch {
            // Collection stops when the activity stops and restarts when it starts again, so the
            // result is only set while the screen is visible.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.finishActivityWithOk.collect { hasFinished ->
                    // Report the configured widget id back to the launcher once the view model is done.
                    if (hasFinished) {
                        val resultValue = Intent().putExtra(
                            AppWidgetManager.EXTRA_APPWIDGET_ID,
                            appWidgetId
                        )
                        setResult(RESULT_OK, resultValue)

                        WidgetService.requestUpdate(applicationContext)

                        finish()
                    }
                }
            }
        }
    }

}
