package ch.nzz.vamp.data.repository.profile

import androidx.appcompat.app.a_2
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Calls [PianoProfileService.popPaywalled] with the given activity once the observed lifecycle is destroyed.
 */
class PaywalledActivityObserver(
    private val service: PianoProfileService,
    private val activity: a_2
) : DefaultLifecycleObserver {

    /**
     * The owner argument is ignored, and the service always gets the activity given at
     * construction.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        service.popPaywalled(activity)
    }
}
