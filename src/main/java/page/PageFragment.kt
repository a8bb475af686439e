package page

import android.os.Bundle
import android.view.View
import androidx.fragment.app.commit
import ch.nzz.mobile.R
import timber.log.Timber
import web.WebFragment

/**
 * A home tab that shows the web page of its "url" argument: the web fragment is added to
 * webViewContainer once, and found again by its tag after recreation. As the web fragment's
 * host it hands the page's requests to MainViewModel (see WebPageHost).
 */
class PageFragment : WebPageHost(R.layout.fragment_page) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.tag("ScreenEnter").i("PageFragment")
        val url = requireArguments().getString("url") ?: return
        if (childFragmentManager.findFragmentByTag(WebFragment.TAG) == null) {
            childFragmentManager.commit {
                replace(R.id.webViewContainer, WebFragment.newInstance(url, true), WebFragment.TAG)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.tag("ScreenExit").i("PageFragment")
    }
}
