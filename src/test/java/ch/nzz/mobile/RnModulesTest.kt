/*
 * Robolectric tests that drive the shell's native modules with JavaScript-style call strings
 * through RnHost. Each test checks what comes back: callbacks and emitted events collected in
 * host.answers, shared preferences, the Composer singleton, requests logged by ReplacementBackend,
 * and the views of a started MainActivity. Calls that answer asynchronously go through
 * answersAfter. Calls that only change state are made with host.call directly and then checked.
 */
package ch.nzz.mobile

import android.content.pm.ActivityInfo
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.allViews
import androidx.lifecycle.Lifecycle
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import ch.nzz.vamp.ReplacementBackend
import ch.nzz.vamp.awaitMain
import com.reactnativecommunity.webview.RNCWebViewWrapper
import io.piano.android.composer.Composer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import yd.Capping
import zd.CappingMode

/**
 * The React Native shell's native modules, created from the package list of MainApplication's
 * ReactNativeHost and called as JavaScript calls them (RnHost plays React Native's part).
 */
@RunWith(RobolectricTestRunner::class)
class RnModulesTest {

    /**
     * JUnit makes a new instance for every test method, so each test gets its own host, modules
     * and answers list.
     */
    private val host = RnHost(ApplicationProvider.getApplicationContext())

    @After
    fun tearDown() {
        // Clears Koin's global context, so the dependency graph that the application start set up
        // does not outlive the test.
        stopKoin()
    }

    /**
     * setup() runs the activity through create, start and resume. onHostResume then hands the
     * activity to React's context, so modules that need the current activity (sign-in, image
     * viewer) find it.
     */
    private fun startActivity(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java).setup().get().also { host.context.onHostResume(it) }

    /**
     * Clearing first means only the answers to this call are returned. The wait ends as soon as at
     * least one answer arrives, so an assertion on the whole list sees only what arrived by then.
     * toList() returns a snapshot that a later clear does not change.
     */
    private fun answersAfter(js: String): List<String> {
        host.answers.clear()
        host.call(js)
        awaitMain { host.answers.isNotEmpty() }
        return host.answers.toList()
    }

    @Test
    fun packageListHoldsEachInTreePackageOnce() {
        // Each simple name is counted separately, so a package listed twice gives a count of 2 and
        // fails the assertion for that name.
        val names = host.packages.map { it.javaClass.simpleName }
        listOf("NZZPackage", "NZZPianoPackage", "LocationModule", "ImageViewerPackage", "NZZNotificationsPackage")
            .forEach { assertEquals(it, 1, names.count { n -> n == it }) }
        // MainReactPackage has to be first in the list.
        assertEquals("MainReactPackage", names.first())
    }

    @Test
    fun consentMigrationMovesTheLegacyKeysOncePerVersion() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(host.application)
        // commit() writes synchronously, so the legacy keys are stored before the module reads
        // them.
        prefs.edit().putString("CMConsent_ConsentString", "consent-1").putString("CMP_CONSENT_ID", "user-1")
            .putBoolean("CMP_CHECKAPI_RESPONSE", true).putBoolean("IABConsent_CMPAccepted", true).commit()
        // Each legacy key moves to its new name: CMConsent_ConsentString to CMP_ConsentString,
        // CMP_CONSENT_ID to CMP_UserConsent, and CMP_CHECKAPI_RESPONSE to
        // CMP_ConsentDryCheckStatus. The callback carries no arguments.
        assertEquals(listOf("NZZCMPModule.fixMigration callback []"), answersAfter("NZZCMPModule.fixMigration()"))
        assertEquals("consent-1", prefs.getString("CMP_ConsentString", null))
        assertEquals("user-1", prefs.getString("CMP_UserConsent", null))
        assertTrue(prefs.getBoolean("CMP_ConsentDryCheckStatus", false))
        assertTrue(listOf("CMConsent_ConsentString", "CMP_CONSENT_ID", "IABConsent_CMPAccepted").none(prefs::contains))
        // The recorded version marks the migration as done for 2.5.1.
        assertEquals("2.5.1", prefs.getString("CMP_PreviousVersion", null))

        // A fresh legacy value under the same recorded version must not be moved, so
        // CMP_ConsentString keeps consent-1.
        prefs.edit().putString("CMConsent_ConsentString", "consent-2").commit()
        answersAfter("NZZCMPModule.fixMigration()")
        assertEquals("consent-1", prefs.getString("CMP_ConsentString", null))

