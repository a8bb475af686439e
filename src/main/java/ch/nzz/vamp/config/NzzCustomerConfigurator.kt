/*
 * Supplies this tenant's UI behaviour behind CustomerConfigurator by adjusting views that callers
 * have already inflated. It wires the toolbar user icon to the view model and leaves the Gemeinde
 * and region hooks empty. It also hides the login message views and tints subscription links.
 */
package ch.nzz.vamp.config

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import ch.nzz.vamp.MainViewModel
import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.SettingsModel
import java.util.ArrayList

class NzzCustomerConfigurator : CustomerConfigurator {
    override fun configureToolbarUserIconClick(view: View, mainViewModel: MainViewModel) {
        // The view must contain toolbarUserIcon, because findViewById yields a platform type and a
        // missing id fails at setOnClickListener.
        view.findViewById<View>(R.id.toolbarUserIcon).setOnClickListener { mainViewModel.userIconClicked() }
    }

    override fun configureGemeindeClick(view: View, viewModel: MainViewModel) {
        // do nothing
    }

    override fun setRegionToolbarText(view: View?, text: String) {
        // do nothing
    }

    /**
     * Always false, so for this tenant the second login step is never forced.
     */
    override val forceSecondLoginStepAvailable: Boolean
        get() = false

    override fun addCountrySetting(arrayList: ArrayList<SettingsModel>, settingsModel: SettingsModel) {
        // Appends to the end of the list without checking whether the setting is already present.
        arrayList.add(settingsModel)
    }

    override fun configureLoginPresentation(
        message: View,
        fineprint: View
    ) {
        // GONE rather than INVISIBLE, so both views also give up their layout space.
        message.visibility = View.GONE
        fineprint.visibility = View.GONE
    }

    override fun configureSubscriptionFragment(
        context: Context,
        flavorConfigurator: FlavorConfigurator,
        subscription1Container: LinearLayout,
        subscriptionActionButton: View,
        subscriptionTitle : TextView,
        subscriptionText : TextView,
        subscriptionFooter : TextView
    ) {
        // ContextCompat resolves the color for this context, so theme-dependent color resources
        // are taken into account.
        val linkColor = ContextCompat.getColor(context, R.color.link_color)

        // set link color from color resource
        subscriptionTitle.setLinkTextColor(linkColor)
        subscriptionText.setLinkTextColor(linkColor)
        subscriptionFooter.setLinkTextColor(linkColor)
    }
}
