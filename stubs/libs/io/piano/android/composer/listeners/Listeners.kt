package io.piano.android.composer.listeners

import io.piano.android.composer.ComposerException
import io.piano.android.composer.model.Event
import io.piano.android.composer.model.events.EventType
import io.piano.android.composer.model.events.ExperienceExecute
import io.piano.android.composer.model.events.SetResponseVariable
import io.piano.android.composer.model.events.ShowLogin
import io.piano.android.composer.model.events.ShowTemplate

/*
 * Stand-ins for the Piano Composer SDK's listeners (see io.piano.android.composer.Composer, which
 * never calls them).
 */

/** Told about one kind of Composer event. */
fun interface EventTypeListener<T : EventType> {
    fun onExecuted(event: Event<T>)
}

fun interface ShowLoginListener : EventTypeListener<ShowLogin>

fun interface ExperienceExecuteListener : EventTypeListener<ExperienceExecute>

fun interface ShowTemplateListener : EventTypeListener<ShowTemplate>

fun interface SetResponseVariableListener : EventTypeListener<SetResponseVariable>

/** Told when an experience request fails. */
fun interface ExceptionListener {
    fun onException(exception: ComposerException)
}