        // An older recorded version (2.4.0) makes the migration run again, and this time it moves
        // consent-2.
        prefs.edit().putString("CMP_PreviousVersion", "2.4.0").commit()
        answersAfter("NZZCMPModule.fixMigration()")
        assertEquals("consent-2", prefs.getString("CMP_ConsentString", null))
        assertTrue(prefs.getBoolean("CMP_ConsentDryCheckStatus", false))
    }

    @Test
    fun cappingTellsJavaScriptWhenAnActiveSessionIsUnblocked() {
        host.call("NZZCappingModule.attachListener()")
        host.call("NZZCappingModule.startSession()")
        // With the session not yet active, startSession sends no event.
        assertEquals(emptyList<String>(), host.answers)
        host.call("NZZCappingModule.setActive(true)")
        // Once the module is active, starting a session emits cappingLockUnblocked with a null
        // payload.
        assertEquals(listOf("""RCTDeviceEventEmitter.emit ["cappingLockUnblocked",null]"""), answersAfter("NZZCappingModule.startSession()"))
    }

    @Test
    fun cappingModeIsTakenInAnyCaseAndAnUnknownModeIsIgnored() {
        // The private capping field is read by reflection so the test can inspect the mode the
        // module applied.
        val capping = NZZCappingModule::class.java.getDeclaredField("capping")
            .apply { isAccessible = true }.get(host.module("NZZCappingModule")) as Capping
        host.call("NZZCappingModule.setMode(\"soft\")")
        assertEquals(CappingMode.SOFT, capping.mode)
        // "HARD" in upper case is accepted as well. The unknown "metered" then leaves the mode at
        // HARD.
        host.call("NZZCappingModule.setMode(\"HARD\")")
        host.call("NZZCappingModule.setMode(\"metered\")")
        assertEquals(CappingMode.HARD, capping.mode)
    }

    @Test
    fun notificationSettingsAreKeptAndPermissionStatusAnswered() {
        // The test expects getStatus to call back with "denied" in this environment.
        assertEquals(listOf("NZZNotificationsModule.getStatus callback [\"denied\"]"), answersAfter("NZZNotificationsModule.getStatus()"))
        host.call("NZZNotificationsModule.savePreferences([\"news\",\"sport\"])")
        val saved = answersAfter("NZZNotificationsModule.getUserPreferences()").single()
        // single() also checks that exactly one answer came back. Either order of the two topics
        // is accepted, because the stored order is not fixed.
        assertTrue(saved, saved.endsWith("[[\"news\",\"sport\"]]") || saved.endsWith("[[\"sport\",\"news\"]]"))
    }

    @Test
    fun mainActivityRunsToTheReactDelegateAndItsLauncherAnswersSignInAsCancelled() {
        val activity = startActivity()
        assertEquals(Lifecycle.State.RESUMED, activity.lifecycle.currentState)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        // Sign-in through the activity's launcher answers with success false, and so does the
        // later profile request.
        assertEquals(listOf("NZZPianoOAuthModule.signIn callback [{\"success\":false}]"), answersAfter("NZZPianoOAuthModule.signIn(\"login\")"))
        val profile = answersAfter("NZZPianoOAuthModule.getUserInfo(\"token\")").single()
        assertTrue(profile, "\"success\":false" in profile)
    }

    @Test
    fun composerExperienceRunsWithTheUsersToken() {
        host.call("NZZPianoComposerModule.addListener(\"showLogin\")")
        // The first of the nine arguments is the user's token, and after the call it is set on the
        // Composer singleton.
        host.call("""NZZPianoComposerModule.executeExperience("token-1","http://localhost:8089/web/ld.1","article","A","2024-05-01",false,"International",{"ressort":"x","n":1},"term-1")""")
        assertEquals("token-1", Composer.getInstance().userToken)
    }

    @Test
    fun billingQueryAnswersNoPurchaseWithoutPlayBilling() {
        // With no Play Billing available, the product lookup calls back with null.
        assertEquals(listOf("NZZPianoUtilsModule.getProductDetail callback [null]"), answersAfter("NZZPianoUtilsModule.getProductDetail(\"digital\")"))
    }

    @Test
    fun trackingSendsThePageViewToTheCollector() {
        ReplacementBackend.up()
        // The request count is taken before the calls, so the wait below ends only on a new
        // page-view request.
        val before = ReplacementBackend.requests("/cheq/nzz/app").size
        host.call("CheqRNBridge.bootstrap(\"nzz\",\"app\")")
        host.call("CheqRNBridge.trackPageView(\"home\",{\"section\":\"home\"})")
        host.call("EnsightenRNBridge.trackPageView(\"home\",{\"section\":\"home\"})")
        // Both bridges are called, but only requests to the /cheq/nzz/app path are awaited and
        // inspected.
        awaitMain { ReplacementBackend.requests("/cheq/nzz/app").size > before }
        val body = ReplacementBackend.requests("/cheq/nzz/app").last().body()
        assertTrue(body, "pageView" in body && "client_pageview_id" in body)
    }

    @Test
    fun imageViewerOpensOnTheCurrentActivityStaysWhenAnotherImageFailsAndCloses() {
        ReplacementBackend.up()
        val activity = startActivity()
        host.call("NZZImageViewerModule.addListener(\"onImageViewerChange\")")
        // Opening starts at index 0 with a 10x10 origin rectangle and emits isOpen true. The
        // second image is not served, so its prefetch fails.
        assertEquals(listOf("""RCTDeviceEventEmitter.emit ["onImageViewerChange",{"isOpen":true}]"""), answersAfter(
            """NZZImageViewerModule.openImages([{"url":"${ReplacementBackend.server.url()}/images/bild.png","caption":"Bildtext"},{"url":"${ReplacementBackend.server.url()}/images/fehlt.png"}],0,{"x":0,"y":0,"width":10,"height":10},true)"""))
        awaitMain { ReplacementBackend.requests("/images/bild.png").isNotEmpty() }
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // The first image's caption appears in the activity's content view, so the viewer stayed
        // open despite the failure.
        awaitMain { content.allViews.any { it is TextView && it.text.toString() == "Bildtext" } }
        awaitMain { ShadowLog.getLogsForTag("NZZImageViewerModule").any { it.msg.startsWith("Failed to prefetch image") } }
        // Dismissing emits isOpen false.
        assertEquals(listOf("""RCTDeviceEventEmitter.emit ["onImageViewerChange",{"isOpen":false}]"""), answersAfter("NZZImageViewerModule.dismissImageView()"))
    }

    @Test
    fun webViewManagerCreatesItsViewThatKeepsLinksForJavaScript() {
        // createView answers with a description of the view: the wrapper's class name, its client
        // and the shouldOverrideUrlLoading flag.
        val answer = host.call("NZZWebView.createView(\"http://localhost:8089/web/ld.1\")")
        assertTrue(answer, answer.startsWith(RNCWebViewWrapper::class.java.simpleName) && "UrlInterceptClient" in answer &&
            answer.endsWith("shouldOverrideUrlLoading=true"))
    }
}
