package startup

import android.content.Context
import ch.nzz.mobile.R

/** The switchable parts of the app. */
interface AppFeatures

/** This build's switches, from its resources. */
class DefaultAppFeatures(context: Context) : AppFeatures {
    val themeSelectionEnabled = context.resources.getBoolean(R.bool.theme_selection_enabled)
    val bottomBarEnabled = context.resources.getBoolean(R.bool.bottom_bar_enabled)
}
