package layout

import android.graphics.Rect
import android.view.ViewTreeObserver
import ch.nzz.vamp.MainActivity

/** Watches MainActivity's layout: while the keyboard covers the screen the bottom bar moves out of the way. */
class LayoutListener(private val activity: MainActivity, private val index: Int) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val root = activity.binding.root
        val visible = Rect().also { root.getWindowVisibleDisplayFrame(it) }
        val keyboardShown = root.rootView.height - visible.bottom > root.rootView.height * 0.15
        val bottomBar = activity.binding.bottomBarMain
        bottomBar.translationY = if (keyboardShown) bottomBar.height.toFloat() else 0F
    }
}
