/*
 * Contract for per-customer tweaks to login, settings, toolbar, subscription and region views.
 * Implementations change the given views in place or register clicks against a MainViewModel; the
 * subscription hook also receives a FlavorConfigurator to read the theme colour.
 */
package ch.nzz.vamp.config

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import ch.nzz.vamp.MainViewModel
import ch.nzz.vamp.data.model.SettingsModel

interface CustomerConfigurator {
    fun configureLoginPresentation(message: View, fineprint: View)
    fun addCountrySetting(arrayList: ArrayList<SettingsModel>, settingsModel: SettingsModel)
    fun configureToolbarUserIconClick(view: View, mainViewModel: MainViewModel)
    fun configureSubscriptionFragment(context: Context, flavorConfigurator: FlavorConfigurator, subscription1Container: LinearLayout, subscriptionActionButton: View, subscriptionTitle: TextView, subscriptionText: TextView, subscriptionFooter: TextView)
    fun configureGemeindeClick(view: View, viewModel: MainViewModel)
    fun setRegionToolbarText(view: View?, text: String)
    val forceSecondLoginStepAvailable : Boolean
}
