/*
 * Keeps the gallery's current page index: currentIndexChanged posts to a lazily created
 * MutableLiveData, which currentIndex exposes read-only, and observers receive the value on the
 * main thread.
 */
package ch.nzz.vamp.gallery

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class GalleryViewModel : ViewModel() {
    val currentIndex: LiveData<Int>
        get() = currentIndexLiveData.value

    private val currentIndexLiveData = lazy { MutableLiveData<Int>() }

    fun currentIndexChanged(currentIndex: Int) {
        currentIndexLiveData.value.postValue(currentIndex)
    }

}
