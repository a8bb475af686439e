/*
 * Keeps the user's key/value attributes in memory behind one lock and persists the whole list as
 * JSON in a cache subfolder. Mutators change the list under the lock, tell the optional listener,
 * then call save(), which replaces any pending write with a new IO coroutine. loadUserData
 * replaces the in-memory data with the file's contents when the file is non-empty, discarding
 * anything set before it ran.
 */
package io.fenteno.storage.userData

import io.fenteno.common.PLYCoroutineScope
import io.fenteno.ext.LogLevel
import io.fenteno.ext.PLYLogger
import io.fenteno.ext.Fenteno
import io.fenteno.managers.PLYManager
import io.fenteno.network.PLYJsonProvider
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.decodeFromStream
import kotlinx.serialization.json.encodeToStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

object PLYUserDataStorage : PLYCoroutineScope {
    private const val FILE_NAME = "user_data.json"

    override val job: CompletableJob = Job()
    /**
     * Resolved once on first access and reused by both load and save.
     */
    internal val folder: File by lazy {
        File(PLYManager.safeContext?.cacheDir, "fenteno")
    }

    /** The folder of the SDK's cache files (UserDataStorageSupplier). */
    @JvmStatic
    fun getFentenoCacheFolder(): File = folder

    /**
     * Replaced wholesale by loadUserData; every read and write goes through lock.
     */
    internal var userData: PLYUserData = PLYUserData()

    private val lock = Any()

    /**
     * Most recent write; cancelled by the next save() so rapid edits can collapse into one write.
     */
    private var saveJob: Job? = null

    /**
     * Removing first keeps keys unique but moves the key to the end, e.g. [a, b] then set a gives
     * [b, a]. The listener hears only non-null values; the file is always rewritten.
     */
    fun setUserAttribute(key: String, value: PLYUserAttributeValue, source: PLYUserAttributeSource = PLYUserAttributeSource.CLIENT) {
        synchronized(lock) {
            userData.userAttributes.find { it.key == key }?.let{
                userData.userAttributes.remove(it)
            }

            userData.userAttributes.add(PLYUserAttribute(key, value))
            value.value()?.let {
                Fenteno.userAttributeListener?.onUserAttributeSet(key, value.type(), it, source)
            }

            save()
        }
    }

    /**
     * Missing key is a no-op, with no notification and no write; unlike clear, a null value is
     * still reported.
     */
    fun removeUserAttribute(key: String, source: PLYUserAttributeSource = PLYUserAttributeSource.CLIENT) {
        synchronized(lock) {
            userData.userAttributes.find { it.key == key }?.let {
                userData.userAttributes.remove(it)
                Fenteno.userAttributeListener?.onUserAttributeRemoved(it.key, source)
                save()
            }
        }
    }

    fun clearUserAttributes() {
        synchronized(lock) {
            if (userData.userAttributes.isNotEmpty()) {
                // Snapshot so each removed key can still be reported after the list is emptied.
                val oldAttributes = userData.userAttributes.toList()
                userData.userAttributes.clear()
                oldAttributes.forEach {
                    if (it.value.value() != null) {
                        Fenteno.userAttributeListener?.onUserAttributeRemoved(it.key, PLYUserAttributeSource.CLIENT)
                    }
                }
                save()
            }
        }
    }

    fun close() {
        job.cancel()
    }

    /**
     * Null both for a missing key and for a stored value whose value() is null.
     */
    fun getUserAttribute(key: String): Any? {
        synchronized(lock) {
            return userData.userAttributes.find { it.key == key }?.value?.value()
        }
    }

    fun getUserAttributes(): Map<String, Any> {
        synchronized(lock) {
            // Null values are dropped; if the list holds a key twice, toMap keeps the later one.
            return userData.userAttributes.mapNotNull { attribute ->
                attribute.value.value()?.let {
                    attribute.key to it
                }
            }.toMap()
        }
    }

    suspend fun loadUserData() {
        withContext(Dispatchers.IO) {
            try {
                // Creating the folder and an empty file lets the first run read without failing.
                if (!folder.exists()) {
                    folder.mkdirs()
                }
                val file = File(folder, FILE_NAME)
                if (!file.exists()) {
                    file.createNewFile()
                }

                FileInputStream(file).use {
                    // An empty file is skipped, leaving the current userData untouched.
                    if (it.available() > 0) {
                        synchronized(lock) {
                            userData = PLYJsonProvider.json.decodeFromStream(PLYUserData.serializer(), it)
                        }
                        PLYLogger.internalLog("User data loaded successfully")
                    }
                }
            } catch (t: Throwable) {
                // IO and decode errors are both logged and the existing data kept.
                PLYLogger.internalLog("Failed to load user data from $FILE_NAME", t, LogLevel.ERROR)
            }
        }
    }

    /**
     * Runs while the caller holds lock, so the coroutine's synchronized block waits and then
     * writes the state after the change.
     */
    private fun save() {
        saveJob?.cancel()
        saveJob = launch(Dispatchers.IO) {
            // Stops a job cancelled by a later save() before its body began.
            if (!isActive) {
                return@launch
            }

            try {
                // Holding lock keeps the list from changing mid-serialization; FileOutputStream
                // truncates the old contents.
                synchronized(lock) {
                    FileOutputStream(File(folder, FILE_NAME)).use {
                        PLYJsonProvider.json.encodeToStream(userData, it)
                    }
                }
            } catch (t: Throwable) {
                PLYLogger.internalLog("Saving $FILE_NAME failed", t, LogLevel.ERROR)
            }
        }
    }
}
