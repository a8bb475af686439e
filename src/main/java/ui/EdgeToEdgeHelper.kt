package ui

import android.app.Activity
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

/** Draws the activity behind the system bars and pads its root view by their size. */
class EdgeToEdgeHelper(activity: Activity) {
    init {
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
    }

    var rootView: View? = null
        set(value) {
            field = value
            value?.let {
                ViewCompat.setOnApplyWindowInsetsListener(it) { view, insets ->
                    val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                    view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
                    insets
                }
            }
        }
}
