/*
 * Hands data messages to VampFirebaseMessagingService the way FCM would, then follows what the app
 * does with them. The result may be a posted notification, a banner broadcast, an in-app activity
 * or a token sent on to Airship. The LaunchedApp rule brings up the backend and marks onboarding
 * as submitted, and main.launch() waits for the tree and the user. Taps lead to an activity intent
 * that Robolectric records. receiveStarted takes that intent and delivers it to the running
 * MainActivity as a new intent. openArticleId then reads the article pager's arguments, so each
 * check ends at the article the link names.
 */
package ch.nzz.vamp

import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.core.view.allViews
import androidx.test.core.app.ApplicationProvider
import ch.nzz.vamp.articlepager.ArticlePagerFragmentArgs
import ch.nzz.vamp.inappautomation.InAppAutomationFullScreenActivity
import ch.nzz.vamp.inappautomation.InAppAutomationModalActivity
import com.google.firebase.messaging.RemoteMessage
import com.urbanairship.UAirship
import com.urbanairship.iam.DisplayHandler
import com.urbanairship.iam.ResolutionInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Pushes as FCM delivers them to the app's service (Airship's part played by its stand-in), in-app messages, and
 * article links at a cold start.
 */
@RunWith(RobolectricTestRunner::class)
class PushTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @get:Rule
    val main = LaunchedApp()

    /** Hands the service a message with [data], as FCM does. */
    private fun deliver(vararg data: Pair<String, String>) =
        Robolectric.setupService(VampFirebaseMessagingService::class.java)
            .onMessageReceived(RemoteMessage.Builder("app@fcm.googleapis.com").setData(mapOf(*data)).build())

    /** Gives the running app the activity intent that was asked for last. */
    private fun MainActivity.receiveStarted(): Intent = shadowOf(app).nextStartedActivity.also {
        // nextStartedActivity removes the intent from Robolectric's queue, so each started intent
        // is handed on at most once; controller must be set, that is, an activity launched.
        main.controller!!.newIntent(it)
        // Navigation on the new intent is posted to the main looper and only happens once the
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun MainActivity.openArticleId(): String? {
        // Checked first, so the arguments read next really belong to the article pager.
        assertEquals(R.id.articlePagerFragment, getCurrentDestinationId())
        return ArticlePagerFragmentArgs.fromBundle(getNavController()!!.currentBackStackEntry!!.arguments!!).articleId
    }

    /**
     * first() throws when no TextView has exactly this text, so looking a view up also asserts
     * that it is shown.
     */
    private fun Activity.viewWithText(text: String) = window.decorView.allViews.first { (it as? TextView)?.text?.toString() == text }

    @Test
    fun aPushWithAnAlertAndADeepLinkShowsItsNotificationWhoseTapOpensTheArticle() {
        val activity = main.launch()

        deliver("com.urbanairship.push.ALERT" to "Neu: ein Artikel", "com.urbanairship.actions" to """{"^d":"nzz://ld.1234"}""")
        // single() also asserts that the push produced exactly one notification.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Neu: ein Artikel", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        // Firing the content intent records an activity start, which receiveStarted then passes to
        // the activity.
        notification.contentIntent.send()
        val tap = activity.receiveStarted()
        assertEquals(MainActivity::class.java.name, app.packageManager.resolveActivity(tap, 0)!!.activityInfo.name)
        assertEquals("ld.1234", activity.openArticleId())
        // Besides navigating, the view model keeps the push, including its alert text.
        assertEquals("Neu: ein Artikel", activity.getMainViewModel().pushNotification.value!!.peekContent().message.alert)
    }

    @Test
    fun aBannerPushWhileTheAppIsOpenShowsTheBannerWhoseTapFollowsItsAction() {
        val activity = main.launch()

        deliver("com.urbanairship.in_app" to """{"display":{"type":"banner","alert":"Eilmeldung"},"actions":{"on_click":{"^d":"nzz://ld.5678"}}}""")
        // Runs the main-looper work that puts the banner on screen before the views are searched.
        shadowOf(Looper.getMainLooper()).idle()
        activity.viewWithText("Eilmeldung")
        // The open button is found by its string resource, so the check does not depend on the
        // language.
        activity.viewWithText(activity.getString(R.string.notification_open)).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("ld.5678", activity.openArticleId())
    }

    @Test
    fun aNewTokenIsHandedToAirship() {
        Robolectric.setupService(VampFirebaseMessagingService::class.java).onNewToken("token-1")

        // The token received by the service ends up in Airship's push manager.
        assertEquals("token-1", UAirship.shared().pushManager.pushToken)
    }

    @Test
    fun inAppMessagesOpenTheirActivityAndAButtonsDeepLinkOpensItsTargetInTheApp() {
        val activity = main.launch()
        // The same message and button check runs for both display types, each with its own
        // activity class.
        listOf("fullscreen" to InAppAutomationFullScreenActivity::class.java, "modal" to InAppAutomationModalActivity::class.java)
            .forEach { (type, activityClass) ->
                deliver("com.urbanairship.in_app" to """{"id":"$type-1","display":{"type":"$type","alert":"Schwerpunkt",""" +
                    """"buttons":[{"id":"read","label":"Lesen","actions":{"^d":"nzz://ld.$type"}}]}}""")
                // The service only asks for the message activity to start; the test builds it from
                // that recorded intent and takes it up to resumed.
                val message = Robolectric.buildActivity(activityClass, shadowOf(app).nextStartedActivity).setup()

                (message.get().viewWithText("Lesen") as Button).performClick()
                assertTrue(message.get().isFinishing)
                // The resolution is kept under the message id, "fullscreen-1" or "modal-1", and
                // names the button that was clicked, "read".
                val resolution = DisplayHandler.getResolution("$type-1")!!
                assertEquals(ResolutionInfo.BUTTON_CLICK to "read", resolution.type to resolution.buttonInfo.id)
                // The button's deep link arrives as an activity start, like a notification tap.
                activity.receiveStarted()
                assertEquals("ld.$type", activity.openArticleId())
                // Closes the message activity before the next type's message is delivered.
                message.pause().stop().destroy()
            }
    }

    @Test
    fun anArticleLinkAtAColdStartOpensTheArticleWithItsContent() {
        // The launch intent itself carries the article link, as when the app is started from the
        // link.
        val activity = main.launch(Intent(Intent.ACTION_VIEW, Uri.parse("nzz://ld.1234")).setClass(app, MainActivity::class.java))

        awaitMain {
            // lastLoadedUrl may be null before a page loads, hence the comparison with true.
            activity.window.decorView.allViews.any { it is WebView && shadowOf(it).lastLoadedUrl?.startsWith("http://localhost:8089/web/ld.1234") == true }
        }
        assertEquals("ld.1234", activity.openArticleId())
    }

    @Test
    fun aBannersActionIsTheClickDeepLinkThenClickUrlThenTheActionsThenTheTopLevelAndItsAlertFallsBackToThePushAlert() {
        listOf(
            """"actions":{"on_click":{"^d":"nzz://a","^u":"https://b"},"^d":"nzz://c","^u":"https://d"},"^d":"nzz://e"""" to "nzz://a",
            """"actions":{"on_click":{"^u":"https://b"},"^d":"nzz://c","^u":"https://d"},"^d":"nzz://e"""" to "https://b",
            """"actions":{"^d":"nzz://c","^u":"https://d"},"^d":"nzz://e","^u":"https://f"""" to "nzz://c",
            """"actions":{"^u":"https://d"},"^d":"nzz://e"""" to "https://d",
            """"^d":"nzz://e","^u":"https://f"""" to "nzz://e",
            """"^u":"https://f"""" to "https://f"
        ).forEach { (links, action) ->
            deliver("com.urbanairship.in_app" to """{"display":{"type":"banner","alert":"Eilmeldung"},$links}""")
            // A banner for an open app is sent as a broadcast, the latest one after each delivery.
            val banner = shadowOf(app).broadcastIntents.last()
            // The link part is the failure message, so a failing case names itself.
            assertEquals(links, action, banner.getStringExtra("NOTIFICATION_ACTION"))
            assertEquals("Eilmeldung", banner.getStringExtra("NOTIFICATION_MESSAGE"))
        }

        // With no alert in the display, the message falls back to the push alert; with no links at
        // all, the action is null.
        deliver("com.urbanairship.push.ALERT" to "Aus der Push", "com.urbanairship.in_app" to """{"display":{"type":"banner"}}""")
        val banner = shadowOf(app).broadcastIntents.last()
        assertEquals("Aus der Push", banner.getStringExtra("NOTIFICATION_MESSAGE"))
        assertEquals(null, banner.getStringExtra("NOTIFICATION_ACTION"))
        // An empty alert falls back in the same way as a missing one.
        deliver("com.urbanairship.push.ALERT" to "Aus der Push", "com.urbanairship.in_app" to """{"display":{"type":"banner","alert":""}}""")
        assertEquals("Aus der Push", shadowOf(app).broadcastIntents.last().getStringExtra("NOTIFICATION_MESSAGE"))
    }
}
