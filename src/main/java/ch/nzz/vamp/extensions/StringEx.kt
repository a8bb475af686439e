/*
 * String helpers for HTML-to-text conversion, bookmark ids, MD5 hashing, URL checks and
 * completion, and opening deep links through an ACTION_VIEW intent.
 */
package ch.nzz.vamp.extensions

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.text.SpannedString
import ch.nzz.vamp.R
import ch.nzz.vamp.data.repository.ConfigRepository
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.security.MessageDigest

/**
 * Prefix of bookmark ids.
 */
val String.Companion.LD_PREFIX: String
    get() = "ld."

/**
 * Will format a string to be a bookmark id by adding the "ld."-prefix if it is missing
 */
fun String.formatBookmarkId() = if (isNotBlank() && !startsWith(String.LD_PREFIX)) "${String.LD_PREFIX}$this" else this

fun String?.fromHtml(flags: Int = 0): Spanned {
    return when {
        // A null string yields an empty Spanned, and flags are only used on API 24 and above.
        this == null -> SpannedString("")
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> Html.fromHtml(this, flags)
        else -> Html.fromHtml(this)
    }
}

fun String?.fromHtmlTrimmed(flags: Int = 0): String {
    return when {
        this == null -> ""
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> Html.fromHtml(this, flags)
        else -> Html.fromHtml(this)
    }.toString().trimEnd().toString()
}

/**
 * Returns the MD5 checksum of the string
 */
val String.md5: String
    get() {
        val digest = MessageDigest.getInstance("MD5")
        val bytes = digest.digest(toByteArray())
        // Two lowercase hex characters per byte give a 32-character result.
        return bytes.joinToString("") { "%02x".format(it) }
    }

fun String?.isNZZDomain(): Boolean {
    return this?.endsWith("newsportal.example") ?: false
}

fun String.isOldArticle(): Boolean {
    // matches needs the whole string to fit, so "1.18345" and "/story/ld.1.18345" match but
    // "ld.123" does not.
    val jCardPattern = Regex("(.*/ld.)?1.[0-9]+")
    return jCardPattern.matches(this)
}

fun String?.isSameUrl(url: String?): Boolean {
    // Only one trailing slash is removed from each side, so "a/" equals "a"; two nulls are equal
    // and one null is not.
    return this?.removeSuffix("/") == url?.removeSuffix("/")
}

fun String.performDeeplinkNavigation(context: Context?) {
    context ?: return
    val uri = try {
        // A path like "/article/1" becomes "<scheme>:///article/1", and the replace turns it into
        // "<scheme>://article/1", so "article" becomes the host.
        Uri.parse((if (startsWith("/")) "${context.getString(R.string.deeplink_url_scheme)}://$this" else this).replace("///", "//")) ?: return
    } catch (e: Exception) {
        return
    }
    try {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = uri
        context.startActivity(intent)
    } catch (e: Exception) {
        // A failure to start the activity, for example when no app handles the Uri, is reported to
        // Crashlytics rather than thrown.
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}

fun String?.removeHtmlParagraphTag(): String? {
    // "<p>a</p>" gives "a"; if a tag is missing, that step keeps the string unchanged.
    return this?.substringAfter("<p>")?.substringBeforeLast("</p>")
}

fun String.toFullUrl(configRepository: ConfigRepository): String {
    // The case-insensitive "http" test also covers https; other values get the configured webview
    // URL prefixed, or nothing if the config is missing.
    return if (this.startsWith("http", true))
        this
    else
        "${configRepository.config?.general?.webview?.url.orEmpty()}${this}"
}
