package html

import android.text.Spanned
import androidx.core.text.HtmlCompat

/** The HTML text as styled text ([flags]: HtmlCompat's FROM_HTML_* flags); null reads as empty. */
fun String?.parseHtml(flags: Int): Spanned = HtmlCompat.fromHtml(orEmpty(), flags)
