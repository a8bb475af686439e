/*
 * Base view model that holds the status and error LiveData, writable by subclasses and other
 * callers, with read-only getters; getStatus can be overridden to expose a different source.
 */
package ch.nzz.vamp.presentation.ui.common

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import ch.nzz.vamp.objects.Status

@Deprecated("just use the default AndroidViewModel")
abstract class AndroidBaseViewModel(application: Application) : AndroidViewModel(application) {

    val status = MutableLiveData<Status>()

    open fun getStatus(): LiveData<Status> {
        return status
    }

    val error = MutableLiveData<Throwable>()
    fun getError(): LiveData<Throwable> {
        return error
    }

}
