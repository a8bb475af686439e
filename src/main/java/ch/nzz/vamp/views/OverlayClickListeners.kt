package ch.nzz.vamp.views

import android.view.View

/** A click of the semi-disruptive overlay. Index 3: its close button closes it. */
class CloseClickListener(private val fragment: SemiDisruptiveOverlayFragment, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (index == 3) fragment.dismiss()
    }
}

/** A click of the semi-disruptive overlay's footer. Index 3: after its link (if any) opened, the overlay closes. */
class FooterClickListener(private val fragment: SemiDisruptiveOverlayFragment, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (index == 3) fragment.dismiss()
    }
}
