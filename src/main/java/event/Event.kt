// One-shot event wrapper: the same class as ch.nzz.vamp.presentation.ui.common.SingleEvent.
package event

typealias Event<T> = ch.nzz.vamp.presentation.ui.common.SingleEvent<T>
