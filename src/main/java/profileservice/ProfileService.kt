package profileservice

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import ch.nzz.vamp.data.model.NavigationPayload
import ch.nzz.vamp.data.model.TrackInfo
import ch.nzz.vamp.data.repository.profile.User
import ch.nzz.vamp.objects.DocType
import ch.nzz.vamp.objects.UserProperty
import java.io.IOException
import webview.VampWebView

/**
 * A profile provider: the signed-in user, their session, bookmarks and read history, and the
 * paywall shown to them (implemented for Piano by PianoProfileService).
 */
interface ProfileService {

    /** The last user loaded by [getUserInfo]; null before that and after logout. */
    var user: User?

    suspend fun initialize(context: Context): InitResult

    fun isInitialized(): Boolean

    fun isUserLogged(): Boolean

    /** Stores the device's app-store country on the profile and returns it. */
    suspend fun setAppStoreCountry(context: Context): String

    suspend fun login(loginTicket: String, userName: String, password: String, remember: Boolean)

    suspend fun loginSocial(activity: Activity)

    suspend fun migrateSession(context: Context, c1ToPiano: Boolean)

    fun onSocialLoginActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun closePaywall(activity: AppCompatActivity?)

    suspend fun logout(context: Context)

    suspend fun deleteAccount()

    /** The cached user, or a freshly loaded one when [refresh] is set or none is cached. */
    @Throws(IOException::class)
    suspend fun getUserInfo(context: Context, refresh: Boolean): User

    suspend fun getBookmarks(): Set<String>

    suspend fun addBookmark(articleId: String)

    suspend fun removeBookmark(articleId: String)

    suspend fun isBookmarked(articleId: String): Boolean

    suspend fun addReadArticle(id: String)

    suspend fun setupCustomFieldsForNewUser(context: Context, newUser: Boolean)

    /** Reports a page view to the paywall service, which may answer with a paywall or login. */
    suspend fun trackEvent(
        activity: AppCompatActivity?,
        payload: NavigationPayload,
        docType: DocType,
        isHostMainNavigation: Boolean,
        webViewProvider: (Fragment, String) -> WebView,
        webview: VampWebView?
    ): List<String>

    suspend fun trackAudioEvents(url: String, trackInfo: TrackInfo): List<String>

    suspend fun setUserProperty(userProperty: UserProperty, value: String)

    fun startLoginFlow(
        navController: NavController?,
        showingRegwall: Boolean,
        isShownModal: Boolean,
        pushToBackStack: Boolean,
        contentId: Int
    )

    /** Registers, on [activity], the sign-in result that is reported to [callback]. */
    fun registerForLoginResult(activity: AppCompatActivity?, callback: LoginCallback)

    /** Refreshes or drops the stored session depending on its expiry. */
    suspend fun validateSession()

    /** Shows the paywall for [placementId]; [force] skips the check of where the user is. */
    fun showFentenoPaywall(activity: AppCompatActivity, placementId: String, force: Boolean)
}
