package urls

import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.extensions.toFullUrl

/** A page path made absolute against the configured web base URL; absolute URLs are kept. */
fun ConfigRepository.normalizeUrl(url: String): String = url.toFullUrl(this)
