package bookmark

import util.normalizeArticleId

/** The bookmark id of an article: its "ld."-prefixed id; null for a blank id. */
fun String.normalizeBookmarkId(): String? = normalizeArticleId(this)
