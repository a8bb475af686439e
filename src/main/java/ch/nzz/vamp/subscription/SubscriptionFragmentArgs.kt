/*
 * Carries the subscription screen's one nullable paywall argument in and out of an Android Bundle
 * under the "paywall" key. toBundle stores it as Parcelable or as Serializable, depending on which
 * one PayWall implements, and fromBundle reads it back from the same key.
 */
package ch.nzz.vamp.subscription

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import ch.nzz.vamp.data.model.PayWall
import java.io.Serializable

data class SubscriptionFragmentArgs(
    val paywall: PayWall?
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a type that implements both interfaces is stored as
        // Parcelable. A null paywall is still written, so the key is present.
        if (Parcelable::class.java.isAssignableFrom(PayWall::class.java)) {
            result.putParcelable("paywall", this.paywall as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(PayWall::class.java)) {
            result.putSerializable("paywall", this.paywall as Serializable?)
        } else {
            throw UnsupportedOperationException(PayWall::class.java.name +
                " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SubscriptionFragmentArgs {
            // The class loader is set so the app's own Parcelable classes can be unmarshalled from
            // the bundle.
            bundle.classLoader = SubscriptionFragmentArgs::class.java.classLoader
            val __paywall : PayWall?
            if (bundle.containsKey("paywall")) {
                if (Parcelable::class.java.isAssignableFrom(PayWall::class.java) ||
                    Serializable::class.java.isAssignableFrom(PayWall::class.java)) {
                    __paywall = bundle.get("paywall") as PayWall?
                } else {
                    throw UnsupportedOperationException(PayWall::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // Only a missing key throws. A key stored with a null value gives args whose
                // paywall is null.
                throw IllegalArgumentException("Required argument \"paywall\" is missing and does not have an android:defaultValue")
            }
            return SubscriptionFragmentArgs(__paywall)
        }
    }
}
