package main

import android.view.animation.Animation
import ch.nzz.vamp.MainActivity

/** Removes the paywall once it has slid out, and refreshes the user after a login from it. */
class PaywallSlideOutListener(private val activity: MainActivity, private val isLogin: Boolean) :
    Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) = Unit
    override fun onAnimationRepeat(animation: Animation?) = Unit
    override fun onAnimationEnd(animation: Animation?) {
        activity.binding.fentenoPaywallContainer.removeAllViews()
        if (isLogin) activity.getMainViewModel().refreshUser(true)
    }
}
