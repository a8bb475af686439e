package search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.nzz.vamp.data.model.SearchSuggestion
import ch.nzz.vamp.data.network.HttpClient
import ch.nzz.vamp.data.repository.ConfigRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url
import timber.log.Timber

/**
 * Autocomplete of the search field: each search text goes to the search service of the config
 * (general.searchInfo, with its basic-auth login) and the suggestions it answers are posted.
 */
class SearchViewModel(private val configRepository: ConfigRepository) : ViewModel() {

    private interface SuggestionService {
        @GET
        suspend fun suggestions(
            @Url url: String,
            @Query("q") query: String,
            @Query("product") product: String
        ): List<SearchSuggestion>
    }

    private val suggestionsFactory = MutableLiveData<List<SearchSuggestion>>()
    private var request: Job? = null

    val suggestions: LiveData<List<SearchSuggestion>> get() = suggestionsFactory

    /** Asks for suggestions for [text]; null or blank text (or no search service) clears them. */
    fun updateSearchText(text: String?) {
        request?.cancel()
        val query = text?.trim()
        val searchInfo = configRepository.config?.general?.searchInfo
        if (query.isNullOrEmpty() || searchInfo == null) {
            suggestionsFactory.value = emptyList()
            return
        }
        request = viewModelScope.launch {
            try {
                val service = HttpClient.create(searchInfo.url, searchInfo.login, searchInfo.password)
                    .create(SuggestionService::class.java)
                suggestionsFactory.value = service.suggestions(searchInfo.url, query, searchInfo.product)
            } catch (e: Exception) {
                if (e is kotlinx.coroutines.CancellationException) throw e
                Timber.tag("Search").w(e, "No suggestions for %s", query)
                suggestionsFactory.value = emptyList()
            }
        }
    }
}
