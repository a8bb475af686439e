/*
 * Each call returns a new MutableLiveData that starts with an empty list.
 */
package ch.nzz.vamp

import androidx.lifecycle.MutableLiveData

object EmptyListLiveDataSupplier : () -> MutableLiveData<List<Any>> {
    override fun invoke() = MutableLiveData<List<Any>>(listOf())
}
