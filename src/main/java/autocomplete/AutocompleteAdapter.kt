/*
 * Shows search suggestions as single-TextView rows inflated from autocomplete_item. ListAdapter
 * diffs each submitted list against the previous one with DIFF to decide which rows to insert,
 * remove or rebind.
 */
package autocomplete

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ch.nzz.mobile.R
import ch.nzz.vamp.data.model.SearchSuggestion

/** The search field's suggestions, one text row each; a tapped row goes to [listener]. */
class AutocompleteAdapter(private val listener: AutocompleteListener) :
    ListAdapter<SearchSuggestion, AutocompleteAdapter.ViewHolder>(DIFF) {

    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.autocomplete_item, parent, false) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val suggestion = getItem(position)
        holder.text.text = suggestion.text
        /**
         * The click listener is set again on every bind, so a recycled row always reports the
         * suggestion it shows now.
         */
        holder.text.setOnClickListener { listener.onSuggestionSelected(suggestion) }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<SearchSuggestion>() {
            // Rows match only when both text and articleId agree; areContentsTheSame then decides
            // whether a matched row is rebound.
            override fun areItemsTheSame(oldItem: SearchSuggestion, newItem: SearchSuggestion) =
                oldItem.text == newItem.text && oldItem.articleId == newItem.articleId

            override fun areContentsTheSame(oldItem: SearchSuggestion, newItem: SearchSuggestion) = oldItem == newItem
        }
    }
}
