/*
 * Stores the audio autoplay choice through UserManager and logs it under the "SettingsAudio" tag;
 * autoPlayChanged forwards the switch state straight to setAudioAutoPlay, so both calls have the
 * same effect.
 */
package ch.nzz.vamp.settings.audio

import android.app.Application
import ch.nzz.vamp.data.domain.UserManager
import ch.nzz.vamp.presentation.ui.common.AndroidBaseViewModel
import timber.log.Timber

class SettingsAudioViewModel(
    application: Application,
    private val userManager: UserManager
) : AndroidBaseViewModel(application) {
    fun setAudioAutoPlay(audioAutoPlay: Boolean) {
        userManager.saveAudioAutoPlay(audioAutoPlay)
        Timber.tag("SettingsAudio").i("AudioAutoPlay: $audioAutoPlay")
    }

    /** The audio page's switch changed. */
    fun autoPlayChanged(isChecked: Boolean) = setAudioAutoPlay(isChecked)
}
