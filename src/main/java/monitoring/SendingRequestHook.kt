package monitoring

import io.ktor.client.HttpClient
import io.ktor.client.plugins.api.ClientHook
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.HttpSendPipeline
import io.ktor.util.pipeline.PipelineContext

/**
 * Hook that calls its handler in the State phase of the send pipeline, just before the request is
 * sent, with the request whose body is the content to send.
 */
internal object SendingRequestHook :
    ClientHook<suspend SendingRequestHook.SendingRequestContext.(request: HttpRequestBuilder) -> Unit> {

    override fun install(
        client: HttpClient,
        handler: suspend SendingRequestContext.(request: HttpRequestBuilder) -> Unit
    ) {
        client.sendPipeline.intercept(HttpSendPipeline.State) { handler(SendingRequestContext(this), context) }
    }

    class SendingRequestContext(private val context: PipelineContext<Any, HttpRequestBuilder>) {
        /**
         * Continues the pipeline with [content] as what is sent.
         */
        suspend fun proceedWith(content: Any) {
            context.proceedWith(content)
        }
    }
}
