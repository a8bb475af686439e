package loginconfig

import android.view.View

// The login steps' configuration is the customer's.
typealias LoginConfig = ch.nzz.vamp.config.CustomerConfigurator
typealias PresentationConfig = ch.nzz.vamp.config.CustomerConfigurator

/** A tap on a text that stands for [target] (the fine print for the next button) taps it. [index] only identifies the listener; it is not read. */
class ViewClickListener(private val target: View, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        target.performClick()
    }
}
