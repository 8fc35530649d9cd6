// Stand-in for the maker's push-notification pairing library: a plain request to a push (SNS)
// server URL and its form body.
package com.zalvono.sylib.syapi.sns.request

import com.zalvono.sylib.syapi.sns.response.SnsResponseVo
import okhttp3.FormBody
import okhttp3.RequestBody

open class SnsRequest(val params: Map<String, String> = emptyMap())

class SnsRequestCall<RequestParamsType : SnsRequest, ResponseType : SnsResponseVo>(
    val request: RequestParamsType,
    val returnType: Class<ResponseType>,
)

class SnsRequestInterpreter {
    fun generateRequestBody(call: SnsRequestCall<*, *>): RequestBody =
        FormBody.Builder().apply { call.request.params.forEach { (k, v) -> add(k, v) } }.build()
}
