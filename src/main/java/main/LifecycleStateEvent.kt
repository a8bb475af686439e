package main

import androidx.lifecycle.Lifecycle

/** The activity's lifecycle state when the visible screen changed. */
data class LifecycleStateEvent(val state: Lifecycle.State)
