/*
 * Declares the user account API: the current user and location settings, read-article tracking,
 * logout, and suspend calls for registration, verification and loading a social sign-in's user.
 */
package ch.nzz.vamp.data.domain

import ch.nzz.vamp.data.model.AuthenticatedUser
import ch.nzz.vamp.data.model.CountryModel
import ch.nzz.vamp.data.model.Municipalities
import ch.nzz.vamp.data.model.OkAPIResponse
import ch.nzz.vamp.data.model.Region
import ch.nzz.vamp.data.model.RegisterAccountData
import ch.nzz.vamp.data.model.User
import ch.nzz.vamp.data.model.VerifyAccountData
import ch.nzz.vamp.objects.Gender
import com.prirovan.connector.sdk.datamodel.Session

interface UserManager {
    val user: User
    val country: CountryModel

    val audioAutoPlay: Boolean
    val gemeindeItem: Municipalities.GemeindeItem?
    val region: Region?

    fun saveAudioAutoPlay(audioAutoPlay: Boolean)
    /**
     * The userLoggedIn flag selects which store the value goes to, so it should match the
     * signed-in state.
     */
    fun saveCountry(country: CountryModel, userLoggedIn: Boolean)
    fun saveGemeindeItem(item: Municipalities.GemeindeItem?, userLoggedIn: Boolean)
    fun saveRegion(region: Region?, userLoggedIn: Boolean)
    fun saveUser(authenticatedUser: AuthenticatedUser)

    fun addReadArticle(id: String, userLoggedIn: Boolean)
    fun getReadArticles(userLoggedIn: Boolean): List<String>
    fun logout()
    /**
     * The result is nullable and the call suspends, so it must run inside a coroutine.
     */
    suspend fun register(email: String, password: String, gender: Gender, firstName: String, lastName: String, acceptTerms: Boolean): OkAPIResponse<RegisterAccountData>?

    suspend fun verify(email: String): OkAPIResponse<VerifyAccountData>?

    /** Loads the connector's user of [session] (a social sign-in's) and saves it as the signed-in user. */
    suspend fun loadUser(session: Session?)
}
