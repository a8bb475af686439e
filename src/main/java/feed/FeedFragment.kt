package feed

import android.view.View
import androidx.fragment.app.Fragment

/** A feed page of the home pager. */
abstract class FeedFragment : Fragment() {
    /** The view that scrolls the feed; the page's root view unless a page says otherwise. */
    open fun scrollContainer(): View? = view
}
