/*
 * Three-state consent answer; toBoolean treats a missing choice like DENIED.
 */
package net.norrorel.cm_sdk_android_v3

import androidx.annotation.Keep

@Keep
enum class ConsentStatus {
    CHOICE_DOESNT_EXIST, GRANTED, DENIED;

    internal fun toBoolean() = this == GRANTED
}
