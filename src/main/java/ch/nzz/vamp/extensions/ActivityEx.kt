/*
 * Activity helpers: one restarts the app by finishing the current activity and launching
 * MainActivity as a fresh task, and the other shows the semi-disruptive overlay dialog unless it
 * already appears on top.
 */
package ch.nzz.vamp.extensions

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import ch.nzz.vamp.MainActivity
import ch.nzz.vamp.data.model.ConversionElement
import ch.nzz.vamp.data.model.ConversionElementResponse
import ch.nzz.vamp.data.model.SemiDisruptiveOverlay
import ch.nzz.vamp.views.SemiDisruptiveOverlayFragment

fun AppCompatActivity.restartApp() {
    finish()
    Intent(applicationContext, MainActivity::class.java).apply {
        // CLEAR_TASK only takes effect together with NEW_TASK, and it removes the activities of
        // the existing task so that MainActivity starts alone.
        flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(this)
    }
}

fun AppCompatActivity.showSemiDisruptiveOverlay(semiDisruptiveOverlay: SemiDisruptiveOverlay, response: ConversionElementResponse<out ConversionElement>) {
    // Only the last fragment in the list is checked, so a second overlay is skipped while one is
    // last but can be added if another fragment follows it.
    if (supportFragmentManager.fragments.lastOrNull()?.tag != SemiDisruptiveOverlayFragment.TAG)
        SemiDisruptiveOverlayFragment.newInstance(semiDisruptiveOverlay, response)
            .show(supportFragmentManager, SemiDisruptiveOverlayFragment.TAG)
}
