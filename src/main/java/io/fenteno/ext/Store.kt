package io.fenteno.ext

import android.app.Activity
import android.content.Context
import io.fenteno.models.PLYError
import io.fenteno.models.PLYPlan
import io.fenteno.models.PLYPromoOffer
import io.fenteno.models.PLYSubscription

/**
 * A store the SDK sells through (GoogleStore for Google Play). Callbacks report
 * (success, error); success is true only when the store itself confirmed the operation.
 */
interface Store {
    val name: String

    fun setup(context: Context, callback: (Boolean, PLYError?) -> Unit)

    fun purchase(activity: Activity, plan: PLYPlan, offer: PLYPromoOffer?, callback: (Boolean, PLYError?) -> Unit)

    /** The store's own purchases of this user, as reported by the store. */
    fun restore(callback: (List<PLYSubscription>, PLYError?) -> Unit)

    fun close()
}
