package io.piano.android.composer.model

import io.piano.android.composer.model.events.EventType

/*
 * Stand-ins for the Piano Composer SDK's request and event models (see
 * io.piano.android.composer.Composer).
 */

/** One Composer event with its data. */
class Event<T : EventType>(@JvmField val eventData: T)

/** How a template is shown. */
enum class DisplayMode(val mode: String) {
    MODAL("modal"),
    INLINE("inline");

    override fun toString(): String = mode
}

/** What an experience is asked for: the page and its content attributes. */
class ExperienceRequest private constructor(
    val url: String?,
    val title: String?,
    val tags: List<String>,
    val customVariables: Map<String, List<String?>>,
    val contentAuthor: String?,
    val contentCreated: String?,
    val contentIsNative: Boolean?,
    val contentSection: String?
) {
    class Builder {
        private var url: String? = null
        private var title: String? = null
        private val tags = mutableListOf<String>()
        private val customVariables = mutableMapOf<String, List<String?>>()
        private var contentAuthor: String? = null
        private var contentCreated: String? = null
        private var contentIsNative: Boolean? = null
        private var contentSection: String? = null

        fun url(url: String) = apply { this.url = url }
        fun title(title: String) = apply { this.title = title }
        fun tag(tag: String) = apply { tags.add(tag) }
        fun customVariables(customVariables: Map<String, List<String?>>) = apply { this.customVariables.putAll(customVariables) }
        fun contentAuthor(contentAuthor: String?) = apply { this.contentAuthor = contentAuthor }
        fun contentCreated(contentCreated: String?) = apply { this.contentCreated = contentCreated }
        fun contentIsNative(contentIsNative: Boolean?) = apply { this.contentIsNative = contentIsNative }
        fun contentSection(contentSection: String?) = apply { this.contentSection = contentSection }

        fun build() = ExperienceRequest(
            url, title, tags.toList(), customVariables.toMap(), contentAuthor, contentCreated, contentIsNative, contentSection
        )
    }
}
