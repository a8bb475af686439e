package data

import ch.nzz.vamp.data.repository.ProfileManager
import ch.nzz.vamp.data.repository.ConfigRepository

/** What deep-link routing asks of the app's state: the loaded config and whether someone is signed in. */
class AppStateRepository(private val configRepository: ConfigRepository, private val profileManager: ProfileManager) {
    val config get() = configRepository.config

    fun isLoggedIn() = profileManager.isUserLogged
}
