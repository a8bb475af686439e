package app.state

/**
 * Outcome gets toString and hashCode from NamedState, so Success prints as "Success".
 */
sealed class Outcome : NamedState() {
	object Success : Outcome()
	object Failure : Outcome()
}
