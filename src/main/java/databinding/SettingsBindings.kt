/*
 * Adapts the in-tree settings bindings into the shapes the settings pages use.
 * SettingsToolbarBinding wraps a text toolbar and is nested into the page bindings, each of which
 * builds its toolbar by calling SettingsToolbarBinding.bind on the toolbar's root view. The bind
 * functions either delegate to ch.nzz.vamp.databinding classes or call findViewById directly. The
 * audio, country and radio button classes have no bind and are filled only through their
 * constructors.
 */
package databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import ch.nzz.mobile.R
import ch.nzz.vamp.databinding.FragmentSettingsBinding
import ch.nzz.vamp.databinding.TextToolbarBinding
import ch.nzz.vamp.views.customfont.FontTextView

/**
 * The settings pages' text toolbar (text_toolbar) under the names they read: title, back and close
 * buttons, and the info button.
 */
class SettingsToolbarBinding(
    private val rootView: View,
    val titleView: FontTextView,
    val backButton: ImageButton,
    val closeButton: ImageButton,
    val infoButton: ImageButton,
    val actionButton: ImageButton
) : ViewBinding {
    /**
     * title and tvToolbarTitle both return titleView, and the btnToolbar getters return the same
     * buttons as backButton and closeButton, so each pair of names reads one view.
     */
    val title get() = titleView
    val tvToolbarTitle get() = titleView
    val btnToolbarBack get() = backButton
    val btnToolbarClose get() = closeButton

    override fun getRoot() = rootView

    companion object {
        /**
         * Binds the text toolbar first and then renames its fields: toolbarTitle becomes
         * titleView, and the four icons become the back, close, info and action buttons. The root
         * is the text toolbar's root.
         */
        fun bind(view: View) = TextToolbarBinding.bind(view).run {
            SettingsToolbarBinding(root, toolbarTitle, toolbarBackIcon, toolbarCloseIcon, toolbarInfoIcon, toolbarActionIcon)
        }
    }
}

/** fragment_settings: the settings list under its toolbar. */
class SettingsBinding(private val rootView: View, val settingsRecyclerView: RecyclerView, val toolbar: SettingsToolbarBinding) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun bind(view: View) = FragmentSettingsBinding.bind(view).run {
            // toolbarLayout is already a binding, so its root is bound again through
            // SettingsToolbarBinding.bind to get the renamed fields.
            SettingsBinding(root, settingsRecyclerView, SettingsToolbarBinding.bind(toolbarLayout.root))
        }
    }
}

/** fragment_settings_audio, bound by hand in AudioSettingsFragment. [index] only identifies the binding; it is not read. */
class AudioSettingsBinding(
    private val rootView: LinearLayout,
    val autoPlayLabel: FontTextView,
    val autoPlaySwitch: SwitchCompat,
    val toolbar: SettingsToolbarBinding,
    val index: Int
) : ViewBinding {
    /**
     * Returns the LinearLayout given to the constructor; nothing is looked up here.
     */
    override fun getRoot() = rootView
}

/** fragment_settings_country, bound by hand in CountrySettingsFragment. */
class CountrySettingsBinding(
    private val rootView: FrameLayout,
    val chLabel: FontTextView,
    val chRadioButton: RadioButton,
    val deLabel: FontTextView,
    val deRadioButton: RadioButton,
    val countrySettingsContent: LinearLayout,
    val countrySettingsProgressBar: ProgressBar,
    val toolbar: SettingsToolbarBinding
) : ViewBinding {
    override fun getRoot() = rootView
}

/** fragment_settings_user: the account page's change password, delete account and logout entries. */
class FragmentSettingsUserBinding(
    private val rootView: View,
    val changePasswordButton: FontTextView,
    val deleteButton: View,
    val logoutButton: FontTextView,
    val toolbarLayout: SettingsToolbarBinding
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * The full name reaches the in-tree class, since inside this package the short name means
         * the class declared here.
         */
        fun bind(view: View) = ch.nzz.vamp.databinding.FragmentSettingsUserBinding.bind(view).run {
            // deleteButton is found on the page view rather than taken from the in-tree binding.
            // If it is absent, findViewById yields null and the non-null parameter check throws.
            FragmentSettingsUserBinding(root, changePasswordButton, view.findViewById(R.id.deleteButton), logoutButton,
                SettingsToolbarBinding.bind(toolbarLayout.root))
        }
    }
}

/** fragment_settings_account_deletion: the confirming delete button under the toolbar. */
class FragmentSettingsAccountDeletionBinding(private val rootView: View, val deleteButton: View, val toolbarLayout: SettingsToolbarBinding) :
    ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * Both views come from findViewById on the page root, and the toolbar is bound from the
         * included toolbarLayout view. A missing toolbarLayout fails the non-null check on bind's
         * parameter.
         */
        fun bind(view: View) = FragmentSettingsAccountDeletionBinding(view, view.findViewById(R.id.deleteButton),
            SettingsToolbarBinding.bind(view.findViewById(R.id.toolbarLayout)))
    }
}

/** settings_radio_button_view, bound by hand in SettingsRadioButtonView. */
class RadioButtonBinding(private val rootView: LinearLayout, val divider: View, val label: FontTextView, val radioButton: RadioButton) :
    ViewBinding {
    /**
     * Returns the row root given to the constructor.
     */
    override fun getRoot() = rootView
}
