package ch.nzz.vamp.flavorselector

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ch.nzz.vamp.config.FlavorConfigurator
import ch.nzz.vamp.data.model.Environment
import ch.nzz.vamp.presentation.ui.common.SingleEvent
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import timber.log.Timber

val flavorSelectorModule = module {
    viewModel { FlavorSelectorViewModel(get()) }
}

/**
 * The flavour and environment chosen in the selector. A commit hands them to the flavour configurator; the
 * switch time then asks for the app's restart, so that it starts again in the chosen flavour.
 */
class FlavorSelectorViewModel(private val flavorConfigurator: FlavorConfigurator) : ViewModel() {

    val buildParams: List<Environment> = Environment.entries
    private var buildType = BuildType.entries.first { it.tenant.name == flavorConfigurator.getTenantName() }
    private var environment = Environment.valueOf(flavorConfigurator.getEnvironmentName())

    /** The moment of a committed switch, for the restart. */
    val switchTime = MutableLiveData<SingleEvent<Long>>()

    fun updateBuildType(buildType: BuildType) {
        this.buildType = buildType
    }

    fun updateEnvironment(environment: Environment) {
        this.environment = environment
    }

    fun commitEnvironmentChange() {
        flavorConfigurator.setFlavor(buildType.tenant, environment)
    }

    fun computeSwitchTime() {
        val time = System.currentTimeMillis()
        Timber.tag("FlavorSelector").i("Switch to ${buildType.name} ${environment.name} at $time")
        switchTime.value = SingleEvent(time)
    }
}
