/*
 * Gson model for Airship configuration, where each field is filled from the JSON key named in its
 * SerializedName. notificationSettings nests settings in a list of lists, and configuration,
 * subItems or trackingGroup may be null.
 */
package ch.nzz.vamp.data.model

import com.google.gson.annotations.SerializedName

/**
 * Gson does not enforce Kotlin nullability, so a missing key can leave a non-null String property
 * null.
 */
data class Airship(
    @SerializedName("appKeyDevelopment")
    val appKeyDevelopment: String,
    @SerializedName("appKeyProduction")
    val appKeyProduction: String,
    @SerializedName("notificationSettings")
    val notificationSettings: List<List<NotificationSetting>>,
    @SerializedName("secretDevelopment")
    val secretDevelopment: String,
    @SerializedName("secretProduction")
    val secretProduction: String,
) {
    data class NotificationSetting(
        @SerializedName("configuration")
        val configuration: Configuration?,
        @SerializedName("description")
        val description: String,
        @SerializedName("subItems")
        val subItems: List<SubItem>?,
        @SerializedName("title")
        val title: String,
        @SerializedName("trackingGroup")
        val trackingGroup: String?
    ) : Notification() {
        /**
         * The JSON "default" key fills value, while userValue has no SerializedName and is a var,
         * so it can change while value keeps the parsed default.
         */
        data class Configuration(
            @SerializedName("key")
            val key: String,
            @SerializedName("default")
            val value: Boolean,
            var userValue: Boolean,
        )

        data class SubItem(
            @SerializedName("state")
            val state: State,
            @SerializedName("title")
            val title: String
        ) : Notification() {
            /**
             * Same default and userValue split as Configuration.
             */
            data class State(
                @SerializedName("key")
                val key: String,
                @SerializedName("default")
                val value: Boolean,
                var userValue: Boolean,
            )
        }
    }
}
