package app.state

/**
 * Subclasses of sealed NamedState must stay in package app.state.
 */
sealed class Command : NamedState() {
	object Open : Command()
	object Close : Command()
	object Read : Command()
	object Write : Command()
}
