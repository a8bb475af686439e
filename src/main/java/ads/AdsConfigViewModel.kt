package ads

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import net.norrorel.sdk.CMPConsentTool

/**
 * The consent the ads on the screens depend on, shared by the activity's screens: the CMP consent string, re-read
 * by refreshConsent (empty before any consent was given).
 */
class AdsConfigViewModel(application: Application) : AndroidViewModel(application) {

    private val consentFactory = MutableLiveData(CMPConsentTool.exportCMPData(application))

    val consent: LiveData<String> get() = consentFactory

    /** Reads the stored consent again; observers hear of it only when it changed. */
    fun refreshConsent() {
        val current = CMPConsentTool.exportCMPData(getApplication())
        if (current != consentFactory.value) consentFactory.value = current
    }
}
