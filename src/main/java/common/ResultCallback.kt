package common

/** Takes the result of an activity that was started for one (null when there is none). */
interface ResultCallback<T> {
    fun onResult(result: T?)
}
