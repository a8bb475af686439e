package startup

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import ch.nzz.mobile.R
import ch.nzz.vamp.data.model.CountryModel

/** The screen shown while the app loads its config, user and navigation tree. */
interface LoadingScreen

class DefaultLoadingScreen : LoadingScreen {
    /** Shows the loading screen with the logo of the user's edition. */
    fun showLoading(logo: ImageView, loading: RelativeLayout, country: CountryModel?, activity: Activity) {
        logo.setImageResource(if (country == CountryModel.DE) R.drawable.loading_logo_de else R.drawable.loading_logo)
        logo.contentDescription = activity.getString(R.string.app_name)
        loading.visibility = View.VISIBLE
    }

    fun hideLoading(loading: RelativeLayout) {
        loading.visibility = View.GONE
    }
}
