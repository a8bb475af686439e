/*
 * Each call builds a new MutableLiveData already holding an empty list.
 */
package ch.nzz.vamp

import androidx.lifecycle.MutableLiveData

object EmptyListLiveDataFactory : () -> MutableLiveData<List<Any>> {
    override fun invoke(): MutableLiveData<List<Any>> = MutableLiveData(listOf())
}
