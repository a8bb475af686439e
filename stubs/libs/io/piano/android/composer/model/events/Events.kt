package io.piano.android.composer.model.events

import io.piano.android.composer.model.DisplayMode

/*
 * Stand-ins for the Piano Composer SDK's event data (see io.piano.android.composer.Composer, which
 * sends no events).
 */

abstract class EventType

/** Composer asks the app to start its login. */
class ShowLogin(val userProvider: String) : EventType()

/** An experience ran. */
class ExperienceExecute : EventType()

/** Composer asks the app to show a template. */
class ShowTemplate(
    val templateId: String,
    val templateVariantId: String?,
    val displayMode: DisplayMode,
    val containerSelector: String?,
    val showCloseButton: Boolean
) : EventType()

/** Values an experience hands to the app. */
class SetResponseVariable(val responseVariables: Map<String, Any>) : EventType()
