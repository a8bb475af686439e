package app.state

/**
 * Outcome gets toString and hashCode from State2, so Success prints as "Success".
 */
sealed class Outcome : State2() {
	object Success : Outcome()
	object Failure : Outcome()
}
