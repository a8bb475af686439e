package consent

import ads.AdsConfigViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** Lets a screen follow the user's consent, which may change while the consent layer is open over it. */
class ConsentManager {

    /**
     * Calls [onConsentChanged] for the current consent and each time it changes while [owner] lives; the consent is
     * re-read whenever [owner] resumes (e.g. after the consent layer was closed).
     */
    fun observeConsent(adsConfig: AdsConfigViewModel, owner: LifecycleOwner, onConsentChanged: () -> Unit) {
        adsConfig.consent.observe(owner) { onConsentChanged() }
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) adsConfig.refreshConsent()
        })
    }
}
