package text

import androidx.core.text.HtmlCompat

/** Text shown for stored track and article descriptions. */
object BookmarkIdNormalizer {
    /** The description as plain text: HTML markup and entities are resolved; null gives "". */
    fun toDisplayText(text: String?): String =
        HtmlCompat.fromHtml(text ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
}
