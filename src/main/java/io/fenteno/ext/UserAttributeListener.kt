package io.fenteno.ext

import io.fenteno.storage.userData.PLYUserAttributeSource
import io.fenteno.storage.userData.PLYUserAttributeType

/** Told when a user attribute is set or removed (PLYUserDataStorage). */
interface UserAttributeListener {
    fun onUserAttributeSet(key: String, type: PLYUserAttributeType, value: Any, source: PLYUserAttributeSource)

    fun onUserAttributeRemoved(key: String, source: PLYUserAttributeSource)
}
