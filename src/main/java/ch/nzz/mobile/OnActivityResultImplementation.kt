/*
 * A one-method mapping from T to S, contravariant in T and covariant in S.
 */
package ch.nzz.mobile

interface OnActivityResultImplementation<out S, in T> {
    fun execute(value: T): S
}
