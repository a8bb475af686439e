/*
 * Builds a search bar that inflates its layout, binds five child views and connects them to a
 * search view model and a main view model. After setupView runs, the text watcher attached on the
 * first focus change feeds typed text to the search view model. The view model's suggestions fill
 * the autocomplete list. The keyboard search action or a picked suggestion either posts a
 * page-open event or navigates. The query survives state restore through a Bundle, and setupView
 * is also called from onRestoreInstanceState. Detaching clears the query and the watcher unless
 * the suggestion list is visible.
 */
package ch.nzz.vamp.views

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.MainViewModel
import app.SearchPageRequest
import autocomplete.AutocompleteAdapter
import autocomplete.AutocompleteListener
import ch.nzz.mobile.R
import ch.nzz.vamp.MainActivity
import ch.nzz.vamp.data.model.NavigationPayload
import ch.nzz.vamp.data.model.SearchSuggestion
import ch.nzz.vamp.views.customfont.FontEditText
import config.ConfigManager
import databinding.SearchViewBinding
import event.Event
import java.net.URLEncoder
import kotlin.LazyThreadSafetyMode
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import search.SearchViewModel
import viewmodel.ViewModelDelegate

class SearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0), KoinComponent, AutocompleteListener {

    companion object {
        /**
         * Resets the three places that hold the query together: the field, the view model and the
         * buttons. With empty text, the search button shows and the clear button hides.
         */
        private fun clearSearch(binding: SearchViewBinding, view: SearchView) {
            (binding.searchEditText as FontEditText).setText("")
            view.searchViewModel.updateSearchText("")
            view.updateButtonVisibility("")
        }

        /**
         * Runs on every focus change. On gaining focus it pushes the field's current text to the
         * view model, so suggestions match what is shown, including text that setupView set before
         * any watcher existed.
         */
        private fun onFocusChanged(view: SearchView, binding: SearchViewBinding, hasFocus: Boolean) {
            val searchEditText = binding.searchEditText as FontEditText
            if (hasFocus) {
                view.searchViewModel.updateSearchText(searchEditText.text?.toString())
            }
            // The text watcher is registered only when none is attached
            if (view.textWatcher == null) {
                // Keeping this instance in the view's field lets onDetachedFromWindow remove
                // exactly this watcher later.
                val watcher = InputTextWatcher(view, 3)
                searchEditText.addTextChangedListener(watcher)
                view.textWatcher = watcher
            }
        }
    }

    private val mainViewModelDelegate = ViewModelDelegate(3)

    private val mainViewModel: MainViewModel by mainViewModelDelegate

    private val searchViewModelDelegate = ViewModelDelegate(4)

    internal val searchViewModel: SearchViewModel by searchViewModelDelegate

