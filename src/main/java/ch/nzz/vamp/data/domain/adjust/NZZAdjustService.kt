/*
 * Forwards lifecycle pause and resume events to the Adjust SDK once registered as an observer. It
 * also offers a helper that applies one on/off choice for a partner to Adjust's install, events
 * and sessions sharing settings.
 */
package ch.nzz.vamp.data.domain.adjust

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustThirdPartySharing
import ch.nzz.vamp.data.repository.ConfigRepository as ConfigManager
import net.norrorel.cm_sdk_android_v3.CmpManager

class NZZAdjustService(
    private val cmpManager: CmpManager,
    private val configManager: ConfigManager
) : DefaultLifecycleObserver {
    override fun onPause(owner: LifecycleOwner) {
        Adjust.onPause()
    }

    override fun onResume(owner: LifecycleOwner) {
        Adjust.onResume()
    }

    companion object {
        /**
         * Writes the same isEnabled flag under all three keys for the named partner.
         */
        fun addPartnerSharing(thirdPartySharing: AdjustThirdPartySharing, partner: String, isEnabled: Boolean) {
            thirdPartySharing.addPartnerSharingSetting(partner, "install", isEnabled)
            thirdPartySharing.addPartnerSharingSetting(partner, "events", isEnabled)
            thirdPartySharing.addPartnerSharingSetting(partner, "sessions", isEnabled)
        }
    }
}
