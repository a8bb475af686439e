package io.fenteno.managers

import io.fenteno.ext.PLYLogger
import io.fenteno.storage.userData.PLYUserDataStorage
import java.util.concurrent.ConcurrentHashMap

/** Content ids that the host app attached to placements, sent with the placement's events. */
object PLYContentIdManager {
    private val contentIds: MutableMap<String, String> by lazy { provideContentId() }

    fun setContentId(placementId: String, contentId: String) {
        contentIds[placementId] = contentId
    }

    fun contentId(placementId: String): String? = contentIds[placementId]

    @JvmStatic
    fun provideContentId(): MutableMap<String, String> = ConcurrentHashMap()
}

/** Diagnostic lines of the SDK, written to the log in one go when flushed. */
object PLYDiagnosticManager {
    private val diagnostics: MutableList<String> by lazy { provideDiagnostics() }

    fun add(line: String) {
        synchronized(diagnostics) { diagnostics.add(line) }
    }

    @JvmStatic
    fun provideDiagnostics(): MutableList<String> = mutableListOf()

    @JvmStatic
    fun flushDiagnostics() {
        val lines = synchronized(diagnostics) { diagnostics.toList().also { diagnostics.clear() } }
        if (lines.isNotEmpty()) PLYLogger.d("Diagnostics:\n" + lines.joinToString("\n"))
    }
}

/** The user attributes (kept by PLYUserDataStorage). */
object PLYUserAttributeManager {
    val userAttributes: PLYUserDataStorage by lazy { provideUserAttributes() }

    @JvmStatic
    fun provideUserAttributes(): PLYUserDataStorage = PLYUserDataStorage
}
