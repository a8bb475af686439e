package io.fenteno.common

import android.content.Context
import androidx.annotation.StringRes

/**
 * The string for [id], or null when the resource is not there (the SDK's ids are not always
 * part of the host app's resources).
 */
fun Context.plyString(@StringRes id: Int): String? {
    return try {
        getString(id)
    } catch (e: Exception) {
        null
    }
}
