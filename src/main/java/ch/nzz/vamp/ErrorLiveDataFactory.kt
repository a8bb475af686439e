/*
 * Each call returns a new MutableLiveData with no value yet.
 */
package ch.nzz.vamp

import androidx.lifecycle.MutableLiveData

object ErrorLiveDataFactory : () -> MutableLiveData<Any> {
    override fun invoke(): MutableLiveData<Any> = MutableLiveData()
}
