package autocomplete

import ch.nzz.vamp.data.model.SearchSuggestion

/** Told when a suggestion of the autocomplete list is tapped. */
interface AutocompleteListener {
    fun onSuggestionSelected(suggestion: SearchSuggestion)
}
