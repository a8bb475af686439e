/*
 * Modal in-app message that handles a button click like the full-screen one: it reports the press
 * and time, finishes, then runs the button's actions.
 */
package ch.nzz.vamp.inappautomation

import android.view.View
import com.urbanairship.iam.ButtonInfo
import com.urbanairship.iam.InAppActionUtils
import com.urbanairship.iam.ResolutionInfo
import com.urbanairship.iam.modal.ModalActivity

class InAppAutomationModalActivity : ModalActivity() {
    override fun onButtonClicked(view: View, buttonInfo: ButtonInfo) {
        // A missing display handler ends the click here, unreported.
        val eventReporter = displayHandler ?: return
        val event = ResolutionInfo.buttonPressed(buttonInfo)
        val time = displayTime
        eventReporter.finished(event, time)
        finish()
        InAppActionUtils.runActions(buttonInfo.actions, null)
    }
}
