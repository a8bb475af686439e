/*
 * Defines a client hook that runs a handler at the State phase of the receive pipeline. The raw
 * HttpResponse is passed to the handler as the subject. Its context exposes only proceed, which
 * forwards to the wrapped pipeline context.
 */
package monitoring

import io.ktor.client.HttpClient
import io.ktor.client.plugins.api.ClientHook
import io.ktor.client.statement.HttpReceivePipeline
import io.ktor.client.statement.HttpResponse
import io.ktor.util.pipeline.PipelineContext

internal object ResponsePlugin : ClientHook<suspend ResponsePlugin.ResponseContext.(response: HttpResponse) -> Unit> {

    override fun install(client: HttpClient, handler: suspend ResponseContext.(response: HttpResponse) -> Unit) {
        client.receivePipeline.intercept(HttpReceivePipeline.State) { handler(ResponseContext(this), subject) }
    }

    class ResponseContext(private val context: PipelineContext<HttpResponse, Unit>) {
        suspend fun proceed(): Any {
            return context.proceed()
        }
    }
}
