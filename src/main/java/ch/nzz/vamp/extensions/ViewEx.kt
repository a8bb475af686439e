/*
 * View helpers for throttling clicks with coroutines and for getting an activity-scoped Koin
 * ViewModel from a view. setSafeClickListener wraps the handler with throttleFirst, which runs the
 * first call and drops later ones until its launched job, the handler plus a delay, completes.
 */
package ch.nzz.vamp.extensions

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import org.koin.androidx.viewmodel.ext.android.getViewModel

fun View.setSafeClickListener(scope : CoroutineScope, onClick: (v: View?) -> Unit) {
    // Each listener keeps its own throttle state, so clicks within about one second of an accepted
    // click are dropped.
    val safeClickListener = throttleFirst(1000L, scope, onClick)
    setOnClickListener { safeClickListener(it) }
}

inline fun <reified T : ViewModel> View.sharedViewModel(): ReadOnlyProperty<View, T> {
    return object : ReadOnlyProperty<View, T> {
        // Cached after the first lookup
        var viewModel: T? = null

        fun getActivity(context: Context): AppCompatActivity {
            return when (context) {
                is AppCompatActivity -> context
                is ContextWrapper -> {
                    // ContextWrapper layers are unwrapped until an AppCompatActivity is found, and
                    // an exception is thrown if the chain ends in another kind of context.
                    getActivity(context.baseContext)
                }
                else -> throw RuntimeException("Unable to get activity from context.")
            }
        }

        override fun getValue(thisRef: View, property: KProperty<*>): T {
            // The ViewModel comes from the host activity, so views in that activity share one
            // instance per type.
            return viewModel ?: getActivity(thisRef.context).getViewModel<T>().also { viewModel = it }
        }
    }
}

fun <T> throttleFirst(
    intervalMillis: Long = 300L,
    coroutineScope: CoroutineScope,
    destinationFunction: (T) -> Unit
): (T) -> Unit {
    var launchJob: Job? = null

    return {
        // Calls that arrive while the job is still active are discarded, not queued.
        if (launchJob == null || launchJob?.isCompleted == true) {
            launchJob = coroutineScope.launch {
                destinationFunction(it)
                // The delay keeps the job active after the handler returns, which holds the
                // throttle window open.
                delay(intervalMillis)
            }
        }
    }
}
