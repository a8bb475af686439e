/*
 * Builds the navigation tree from a baum document, preferring a copy cached in preferences, then
 * the remote endpoint named in the app config, then a bundled raw resource. loadBaum drives the
 * path: it resolves the config, refreshes municipalities, reads the cache, fetches when the cache
 * is empty or expired, and falls back to the local file. Cache entries are keyed per environment
 * and tenant. cacheBaum stores the expiry instant, not the write time.
 */
package ch.nzz.vamp.data.domain

import android.content.Context

import ch.nzz.vamp.VampApp
import ch.nzz.vamp.config.FlavorConfigurator
import ch.nzz.vamp.data.model.Config
import ch.nzz.vamp.data.model.NavigationTree
import ch.nzz.vamp.data.network.dto.BaumDTO
import ch.nzz.vamp.data.repository.AppPreferencesRepository
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.data.repository.DataRepository
import ch.nzz.vamp.data.repository.mapper.toNavigationTree
import ch.nzz.vamp.utils.Performance
import ch.nzz.vamp.utils.Performance.Event
import ch.nzz.vamp.utils.inputStreamToString

import com.google.gson.Gson

import timber.log.Timber

class BaumService(
    private val context: Context,
    private val configRepository: ConfigRepository,
    private val flavorConfigurator : FlavorConfigurator,
    private val dataRepository: DataRepository,
    private val appPreferencesRepository: AppPreferencesRepository,
    private val thunderManager: ThunderManager,
    private val userManager: UserManager
) : BaumManager {

    private fun cacheBaum(baum: BaumDTO.BaumDTO){
        appPreferencesRepository.putStringValue(FEATURE_CONFIG_VALUE + flavorConfigurator.getEnvironmentName() + "_" + flavorConfigurator.getTenantName(), Gson().toJson(baum))
        // Stores now plus thirty minutes so loadBaum can compare it directly with the clock;
        // written at 1,000,000 ms, the entry expires at 2,800,000 ms.
        appPreferencesRepository.putLongValue(FEATURE_CONFIG_VALUE_TIMESTAMP + flavorConfigurator.getEnvironmentName() + "_" + flavorConfigurator.getTenantName(), System.currentTimeMillis() + THIRTY_MINUTES_IN_MS)
    }

    private suspend fun fetchBaum(config: Config) : BaumDTO  {
        val url = config.general.baum.url
        val perfTrace = Performance(Event.BAUM_LOAD).start()
        val login = config.general.baum.login
        val password = config.general.baum.password
        val result=dataRepository.getData(url, login, password)
        perfTrace.stop()
        return result
    }
    suspend fun loadConfig() : Config {
        val perfTrace = Performance(Event.LOAD_CONFIG).start()
        // The config already held is used first, a fetch happens only when it is null, and the
        // method throws if the fetch also yields null.
        val mConfig = configRepository.config ?: configRepository.fetchAppConfig() ?: throw Exception("Config not resolved")
        perfTrace.stop()
        return mConfig

    }

    private suspend fun loadMunicipalities(config: Config){
        val perfTrace = Performance(Event.THUNDER_MUNICIPALITIES).start()

        try {
            // Trying to get all municipalities from thunder
            config.general.thunder.municipalitiesUrl?.let { url ->
                val municipalities = thunderManager.getMunicipalities(url)
                VampApp.municipalities = municipalities
            }
        }
        catch (_: Exception){}
        perfTrace.stop()
    }

    // load baum.json from cache, backend or local file
    override suspend fun loadBaum(): NavigationTree {
        val config = loadConfig()

        loadMunicipalities(config)

        val country = userManager.country
        val region = userManager.region
        // With no cached entry the null default reaches Gson, which returns null for null input,
        // so the remote fetch runs.
        val jsonBaumInCache = appPreferencesRepository.getStringValue(FEATURE_CONFIG_VALUE + flavorConfigurator.getEnvironmentName() + "_" + flavorConfigurator.getTenantName(), null)
        var baum: BaumDTO.BaumDTO?
        try {
            baum = Gson().fromJson(jsonBaumInCache, BaumDTO.BaumDTO::class.java)
        }
        catch (e: Exception) {
            Timber.e(e)
            baum = null
        }

        val baumTSFromCache = appPreferencesRepository.getLongValue(FEATURE_CONFIG_VALUE_TIMESTAMP + flavorConfigurator.getEnvironmentName() + "_" + flavorConfigurator.getTenantName(), 0)

        // Refetches when nothing usable is cached or the stored expiry lies in the past; a missing
        // timestamp defaults to 0, which is always in the past.
        if(baum==null ||baumTSFromCache < System.currentTimeMillis()){
            try {
                // an empty remote answer keeps the cached baum, even if expired
                val remoteBaum = fetchBaum(config).baum
                if (remoteBaum != null) {
                    cacheBaum(remoteBaum)
                    baum = remoteBaum
                }
            }
            catch (e: Exception) {
                Timber.tag("BaumService").i("Couldn't fetch remote Baum data")
            }
        }

        // The bundled resource is the last resort and is never written to the cache.
        if (baum == null) {
            baum = loadLocalBaum()
       }

        baum?.let {
         return it.toNavigationTree(flavorConfigurator, country,  region)

        } ?:run {
            throw Exception("Baum not resolved")
        }
    }

    /**
     * Looks up the raw resource named baum at runtime; getIdentifier returns 0 when none is
     * packaged, and that case is turned into an exception.
     */
    private fun loadLocalBaum() = run {
        val resourceId = context.resources.getIdentifier("baum", "raw", context.packageName)

        if (resourceId == 0) {
            throw Exception("No local baum available")
        }

        Gson().fromJson(
            context.resources.openRawResource(resourceId).inputStreamToString(),
            BaumDTO::class.java
        ).baum
    }

    companion object {
        private const val FEATURE_CONFIG_VALUE = "baum_"
        private const val FEATURE_CONFIG_VALUE_TIMESTAMP = "baum_timestamp_"
        /**
         * Cache lifetime: 30 × 60 × 1000 ms.
         */
        private const val THIRTY_MINUTES_IN_MS = 1800000L
    }

}
