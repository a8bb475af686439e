package ch.nzz.vamp.data.model

import android.os.Parcelable

/**
 * The user of the start path: either an [AnonymousUser] (type 2) or an [AuthenticatedUser] (type 1).
 * The members are the ones both kinds answer to: read-article history, bookmarks and the content
 * language. (The Piano profile service's user, a newer class of the same name, is
 * ch.nzz.vamp.data.repository.profile.User.)
 */
abstract class User(@Suppress("UNUSED_PARAMETER") type: Byte) : Parcelable {

    // Each kind keeps its type in its own field, so that Gson finds one field of that name.
    abstract val type: Byte

    /** The account id of an authenticated user; null for an anonymous one. */
    val uid: String? get() = (this as? AuthenticatedUser)?.userId

    /** An authenticated user's first and last name (the settings' account row and page); null or empty for an anonymous one. */
    val fullName: String? get() = (this as? AuthenticatedUser)?.let { "${it.firstName} ${it.lastName}" }
    val baumFirstName: String get() = (this as? AuthenticatedUser)?.firstName ?: ""
    val baumLastName: String get() = (this as? AuthenticatedUser)?.lastName ?: ""

    abstract fun addReadArticle(id: String)

    abstract fun loadReadArticles(): List<String>?

    /** The language of the content the user reads, from the chosen country; null when unknown. */
    abstract fun getLanguage(): String?

    abstract fun addBookmark(id: String)

    abstract fun removeBookmark(id: String)
}

/** The user's edition, for callers that hold either kind of user. */
val User.country: CountryModel?
    get() = when (this) {
        is AnonymousUser -> country
        is AuthenticatedUser -> country
        else -> null
    }
