package ch.nzz.vamp.views

import android.text.Editable
import android.text.TextWatcher
import bindings.LoginPasswordStepBinding

/**
 * A text watcher; [index] selects the field it serves. 2: the login password step's
 * password, whose typing clears the error shown under it. 3: SearchView's search field,
 * whose text goes to the search view model (suggestions) and picks the search or clear button.
 */
class InputTextWatcher(private val target: Any, private val index: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        when (index) {
            2 -> ((target as LoginPasswordStepBinding).passwordInputContainer as NZZTextInputLayout).resetError()
            3 -> (target as SearchView).let {
                it.searchViewModel.updateSearchText(s?.toString())
                it.updateButtonVisibility(s)
            }
        }
    }
}
