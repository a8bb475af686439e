package urls

import data.ConfigManager
import util.format
import util.normalize

object UrlUtils {
    /** Trimmed and lower-cased, as config URLs are compared. */
    fun normalizeUrl(url: String) = url.format()

    /** Without scheme, leading "www." and trailing "/". */
    fun trimUrl(url: String) = url.normalize()

    /** The page a web view tag names: an absolute URL as it is, a path on the config's web base URL. */
    fun urlForTag(configManager: ConfigManager, tag: String): String {
        if (tag.startsWith("http")) return tag
        val base = configManager.config?.general?.webview?.url ?: return tag
        return base.trimEnd('/') + "/" + tag.trimStart('/')
    }
}
