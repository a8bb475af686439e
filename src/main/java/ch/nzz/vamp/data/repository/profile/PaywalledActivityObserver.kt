package ch.nzz.vamp.data.repository.profile

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Calls [PianoProfileService.popPaywalled] with the given activity once the observed lifecycle is destroyed.
 */
class PaywalledActivityObserver(
    private val service: PianoProfileService,
    private val activity: AppCompatActivity
) : DefaultLifecycleObserver {

    /**
     * The owner argument is ignored, and the service always gets the activity given at
     * construction.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        service.popPaywalled(activity)
    }
}