    /**
     * Resolved through Koin on first read only; the synchronized lazy makes that lookup happen
     * once even if several threads read it.
     */
    private val configServiceLazy: Lazy<ConfigManager> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }

    private val configService: ConfigManager
        get() = configServiceLazy.value

    /**
     * Created on first use with this view as its AutocompleteListener, so a tapped suggestion
     * calls back into onSuggestionSelected.
     */
    private val autocompleteAdapterLazy: Lazy<AutocompleteAdapter> = lazy { AutocompleteAdapter(this) }

    private val autocompleteAdapter: AutocompleteAdapter
        get() = autocompleteAdapterLazy.value

    /**
     * Requires the view to live in MainActivity; in any other context this cast throws when
     * setupView starts observing suggestions.
     */
    private val viewLifecycleOwner: LifecycleOwner
        get() = context as MainActivity

    /**
     * Null until the field first changes focus, and set back to null on detach so the next focus
     * change attaches a fresh watcher.
     */
    private var textWatcher: InputTextWatcher? = null

    /**
     * Set once in init, which throws instead of finishing if any required child is missing.
     */
    private val binding: SearchViewBinding?

    init {
        // Inflated with attachToRoot false and then added by hand, so the layout root becomes this
        // view's child.
        val view = LayoutInflater.from(context).inflate(R.layout.search_view, this, false)
        addView(view)
        binding = run {
            // id always holds the lookup being tried, so the exception names the first missing
            // child; if clearButton is absent, the message names R.id.clearButton.
            var id = R.id.autoCompleteRecyclerView
            val autoCompleteRecyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.autoCompleteRecyclerView)
            if (autoCompleteRecyclerView != null) {
                id = R.id.clearButton
                val clearButton = ViewBindings.findChildViewById<ImageButton>(view, R.id.clearButton)
                if (clearButton != null) {
                    id = R.id.inputContainer
                    val inputContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.inputContainer)
                    if (inputContainer != null) {
                        id = R.id.searchButton
                        val searchButton = ViewBindings.findChildViewById<ImageButton>(view, R.id.searchButton)
                        if (searchButton != null) {
                            id = R.id.searchEditText
                            val searchEditText = ViewBindings.findChildViewById<FontEditText>(view, R.id.searchEditText)
                            if (searchEditText != null) {
                                return@run SearchViewBinding(
                                    view as ConstraintLayout,
                                    autoCompleteRecyclerView,
                                    clearButton,
                                    inputContainer,
                                    searchButton,
                                    searchEditText,
                                    12
                                )
                            }
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
    }

    /**
     * Exactly one button shows. Any non-blank text shows clear and hides search, while null, empty
     * or whitespace-only text such as "  " shows search.
     */
    fun updateButtonVisibility(sequence: CharSequence?) {
        val binding: SearchViewBinding = this.binding ?: return
        val hasText = sequence.isNullOrBlank().not()
        (binding.searchButton as ImageButton).visibility = if (hasText) GONE else VISIBLE
        (binding.clearButton as ImageButton).visibility = if (hasText) VISIBLE else GONE
    }

    /**
     * Fills the field and wires every listener. onRestoreInstanceState calls it with the saved
     * text, which may be null.
     */
    fun setupView(searchText: String?) {
        binding?.apply {
            val editText = searchEditText as FontEditText

            // A touch released anywhere on the root drops the field's focus. Returning false
            // leaves the event unconsumed, so the root's normal touch handling still runs.
            root.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    editText.clearFocus()
                }
                false
            }
            // The field's own state saving is off because onSaveInstanceState stores its text in
            // the Bundle and setupView puts it back.
            editText.isSaveEnabled = false
            editText.setText(searchText)
            updateButtonVisibility(searchText)
            editText.setOnFocusChangeListener { _, hasFocus -> onFocusChanged(this@SearchView, this, hasFocus) }
            editText.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The search action opens the results page for the typed text and drops focus,
                    // returning true as handled; every other action returns false.
                    editText.text.toString().let { openSearchPage(it) }
                    editText.clearFocus()
                    return@setOnEditorActionListener true
                }
                false
            }

            (clearButton as ImageButton).setOnClickListener {
                clearSearch(this, this@SearchView)
            }

            (autoCompleteRecyclerView as RecyclerView).adapter = autocompleteAdapter
        }

        // Each list the view model emits replaces the adapter's list, observed under the hosting
        // activity's lifecycle.
        searchViewModel.suggestions.observe(viewLifecycleOwner) { suggestions ->
            autocompleteAdapter.submitList(suggestions)
        }
    }

    override fun onDetachedFromWindow() {
        // The search state is torn down only when the suggestion list is not visible: the view
        // model text becomes null, and the watcher is removed and forgotten. A null binding also
        // counts as not visible, because the safe calls yield null.
        if ((binding?.autoCompleteRecyclerView as RecyclerView?)?.visibility != VISIBLE) {
            searchViewModel.updateSearchText(null)
            binding?.run { (searchEditText as FontEditText?)?.removeTextChangedListener(textWatcher) }
            textWatcher = null
        }
        super.onDetachedFromWindow()
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // A state that is not a Bundle gives null here, so the restored text is null and the
        // superclass receives null as well.
        val bundle: Bundle? = state as? Bundle

        setupView(bundle?.getString("search_text"))

        super.onRestoreInstanceState(bundle?.getParcelable<Parcelable>("super_state"))
    }

    override fun onSaveInstanceState(): Parcelable {
        // The superclass state is nested under super_state and the field text under search_text,
        // the same keys onRestoreInstanceState reads.
        val superState: Parcelable? = super.onSaveInstanceState()
        return bundleOf(
            "super_state" to superState,
            "search_text" to (binding?.searchEditText as FontEditText?)?.text?.toString()
        )
    }

    /**
     * Appends a form-encoded q parameter to the configured search page: base "/search" with text
     * "a b" gives "/search?q=a+b". If any step of the config path is null, nothing is posted.
     */
    fun openSearchPage(searchText: String) {
        val searchUrl: String = configService
            .config?.general?.pages?.search
            ?: return
        mainViewModel.openPageEvent.setValue(
            Event(SearchPageRequest(searchUrl + "?q=" + URLEncoder.encode(searchText, "UTF-8"), searchText))
        )
    }

    /**
     * A suggestion with an article id navigates straight to that article with its text; one
     * without an id falls back to a full search for its text.
     */
    override fun onSuggestionSelected(suggestion: SearchSuggestion) {
        val articleId = suggestion.articleId
        if (articleId != null) {
            mainViewModel.navigateTo(

                NavigationPayload(
                    articleId,
                    suggestion.text,
                )
            )
        } else {
            openSearchPage(suggestion.text)
        }
    }
}
