// Stand-in for the maker's web API helper library: posts form-encoded web API calls to
// <baseUrl>/webapi/<path> with an OkHttp client (its cookie jar keeps the session) and unwraps the
// {success, data, error{code}} envelope.
package com.zalvono.sylibx.webapi

import com.zalvono.sylib.syapi.webapi.vos.ApiVo
import com.zalvono.sylibx.webapi.throwable.WebApiException
import java.io.IOException
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

class ConnectionManager(val baseUrl: HttpUrl, val client: OkHttpClient) {

    /** An HTTP base URL was answered from HTTPS (the server redirects). */
    var redirectedToHttps = false
        private set

    /** The SYNO.API.Info map, once [queryAll] has run. */
    var apis: Map<String, ApiVo> = emptyMap()
        private set

    @Throws(IOException::class, WebApiException::class)
    fun queryAll(): Map<String, ApiVo> {
        val data = post("query.cgi", "SYNO.API.Info", "query", 1, mapOf("query" to "all"))
        apis = data.keys().asSequence().associateWith { name ->
            val o = data.getJSONObject(name)
            ApiVo(o.optString("path"), o.optInt("minVersion", 1), o.optInt("maxVersion", 1), o.optString("requestFormat", null))
        }
        return apis
    }

    /** Calls [api] at the highest version the server offers up to [version]. */
    @Throws(IOException::class, WebApiException::class)
    fun request(api: String, method: String, version: Int, params: Map<String, String>): JSONObject {
        val vo = apis[api] ?: throw WebApiException(102)
        return post(vo.path, api, method, version.coerceAtMost(vo.maxVersion), params)
    }

    private fun post(path: String, api: String, method: String, version: Int, params: Map<String, String>): JSONObject {
        val body = FormBody.Builder().add("api", api).add("method", method).add("version", version.toString())
            .apply { params.forEach { (k, v) -> add(k, v) } }.build()
        val url = baseUrl.newBuilder().addPathSegment("webapi").addPathSegment(path).build()
        client.newCall(Request.Builder().url(url).post(body).build()).execute().use { res ->
            if (!res.isSuccessful) throw IOException("HTTP ${res.code}")
            if (res.request.url.isHttps && !url.isHttps) redirectedToHttps = true
            val json = JSONObject(res.body?.string() ?: throw IOException("empty body"))
            if (!json.optBoolean("success")) throw WebApiException(json.optJSONObject("error")?.optInt("code") ?: 100)
            return json.optJSONObject("data") ?: JSONObject()
        }
    }
}
