/*
 * Nine singleton events, each printing and hashing as its class name through NamedState's
 * overrides.
 */
package app.state

sealed class Event : NamedState() {
	object Started : Event()
	object Stopped : Event()
	object Paused : Event()
	object Resumed : Event()
	object Cancelled : Event()
	object Completed : Event()
	object Failed : Event()
	object Reset : Event()
	object Updated : Event()
}
