/*
 * Gathers Airship tags from the user's notification settings and replaces the channel's tags with
 * them. A top-level setting contributes its own key when enabled, plus the key of each enabled
 * sub-item. A sub-item listed on its own contributes its key. Each key may hold several tags
 * joined by '|'.
 */
package ch.nzz.vamp.data.domain

import ch.nzz.vamp.data.model.Airship
import ch.nzz.vamp.data.model.Notification
import com.urbanairship.UAirship

class AirshipService {
    fun registerTags(notifications: List<List<Notification>>) {
        val tags = HashSet<String>()
        for (notificationTopics in notifications) {
            for (topic in notificationTopics) {
                if (topic is Airship.NotificationSetting) {
                    topic.configuration?.let { config ->
                        if (config.userValue) {
                            // A key such as "a|b" adds both a and b, and the set merges tags
                            // repeated across settings.
                            tags.addAll(config.key.split("|"))
                        }
                    }
                    // Sub-items are checked even when the parent's own value is off, so they can
                    // add tags independently.
                    topic.subItems?.let { subItems ->
                        subItems.filter { subItem ->
                            subItem.state.userValue
                        }.forEach { subItem ->
                            tags.addAll(subItem.state.key.split("|"))
                        }
                    }
                } else if (topic is Airship.NotificationSetting.SubItem) {
                    if (topic.state.userValue) {
                        tags.addAll(topic.state.key.split("|"))
                    }
                }
            }
        }

        // replace the channel's tags with the collected ones
        UAirship.shared().channel.setTags(tags.toSet())
    }
}
