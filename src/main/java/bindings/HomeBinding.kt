package bindings

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import ch.nzz.vamp.presentation.ui.common.VampViewPager

/**
 * View binding of fragment_home, built by hand in HomeFragment: the tab pager under a
 * ConstraintLayout root. [index] only identifies the binding (1: the home screen); it is not read.
 */
class HomeBinding(val index: Int, val viewPager: VampViewPager, private val rootView: ConstraintLayout) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
