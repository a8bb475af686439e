/*
 * Runs a local HTTP server on a port the system picks and points Sst's nexusHost at it. It then
 * stores one value, sends one event, waits for the request and checks its method and path, plus
 * the JSON body's settings, page, screen sizes, storage entry and event fields.
 */
package ai.cheq.sst.android.core

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config as RoboConfig

/**
 * Sst sends one event as a JSON payload by POST to the collector named in its Config.
 */
@RunWith(RobolectricTestRunner::class)
@RoboConfig(application = Application::class)
class SstSendTest {
    private lateinit var server: HttpServer
    /**
     * Capacity four: add throws once four requests wait unread, and the handler adds each as
     * "METHOD path" with its body.
     */
    private val received = ArrayBlockingQueue<Pair<String, String>>(4)

    @Before
    fun up() {
        server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            received.add("${exchange.requestMethod} ${exchange.requestURI.path}" to body)
            // Status 204 with length -1 sends no response body.
            exchange.sendResponseHeaders(204, -1)
            exchange.close()
        }
        server.start()
    }

    @After
    fun down() = server.stop(0)

    @Test
    fun sendsEventWithStorageAndDeviceData() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // The nexusHost URL carries the chosen port, so the send reaches this server.
        Sst.configure(
            Config("account", appId = "app", nexusHost = "http://localhost:${server.address.port}",
                pageInfo = PageInfo("home"))
        ) { context }
        Sst.storage().put("client_pageview_id", "123_456_abcd")
        Sst.send(EventInput("pageView", hashMapOf("section" to "news")))

        // Waits up to ten seconds; a timeout yields null and fails the test.
        val (request, body) = received.poll(10, TimeUnit.SECONDS) ?: error("nothing received")
        // The path is the Config's account followed by its appId.
        assertEquals("POST /account/app", request)
        val json = JsonMapper.objectMapper.readTree(body)
        assertEquals("http://localhost:${server.address.port}", json["settings"]["nexusHost"].asText())
        assertEquals("home", json["virtualBrowser"]["page"].asText())
        assertTrue(json["virtualBrowser"]["width"].asInt() > 0)
        assertTrue(json["dataLayer"]["__mobileData"]["device"]["screen"]["height"].asInt() > 0)
        assertEquals("client_pageview_id", json["storage"]["localStorage"][0]["key"].asText())
        assertEquals("123_456_abcd", json["storage"]["localStorage"][0]["value"].asText())
        assertEquals("pageView", json["events"][0]["name"].asText())
        assertEquals("news", json["events"][0]["data"]["section"].asText())
        // The event data gains a __timestamp not given in EventInput; only its being positive is
        // checked.
        assertTrue(json["events"][0]["data"]["__timestamp"].asLong() > 0)
    }
}
