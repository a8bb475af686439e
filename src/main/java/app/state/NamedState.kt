/*
 * Sealed root of the state singletons; each prints as its simple class name and hashes that
 * string.
 */
package app.state

sealed class NamedState {

	object Idle : NamedState()
	object Busy : NamedState()

	override fun toString(): String {
		return this::class.simpleName!!
	}

	override fun hashCode(): Int {
		return toString().hashCode()
	}
}
