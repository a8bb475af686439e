package searchui

import android.os.Bundle
import androidx.navigation.NavArgs

/** The navigation arguments of the searchFragment destination (main_graph): results page url and query. */
data class SearchViewModel(
    val url: String? = null,
    val query: String? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("url", this.url)
        result.putString("query", this.query)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SearchViewModel {
            bundle.classLoader = SearchViewModel::class.java.classLoader
            // A missing key gives null, the same as the defaults.
            return SearchViewModel(bundle.getString("url"), bundle.getString("query"))
        }
    }
}
