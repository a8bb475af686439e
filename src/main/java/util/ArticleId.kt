package util

import ch.nzz.vamp.extensions.formatBookmarkId

/** The article id in its "ld."-prefixed form, e.g. "123" gives "ld.123"; null for a null or blank id. */
fun normalizeArticleId(articleId: String?): String? =
    articleId?.trim()?.takeIf { it.isNotEmpty() }?.formatBookmarkId()
