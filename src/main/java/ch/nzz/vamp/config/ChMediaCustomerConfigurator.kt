/*
 * Customer hooks for one tenant. They show the login message and fine print, and style the
 * subscription box and its action button from the flavour's theme colour. They also give the
 * compass and region toolbar views one shared click listener and write the region label text. The
 * country-setting and toolbar-user-icon hooks do nothing. View ids come from two getters in the
 * unnamed package, and when either returns null the step that needs it is skipped.
 */
package ch.nzz.vamp.config

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import ch.nzz.vamp.MainViewModel
import ch.nzz.vamp.R
import ch.nzz.vamp.data.model.SettingsModel
import unnamed.getChMediaCompassResId
import unnamed.getChMediaRegionResId

class ChMediaCustomerConfigurator : CustomerConfigurator {
    override fun configureLoginPresentation(message: View, fineprint: View) {
        message.visibility = View.VISIBLE
        fineprint.visibility = View.VISIBLE
    }

    override fun addCountrySetting(arrayList: ArrayList<SettingsModel>, settingsModel: SettingsModel) {

    }

    override fun configureToolbarUserIconClick(view: View, mainViewModel: MainViewModel) {

    }

    /**
     * The box gets a tinted fill with a full-colour border, and the button a solid fill, each with
     * its own corner radius taken from the dimension resources. The title, text and footer views
     * are left as they are.
     */
    override fun configureSubscriptionFragment(context: Context, flavorConfigurator: FlavorConfigurator, subscription1Container: LinearLayout, subscriptionActionButton: View, subscriptionTitle: TextView, subscriptionText: TextView, subscriptionFooter: TextView) {
        val cornerRadius = context.resources.getDimensionPixelSize(R.dimen.iap_subscription_box_round_rect).toFloat()
        val strokeWidth = context.resources.getDimensionPixelSize(R.dimen.iap_subscription_box_border)
        val color = flavorConfigurator.getThemeColor(context)

        val r = Color.red(color)
        val g = Color.green(color)
        val b = Color.blue(color)

        val background = GradientDrawable()
        background.shape = GradientDrawable.RECTANGLE
        // GradientDrawable expects eight values, an x and a y radius for each of the four corners,
        // so repeating one value gives uniformly rounded corners.
        background.cornerRadii = floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius)
        // An alpha of 15 out of 255 keeps about 6% of the colour, for example a theme colour
        // 0xFF0055AA becomes the fill 0x0F0055AA.
        background.setColor(Color.argb(15, r, g, b))
        background.setStroke(strokeWidth, color)
        subscription1Container.background = background

        val buttonBackground = GradientDrawable()
        val buttonCornerRadius = context.resources.getDimensionPixelSize(R.dimen.button_cta_bg_radius_chm).toFloat()
        buttonBackground.shape = GradientDrawable.RECTANGLE
        buttonBackground.cornerRadii = floatArrayOf(buttonCornerRadius, buttonCornerRadius, buttonCornerRadius, buttonCornerRadius, buttonCornerRadius, buttonCornerRadius, buttonCornerRadius, buttonCornerRadius)
        buttonBackground.setColor(color)
        subscriptionActionButton.background = buttonBackground
    }

    override fun configureGemeindeClick(view: View, viewModel: MainViewModel) {
        // The same listener instance is attached to both the compass view and the region view, so
        // both lead to the same handling.
        val clickListener = GemeindeClickListener(viewModel)

        getChMediaCompassResId()?.let { id ->
            val gemeindeButton = view.findViewById<View>(id.toInt())
            gemeindeButton?.setOnClickListener(clickListener)
        }

        getChMediaRegionResId()?.let { id ->
            val gemeindeButton = view.findViewById<View>(id.toInt())
            gemeindeButton?.setOnClickListener(clickListener)
        }
    }

    /**
     * Only writes the text when an id is available and the view contains a TextView with it; a
     * null view or a missing child leaves everything unchanged.
     */
    override fun setRegionToolbarText(view: View?, text: String) {
        getChMediaRegionResId()?.let { id ->
            view?.findViewById<TextView>(id.toInt())?.text = text
        }
    }

    /**
     * The second login step is always offered for this customer.
     */
    override val forceSecondLoginStepAvailable: Boolean = true
}
