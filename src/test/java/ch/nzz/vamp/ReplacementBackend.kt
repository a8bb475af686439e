package ch.nzz.vamp

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.nio.file.Paths
import stubs.server.ReplacementServer

/**
 * The replacement backend on this machine, at the port the bundled config names (8089), serving
 * stubs/data; Remote Config is pointed at it. One server for the whole test run, unless a test
 * stops it.
 */
object ReplacementBackend {

    private var current: ReplacementServer? = null

    val server: ReplacementServer
        get() = current ?: restart()

    /** Starts a new server, as after a stop. */
    fun restart(): ReplacementServer =
        ReplacementServer.start(8089, Paths.get(System.getProperty("stubs.data", "../stubs/data")))
            .also { current = it }

    /** Starts the server (once) and points Remote Config at it. */
    fun up(): ReplacementServer {
        System.setProperty(FirebaseRemoteConfig.URL_PROPERTY, server.url() + "/remote-config")
        return server
    }

    /** Leaves the server running but makes Remote Config fail, as without network. */
    fun remoteConfigDown() {
        System.clearProperty(FirebaseRemoteConfig.URL_PROPERTY)
    }

    /** What the app asked for at [path] so far. */
    fun requests(path: String): List<ReplacementServer.Received> =
        server.received().filter { it.path().startsWith(path) }
}
