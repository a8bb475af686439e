package app.state

/**
 * Subclasses of sealed State2 must stay in package app.state.
 */
sealed class Command : State2() {
	object Open : Command()
	object Close : Command()
	object Read : Command()
	object Write : Command()
}
