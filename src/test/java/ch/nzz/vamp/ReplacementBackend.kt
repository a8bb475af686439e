package ch.nzz.vamp

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Paths
import stubs.server.ReplacementServer

/**
 * The replacement backend on this machine, at the port the bundled config names (8089), serving
 * stubs/data; Remote Config is pointed at it. One server for the whole test run, unless a test
 * stops it.
 */
object ReplacementBackend {

    private var current: ReplacementServer? = null

    /** Stops [current]; kept JVM-wide (key OWNER), as tests with another Robolectric set-up run in another class loader. */
    private var stopper: Runnable? = null
    private const val OWNER = "stubs.server.stopper"

    val server: ReplacementServer
        get() = current?.takeIf { System.getProperties()[OWNER] === stopper } ?: restart()

    /** Starts a new server, as after a stop (stopping one that another class loader's tests started). */
    fun restart(): ReplacementServer {
        (System.getProperties()[OWNER] as? Runnable)?.let { runCatching { it.run() } }
        return ReplacementServer.start(8089, Paths.get(System.getProperty("stubs.data", "../stubs/data")))
            .also { s -> current = s; stopper = Runnable { s.stop() }.also { System.getProperties()[OWNER] = it } }
    }

    /** Starts the server (once) and points Remote Config at it. */
    fun up(): ReplacementServer {
        System.setProperty(FirebaseRemoteConfig.URL_PROPERTY, server.url() + "/remote-config")
        return server
    }

    /** Leaves the server running but makes Remote Config fail, as without network. */
    fun remoteConfigDown() {
        System.clearProperty(FirebaseRemoteConfig.URL_PROPERTY)
    }

    /** What the backend serves at [path]. */
    fun get(path: String): String = URL(server.url() + path).readText()

    /** Makes the backend serve [body] at [path] from now on. */
    fun put(path: String, body: String) {
        val connection = URL(server.url() + path).openConnection() as HttpURLConnection
        connection.requestMethod = "PUT"
        connection.doOutput = true
        connection.outputStream.use { it.write(body.toByteArray()) }
        check(connection.responseCode == 200)
    }

    /** Runs [block] while the backend serves [change] of what it serves at [path], then serves the old content again. */
    fun serving(path: String, change: (String) -> String, block: () -> Unit) {
        val served = get(path)
        put(path, change(served))
        try { block() } finally { put(path, served) }
    }

    /** What the app asked for at [path] so far. */
    fun requests(path: String): List<ReplacementServer.Received> =
        server.received().filter { it.path().startsWith(path) }
}
