// Stand-in for the maker's web API library (sylib.syapi.webapi.request): a web API request and its
// form body, `api`, `method`, `version` (capped to what the server offers), then the parameters.
package com.zalvono.sylib.syapi.webapi.request

import com.zalvono.sylib.syapi.webapi.net.ApiRetriever
import com.zalvono.sylib.syapi.webapi.net.exceptions.NoApiException
import okhttp3.FormBody
import okhttp3.RequestBody

open class ApiRequest(
    val apiName: String,
    val method: String,
    val version: Int,
    val params: Map<String, String> = emptyMap(),
)

class ApiRequestInterpreter(private val retriever: ApiRetriever) {

    @Throws(NoApiException::class)
    fun generateRequestBody(request: ApiRequest): RequestBody {
        val api = try {
            retriever.retrieve(request.apiName)
        } catch (e: RuntimeException) {
            throw NoApiException(request.apiName)
        }
        val version = request.version.coerceIn(api.minVersion, maxOf(api.minVersion, api.maxVersion))
        return FormBody.Builder().apply {
            add("api", request.apiName)
            add("method", request.method)
            add("version", version.toString())
            request.params.forEach { (k, v) -> add(k, v) }
        }.build()
    }
}
