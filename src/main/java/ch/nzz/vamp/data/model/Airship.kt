package ch.nzz.vamp.data.model

import df.b_2

data class Airship(
    @b_2("appKeyDevelopment")
    val appKeyDevelopment: String,
    @b_2("appKeyProduction")
    val appKeyProduction: String,
    @b_2("notificationSettings")
    val notificationSettings: List<List<NotificationSetting>>,
    @b_2("secretDevelopment")
    val secretDevelopment: String,
    @b_2("secretProduction")
    val secretProduction: String,
) {
    data class NotificationSetting(
        @b_2("configuration")
        val configuration: Configuration?,
        @b_2("description")
        val description: String,
        @b_2("subItems")
        val subItems: List<SubItem>?,
        @b_2("title")
        val title: String,
        @b_2("trackingGroup")
        val trackingGroup: String?
    ) : Notification() {
        data class Configuration(
            @b_2("key")
            val key: String,
            @b_2("default")
            val value: Boolean,
            val userValue: Boolean,
        )

        data class SubItem(
            @b_2("state")
            val state: State,
            @b_2("title")
            val title: String
        ) : Notification() {
            data class State(
                @b_2("key")
                val key: String,
                @b_2("default")
                val value: Boolean,
                var userValue: Boolean,
            )
        }
    }
}
