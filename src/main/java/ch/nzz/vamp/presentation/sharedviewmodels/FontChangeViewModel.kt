package ch.nzz.vamp.presentation.sharedviewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ch.nzz.vamp.presentation.ui.common.SingleEvent

/**
 * Shared by the web views of one activity: each touch or script scroll on a page asks for the
 * current font size to be applied again, delivered once through fontSizeUpdate.
 */
class FontChangeViewModel : ViewModel() {

    private val fontSizeUpdateFactory = MutableLiveData<SingleEvent<Unit>>()

    val fontSizeUpdate: LiveData<SingleEvent<Unit>> get() = fontSizeUpdateFactory

    fun updateFontSize() {
        fontSizeUpdateFactory.postValue(SingleEvent(Unit))
    }
}
