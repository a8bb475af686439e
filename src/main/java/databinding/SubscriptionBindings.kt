/*
 * Builds bindings for the two-offer subscription page and for a single offer view by looking each
 * id up with findViewById on the given root. The root is stored unchanged. Each found view is
 * typed by the constructor parameter it fills.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import ch.nzz.vamp.views.SubscriptionView

/** View binding of fragment_subscription_double: two offers (iap1, iap2), texts, buttons. */
class FragmentSubscriptionDoubleBinding(
    private val rootView: View,
    val logoToolbar: ImageView,
    val subscriptionTitle: TextView,
    val subscriptionText: TextView,
    val iap1: SubscriptionView,
    val iap2: SubscriptionView,
    val ctaButton: TextView,
    val notNowButton: TextView,
    val footerText: TextView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * A missing id gives null, which the non-null constructor parameter rejects with an
         * exception. A view of another class makes the call throw ClassCastException.
         */
        fun bind(view: View) = FragmentSubscriptionDoubleBinding(
            view, view.findViewById(ch.nzz.mobile.R.id.logoToolbar), view.findViewById(ch.nzz.mobile.R.id.subscriptionTitle),
            view.findViewById(ch.nzz.mobile.R.id.subscriptionText), view.findViewById(ch.nzz.mobile.R.id.iap1),
            view.findViewById(ch.nzz.mobile.R.id.iap2), view.findViewById(ch.nzz.mobile.R.id.ctaButton),
            view.findViewById(ch.nzz.mobile.R.id.notNowButton), view.findViewById(ch.nzz.mobile.R.id.footerText)
        )
    }
}

/** View binding of view_subscription, one offer of SubscriptionView. */
class ViewSubscriptionBinding(
    private val rootView: View,
    val mainContainer: LinearLayout,
    val subscriptionTitle: TextView,
    val badge: TextView,
    val subscriptionPrice: TextView,
    val subscriptionSubPrice: TextView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Uses the same scheme for one offer: mainContainer, the title, the badge and both price
         * texts are looked up under view, which also becomes the root.
         */
        fun bind(view: View) = ViewSubscriptionBinding(
            view, view.findViewById(ch.nzz.mobile.R.id.mainContainer), view.findViewById(ch.nzz.mobile.R.id.subscriptionTitle),
            view.findViewById(ch.nzz.mobile.R.id.badge), view.findViewById(ch.nzz.mobile.R.id.subscriptionPrice),
            view.findViewById(ch.nzz.mobile.R.id.subscriptionSubPrice)
        )
    }
}
