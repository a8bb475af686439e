package app.storage

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A `var` that must be set before it is read; reading it earlier throws what [error] makes.
 */
fun <T : Any> lateInitOrThrow(error: () -> Throwable): ReadWriteProperty<Any?, T> =
    object : ReadWriteProperty<Any?, T> {
        @Volatile
        private var value: T? = null

        override fun getValue(thisRef: Any?, property: KProperty<*>): T = value ?: throw error()

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            this.value = value
        }
    }
