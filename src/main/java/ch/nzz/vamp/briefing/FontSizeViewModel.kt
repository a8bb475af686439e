package ch.nzz.vamp.briefing

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The activity's reading settings that pages follow: the font size chosen for web pages. */
class FontSizeViewModel : ViewModel() {
    val fontSize = MutableLiveData<Int>()
}
