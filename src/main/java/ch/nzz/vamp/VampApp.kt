/*
 * Starts the application. appModules collects every Koin module. onCreate sets the static
 * instance, plants the log trees, initializes the image pipeline, starts Koin and lets Airship
 * take off. The companion keeps process-wide state: the application instance, and the
 * municipalities list that other code fills and clears. c1Tree keeps log lines, which c1Logs reads
 * back.
 */
package ch.nzz.vamp

import android.app.Application
import android.util.Log
import ch.nzz.vamp.articlepager.articlePagerModule
import ch.nzz.vamp.audio.manager.mediaPlayerManagerModule
import ch.nzz.vamp.config.toolbarConfiguratorModule
import ch.nzz.vamp.data.domain.AirshipServiceModule
import ch.nzz.vamp.data.domain.BaumManagerModule
import ch.nzz.vamp.data.domain.ThunderModule
import ch.nzz.vamp.data.domain.UserModule
import ch.nzz.vamp.data.domain.bookmarkManagerModule
import ch.nzz.vamp.data.domain.adjust.adjustModule
import ch.nzz.vamp.data.domain.notificationsModule
import ch.nzz.vamp.data.domain.subscriptions.subscriptionManagerModule
import ch.nzz.vamp.data.gson.gsonModule
import ch.nzz.vamp.data.model.Municipalities
import ch.nzz.vamp.data.repository.profile.profileServiceModule
import ch.nzz.vamp.data.repository.repositoryModule
import ch.nzz.vamp.deeplinks.deepLinksModule
import ch.nzz.vamp.flavorselector.flavorSelectorModule
import ch.nzz.vamp.gallery.GalleryViewModelDefinition
import ch.nzz.vamp.home.homeModule
import ch.nzz.vamp.login.loginModule
import ch.nzz.vamp.timber.C1Tree
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.MemoryChunkType
import ch.nzz.vamp.home.chMediaHomeModule
import ch.nzz.vamp.onboarding.NotificationsModuleDefinition
import ch.nzz.vamp.subdepartment.subdepartmentModule
import ch.nzz.vamp.subscription.subscriptionModule
import ch.nzz.vamp.tracking.trackingModule
import ch.nzz.vamp.views.feedbackelement.FeedbackModuleDefinition
import com.urbanairship.Autopilot
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module
import search.searchModule
import timber.log.Timber

/** Every Koin module of the app. */
val appModules = listOf(
    gsonModule,
    repositoryModule,
    toolbarConfiguratorModule,
    UserModule,
    BaumManagerModule,
    ThunderModule,
    bookmarkManagerModule,
    notificationsModule,
    trackingModule,
    deepLinksModule,
    homeModule,
    chMediaHomeModule,
    MainViewModelModule,
    searchModule,
    profileServiceModule,
    articlePagerModule,
    mediaPlayerManagerModule,
    subdepartmentModule,
    adjustModule,
    flavorSelectorModule,
    loginModule,
    ch.nzz.mobile.widget.widgetModule,
    NotificationsModuleDefinition,
    subscriptionManagerModule,
    subscriptionModule,
    module {
        // These four register their definitions by being called with this module's scope rather
        // than by being listed as module values.
        AirshipServiceModule.instance(this)
        GalleryViewModelDefinition(this)
        ch.nzz.vamp.settings.SettingsModule(this)
        FeedbackModuleDefinition(this)
    }
)

/**
 * The application: plants the log trees and starts Koin with the app's modules.
 */
class VampApp : Application() {

    private val c1Tree = C1Tree()

    /** The login connector's log lines (tag "C1"), oldest first. */
    val c1Logs: List<String>
        get() = c1Tree.getItems(Log.VERBOSE)

    override fun onCreate() {
        super.onCreate()
        // instance is set first, so code run by the later steps can already reach the application
        // through the companion.
        instance = this
        // Every log call goes to both trees; c1Tree keeps the lines that c1Logs later returns.
        Timber.plant(Timber.DebugTree(), c1Tree)
        // the image pipeline of the gallery's drawee views, its buffers on the Java heap
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build())
        // Koin gets this application as its Android context, which module definitions read through
        // androidContext(), for example the widget module's preferences.
        startKoin {
            androidContext(this@VampApp)
            modules(appModules)
        }
        // Airship's automatic take-off runs last, after Koin has started.
        Autopilot.automaticTakeOff(this)
    }

    companion object {
        /**
         * Reading instance before onCreate has run throws UninitializedPropertyAccessException;
         * only this class can set it.
         */
        lateinit var instance: VampApp
            private set

        /** All municipalities, as loaded with the navigation tree; null until then. */
        var municipalities: Municipalities? = null
    }
}
