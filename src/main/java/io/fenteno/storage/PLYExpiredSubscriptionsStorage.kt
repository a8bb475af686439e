/*
 * Keeps an in-memory list of expired subscriptions and mirrors it to
 * user_expired_subscriptions.json in a "fenteno" folder under the app cache directory.
 * Initialization creates the folder and an empty file in the background. load decodes the file
 * into memory, and set replaces the list and then writes it back through save. Writes and
 * replacement share the object's monitor, so each save encodes one complete list. set also records
 * a last-fetch time in the manager's storage, or clears it when a sandbox entry is present.
 */
package io.fenteno.storage

import io.fenteno.common.PLYCoroutineScope
import io.fenteno.common.fentenoScope
import io.fenteno.ext.LogLevel
import io.fenteno.ext.PLYEnvironment
import io.fenteno.ext.PLYLogger
import io.fenteno.managers.PLYManager
import io.fenteno.managers.PLYSessionManager
import io.fenteno.models.PLYSubscriptionData
import io.fenteno.network.PLYJsonProvider
import io.fenteno.views.currentDate
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.encodeToStream

internal object PLYExpiredSubscriptionsStorage : PLYCoroutineScope {

    private const val FILE_NAME = "user_expired_subscriptions.json"

    override val job: Job = SupervisorJob()

    private var expiredSubscriptions = mutableListOf<PLYSubscriptionData>()

    /**
     * Lazy, so the context is read on first use; when safeContext is null the path is only a
     * relative "fenteno" folder.
     */
    private val folder by lazy { File(PLYManager.safeContext?.cacheDir, "fenteno") }

    /**
     * The most recent write; save cancels it before launching a new one.
     */
    private var saveJob: Job? = null
    /**
     * Set after any load that found the file, whether or not decoding succeeded; load leaves it
     * unchanged when the file does not exist.
     */
    var fileRead = false

    init {
        fentenoScope.launch(Dispatchers.IO) {
            // Setup is skipped until the manager is initialized, because the folder is built from
            // its context.
            if (!PLYManager.isInitialized()) return@launch

            try {
                if (!folder.exists()) {
                    folder.mkdirs()
                }
                if (!hasFile()) {
                    File(folder, FILE_NAME).createNewFile()
                }
            } catch (ex: Throwable) {
                PLYLogger.log(
                    message = ex.message ?: "Creating $FILE_NAME in $folder failed",
                    throwable = ex,
                    level = LogLevel.INFO
                )
            }
        }
    }

    private fun hasFile(): Boolean {
        // folder.list() returns null when the folder is missing or unreadable, which counts as no
        // file.
        return folder.list()?.toList()?.contains(FILE_NAME) == true
    }

    private suspend fun readFromFile(stream: FileInputStream?) {

        if (stream == null) return

        val result = try {
            val jsonString = stream.readBytes().toString(Charsets.UTF_8)
            // An empty file, such as the one created at init, leaves the current list untouched.
            if (jsonString.isBlank()) return
            PLYJsonProvider.json.decodeFromString(
                ListSerializer(PLYSubscriptionData.serializer()),
                jsonString
            )
        } catch (ex: Throwable) {
            PLYLogger.e(
                "Error retrieving user expired subscriptions from cache",
                ex
            )
            // On a decode failure the in-memory list is kept as it was.
            null
        }
        result?.let {
            expiredSubscriptions = mutableListOf()
            expiredSubscriptions.addAll(it.toList())
        }
    }

    private fun saveInFile(stream: FileOutputStream) {
        synchronized(this) {
            try {
                PLYJsonProvider.json.encodeToStream(
                    serializer = ListSerializer(PLYSubscriptionData.serializer()),
                    value = expiredSubscriptions,
                    stream = stream
                )
            } catch (ex: Throwable) {
                PLYLogger.internalLog(
                    message = ex.message ?: "Saving user expired subscriptions failed",
                    throwable = ex,
                    level = LogLevel.ERROR
                )
            }
        }
    }

    internal fun close() {
        job.cancel()
    }

    internal fun expiredSubscriptions(): List<PLYSubscriptionData> {
        // Returns a copy, so later replacements or edits of the list do not reach callers.
        return expiredSubscriptions.toList()
    }

    internal suspend fun load() {

        withContext(Dispatchers.IO) {
            // A missing file returns before the try, so fileRead is not set.
            if (!hasFile()) {
                return@withContext
            }

            try {
                FileInputStream(File(folder, FILE_NAME)).use {
                    readFromFile(it)
                }
            } catch (ex: Throwable) {
                PLYLogger.internalLog(
                    message = ex.message ?: "Read user expired subscriptions failed",
                    throwable = ex,
                    level = LogLevel.INFO
                )
            } finally {
                fileRead = true
            }
        }
    }

    internal fun save() {
        // Cancellation is cooperative: a queued save stops at the isActive check, but a save
        // already inside the blocking synchronized write runs to the end.
        saveJob?.cancel()
        saveJob = launch(Dispatchers.IO) {
            if (!isActive) return@launch

            try {
                // This is the same monitor that saveInFile and set use, and it is reentrant, so
                // the nested lock does not block; FileOutputStream truncates the file before the
                // new JSON is written.
                synchronized(PLYExpiredSubscriptionsStorage) {
                    FileOutputStream(File(folder, FILE_NAME)).use {
                        saveInFile(it)
                    }
                }
            } catch (ex: Throwable) {
                PLYLogger.internalLog(
                    message = ex.message
                        ?: "Creating $FILE_NAME in $folder failed",
                    throwable = ex,
                    level = LogLevel.ERROR
                )
            }
        }
    }

    fun set(new: List<PLYSubscriptionData>) {
        synchronized(this) {
            expiredSubscriptions.clear()
            expiredSubscriptions = mutableListOf()
            expiredSubscriptions.addAll(new)
        }
        PLYSessionManager.updateExpiredSubscriptionsStorage(new)
        save()
        // Example: an empty list stores the current date, a list containing one SANDBOX entry
        // stores null, and a list with no sandbox entries stores the current date.
        if (new.isEmpty()) {
            PLYManager.storage.setLastCallSubscription(currentDate)
        } else if (new.any { it.data.environment == PLYEnvironment.SANDBOX }) {
            // Sandbox in expiredSubscriptions
            PLYManager.storage.setLastCallSubscription(null)
        } else {
            PLYManager.storage.setLastCallSubscription(currentDate)
        }
    }
}
