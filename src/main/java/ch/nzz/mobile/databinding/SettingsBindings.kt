/*
 * Two settings-screen bindings. The notification binding is built from the ch.nzz.vamp binding of
 * the same layout; the theme binding looks its views up directly by id. Both rebuild the toolbar
 * as a SettingsToolbarBinding from the toolbar's root view.
 */
package ch.nzz.mobile.databinding

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import ch.nzz.mobile.R
import ch.nzz.vamp.views.SettingsRadioButtonView
import databinding.SettingsToolbarBinding

/** fragment_settings_notification: the push topics' list, its loading cover and the toolbar. */
class FragmentSettingsNotificationBinding(
    private val rootView: View,
    val loading: FrameLayout,
    val recyclerView: RecyclerView,
    val toolbarLayout: SettingsToolbarBinding
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * The vamp binding does the view lookups. run reuses its root, loading cover and list, and
         * only the toolbar is rebound as the other binding type.
         */
        fun bind(view: View) = ch.nzz.vamp.databinding.FragmentSettingsNotificationBinding.bind(view).run {
            FragmentSettingsNotificationBinding(root, loading, recyclerView, SettingsToolbarBinding.bind(toolbarLayout.root))
        }
    }
}

/** fragment_settings_theme: the system, light and dark choices under the toolbar. */
class FragmentSettingsThemeBinding(
    private val rootView: View,
    val systemPreference: SettingsRadioButtonView,
    val lightPreference: SettingsRadioButtonView,
    val darkPreference: SettingsRadioButtonView,
    val toolbarLayout: SettingsToolbarBinding
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * findViewById infers each view's type from the constructor parameter it fills, so no
         * casts are written.
         */
        fun bind(view: View) = FragmentSettingsThemeBinding(view, view.findViewById(R.id.systemPreference),
            view.findViewById(R.id.lightPreference), view.findViewById(R.id.darkPreference),
            SettingsToolbarBinding.bind(view.findViewById(R.id.toolbarLayout)))
    }
}
