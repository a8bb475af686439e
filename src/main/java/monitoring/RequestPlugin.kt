/*
 * Defines a client hook that runs a handler at the Parse phase of the response pipeline. The
 * handler gets the call and a context whose proceed continues that pipeline. The monitoring
 * plugin's handler for this hook only proceeds.
 */
package monitoring

import io.ktor.client.HttpClient
import io.ktor.client.call.HttpClientCall
import io.ktor.client.plugins.api.ClientHook
import io.ktor.client.statement.HttpResponseContainer
import io.ktor.client.statement.HttpResponsePipeline
import io.ktor.util.pipeline.PipelineContext

internal object RequestPlugin : ClientHook<suspend RequestPlugin.RequestContext.(call: HttpClientCall) -> Unit> {

    override fun install(client: HttpClient, handler: suspend RequestContext.(call: HttpClientCall) -> Unit) {
        // The wrapper keeps the pipeline context private, so handlers can only proceed.
        client.responsePipeline.intercept(HttpResponsePipeline.Parse) { handler(RequestContext(this), context) }
    }

    class RequestContext(private val context: PipelineContext<HttpResponseContainer, HttpClientCall>) {
        suspend fun proceed(): Any {
            return context.proceed()
        }
    }
}
