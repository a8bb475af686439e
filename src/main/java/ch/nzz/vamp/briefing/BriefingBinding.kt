package ch.nzz.vamp.briefing

import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import ch.nzz.vamp.views.customfont.FontTextView

/**
 * View binding of fragment_briefing, built by hand in BriefingFragment: the header toolbar with
 * title and font-size icon over the web page container. [index] only identifies the binding; it is not read.
 */
class BriefingBinding(
    private val rootView: ConstraintLayout,
    val headerToolbar: RelativeLayout,
    val toolbarContent: RelativeLayout,
    val toolbarFontChangeIcon: ImageButton,
    val toolbarTitle: FontTextView,
    val webViewContainer: FrameLayout,
    val index: Int
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
