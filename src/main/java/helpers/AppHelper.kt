package helpers

import androidx.fragment.app.Fragment
import ch.nzz.vamp.config.FlavorConfigurator
import ch.nzz.vamp.data.model.User
import ch.nzz.vamp.extensions.shareArticle
import org.koin.java.KoinJavaComponent

/** App-level actions the screens start. */
class AppHelper {

    /** The build's environment as a flavour name ("Prod", "Stage", "Test"). */
    val flavor: String
        get() = KoinJavaComponent.get<FlavorConfigurator>(FlavorConfigurator::class.java).getEnvironmentName()
            .lowercase().replaceFirstChar { it.uppercase() }

    /**
     * Offers [url] with [title] as subject to the apps that share text, from [fragment]'s activity. The link is the
     * same for every [user]; without a link or an activity nothing happens.
     */
    fun openShareLink(fragment: Fragment, user: User?, title: String?, url: String?) {
        val link = url ?: return
        fragment.activity?.shareArticle(link, title ?: "")
    }
}
