/*
 * Loads the app's Config from Firebase Remote Config and falls back to the flavor's default config
 * when fetching or activating fails. fetchAndActivate awaits two Firebase tasks through
 * awaitFirebaseTask. readRemoteString then reads each named JSON section, and flavorConfigurator
 * builds the Config from them. The result is kept in config, which profileProvider reads, so that
 * returns null until a fetchAppConfig call has finished.
 */
package ch.nzz.vamp.data.repository

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import ch.nzz.vamp.config.FlavorConfigurator
import ch.nzz.vamp.data.model.Config
import ch.nzz.vamp.data.model.CountryModel
import ch.nzz.vamp.data.model.Environment
import ch.nzz.vamp.data.model.General
import ch.nzz.vamp.data.model.Piano

import com.google.android.gms.tasks.OnCompleteListener
import com.google.gson.Gson
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.get

import kotlin.coroutines.resume
import org.koin.java.KoinJavaComponent

import kotlinx.coroutines.suspendCancellableCoroutine

import timber.log.Timber

class ConfigRepository(
    private val flavorConfigurator: FlavorConfigurator,
) {

    companion object {
        const val GENERAL_CONFIG_NAME = "general"
        const val OK_API_CONFIG_NAME = "okApi"
        const val C1_CONFIG_NAME = "c1"
        const val AIRSHIP_CONFIG_NAME = "airship"
        const val REGIONS_CONFIG_NAME = "regions"
        const val FORCE_UPDATE = "forceUpdateAndroid"
        const val PIANO_CONFIG_NAME = "piano"
        const val STAGE_PREFIX = "stage"
        const val TEST_PREFIX = "test"
    }

    private val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    /**
     * Null until fetchAppConfig first finishes, and set only there, to the remote or the default
     * config.
     */
    var config: Config? = null
        private set

    /**
     * Turns a Firebase task into a suspending Boolean. Completion resumes with whether the task
     * succeeded, while a failure is logged and resumes with false. Both listeners can fire for one
     * failed task, so the isActive checks let only the first one resume, since resuming twice
     * would throw.
     */
    private suspend fun <T> awaitFirebaseTask(
        onComplete: (OnCompleteListener<T>) -> Unit,
        onFailure: (OnFailureListener) -> Unit
    ): Boolean = suspendCancellableCoroutine { continuation ->
        onComplete {
            if (continuation.isActive) continuation.resume(it.isSuccessful)
        }
        onFailure {
            Timber.e(it)
            if (continuation.isActive) continuation.resume(false)
        }
    }

    private fun readRemoteString(
        environmentName: String, name: String, prefixed: Boolean
    ): String {

        // check if prefixed string must be searched for
        var fullName = name
        // For example, environment "STAGE" with name "piano" looks up "stagepiano", "TEST" gives
        // "testpiano", and any other environment the bare name. Every caller here passes false.
        if (prefixed) {
            val prefix = when (environmentName) {
                Environment.STAGE.name -> STAGE_PREFIX
                Environment.TEST.name -> TEST_PREFIX
                else -> ""
            }
            fullName = prefix + name
        }
        return remoteConfig[fullName].asString()
    }

    private suspend fun fetchAndActivate(): Boolean {

        // A minimum fetch interval of 0 seconds asks for fresh values instead of cached ones.
        val fetchTask = remoteConfig.fetch(0)

        // fetch remote config
        val fetchOk = awaitFirebaseTask<Void>(
            onComplete = { fetchTask.addOnCompleteListener(it) },
            onFailure = { fetchTask.addOnFailureListener(it) },
        )
        // A failed fetch returns false, which makes fetchAppConfig use the default config.
        if (!fetchOk) return false

        // apply fetched data
        val activateTask = remoteConfig.fetchAndActivate()
        // The awaited value is whether the task succeeded, not the task's own Boolean result, so
        // this returns true even when no new values were activated.
        return awaitFirebaseTask<Boolean>(
            onComplete = { activateTask.addOnCompleteListener(it) },
            onFailure = { activateTask.addOnFailureListener(it) },
        )
    }

    /** Whether the system lets the app show notifications (the settings' notification row asks). */
    fun areNotificationsEnabled() =
        NotificationManagerCompat.from(KoinJavaComponent.get<Context>(Context::class.java)).areNotificationsEnabled()

    /** The profile backend that the loaded config names, or null without config. */
    fun profileProvider() = config?.general?.profileProvider

    /**
     * Returns the remote config when both tasks succeed and the flavor default otherwise; either
     * way it replaces the stored config.
     */
    suspend fun fetchAppConfig(): Config? {
        val config: Config?
        if (fetchAndActivate()) {
            val environmentName = flavorConfigurator.getEnvironmentName()
            val generalConfig = readRemoteString(environmentName, GENERAL_CONFIG_NAME, false)
            val okApiConfig = readRemoteString(environmentName, OK_API_CONFIG_NAME, false)
            val c1Config = readRemoteString(environmentName, C1_CONFIG_NAME, false)
            val airshipConfig = readRemoteString(environmentName, AIRSHIP_CONFIG_NAME, false)
            val regionsConfig = readRemoteString(environmentName, REGIONS_CONFIG_NAME, false)
            val forceUpdate = remoteConfig.getBoolean("" + FORCE_UPDATE)
            // The piano section does not go through flavorConfigurator; it is parsed from its JSON
            // string with a new Gson and set on a copy of the built config.
            config = flavorConfigurator.getConfig(
                generalConfig,
                okApiConfig,
                c1Config,
                airshipConfig,
                regionsConfig,
                forceUpdate
            ).copy(piano = Gson().fromJson(readRemoteString(environmentName, PIANO_CONFIG_NAME, false), Piano::class.java))
        } else {
            // fallback
            config = flavorConfigurator.getDefaultConfig()
        }
        this.config = config
        return config
    }

    /**
     * The bottom-bar pages (home, briefing, latest articles) of the user's country: the German
     * pages for a user reading "de", the Swiss ones otherwise.
     */
    fun bottomBarPages(config: Config, user: ch.nzz.vamp.data.model.User): General.BottomBarPages? =
        if (user.getLanguage() == CountryModel.DE.type) config.general?.bottomBarPagesDE
        else config.general?.bottomBarPagesCH
}
