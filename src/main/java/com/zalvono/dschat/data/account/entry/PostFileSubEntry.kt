/*
 * Retrieves attachments of chat posts from the SYNO.ChatPlus.Post.File web API as input streams,
 * or builds a URL to stream one. The three stream fetches look up the API path through the
 * ApiManager and emit an error when it is not registered, then send the request through
 * StreamService. fetchFileAndLength posts the form itself with the OkHttpClient so it can also
 * return Content-Length. URLs are built from the baseUrl in the stored login data.
 */
package com.zalvono.dschat.data.account.entry

import com.google.gson.Gson
import com.zalvono.dschat.data.ApiManager
import com.zalvono.dschat.data.exception.ApiException
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.remote.StreamService
import com.zalvono.dschat.data.remote.api.ChatPostFile
import com.zalvono.dschat.ext.toQueryString
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.dschat.util.UrlUtil
import io.reactivex.Observable
import java.io.InputStream
import kotlin.Pair
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.internal.headersContentLength

@UserScope
class PostFileSubEntry constructor(
        private val _streamService: StreamService,
        private val _okHttpClient: OkHttpClient,
        private val _apiManager: ApiManager,
        private val _preferenceHelper: PreferencesHelper,
        private val _gson: Gson) {

    /**
     * When the API is unknown, a single error is emitted and no request is sent; otherwise the
     * response body is passed on as a raw byte stream.
     */
    fun fetchThumbnail(postId: Long, fileId: String?, type: String): Observable<InputStream> {
        val apiInfo = _apiManager["SYNO.ChatPlus.Post.File"] ?: return Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Post.File"))

        return _streamService.sendPostFileApi(apiInfo.path, ChatPostFile.thumbnail(ChatPostFile.VERSION_1, postId, fileId, type))
                .map { it.byteStream() }
    }

    /**
     * This uses the same lookup and stream mapping as fetchThumbnail, with the post's url put into
     * the request.
     */
    fun fetchOg(postId: Long, url: String): Observable<InputStream> {
        val api = _apiManager["SYNO.ChatPlus.Post.File"] ?: return Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Post.File"))

        return _streamService.sendPostFileApi(api.path, ChatPostFile.og(ChatPostFile.VERSION_1, postId, url))
                .map { it.byteStream() }
    }

    fun fetchFile(postId: Long, fileId: String?): Observable<InputStream> {
        val api = _apiManager["SYNO.ChatPlus.Post.File"] ?: return Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Post.File"))

        return _streamService.sendPostFileApi(api.path, ChatPostFile.get(ChatPostFile.VERSION_1, postId, fileId))
                .map { it.byteStream() }
    }

    /**
     * The request runs only when the inner Observable is subscribed, and it blocks the subscribing
     * thread until the headers arrive.
     */
    fun fetchFileAndLength(postId: Long, fileId: String?): Observable<Pair<InputStream, Long>> {
        return _apiManager.getApis("SYNO.ChatPlus.Post.File")
            .map { apis ->
                val api = apis[0]
                Observable.fromCallable {
                    // Missing login data comes out as an error on the inner Observable rather than
                    // as an exception here.
                    val baseUrl = _preferenceHelper.loginData?.baseUrl ?: throw IllegalArgumentException("baseUrl is null")
                    val url = baseUrl.newBuilder()
                            .addPathSegments("webapi/" + api.path)
                            .build()

                    val body = FormBody.Builder()
                            .add("api", "SYNO.ChatPlus.Post.File")
                            .add("method", "get")
                            .add("version", "1")
                            .add("post_id", postId.toString())
                            .apply {
                                // fileId is sent JSON-encoded, so abc goes out as "abc" with
                                // quotes; a null fileId leaves the field out.
                                fileId?.let { add("file_id", _gson.toJson(it)) }
                            }
                            .build()

                    val request = Request.Builder()
                            .url(url)
                            .post(body)
                            .build()

                    val response = _okHttpClient.newCall(request).execute()
                    // The response is closed before throwing so its connection is released; its
                    // code can still be read after the close.
                    if (!response.isSuccessful) {
                        response.close()
                        throw IllegalArgumentException("fetchFileAndLength() failed: HTTP ${response.code}")
                    }
                    val stream = response.body?.byteStream()
                            ?: throw IllegalArgumentException("fetchFileAndLength() failed: response body is null")
                    // On success the response stays open, so whoever reads the stream must close
                    // it; the length is -1 when the header is missing.
                    stream to response.headersContentLength()
                }
            }
            .getOrElse { Observable.error(it) }
    }

    fun getPostStreamingUrl(postId: Long, fileId: String?): String {
        // Every failure returns an empty string rather than throwing, so callers have to check for
        // it.
        val apiInfo = _apiManager["SYNO.ChatPlus.Post.File"] ?: return ""

        val baseURL = _preferenceHelper.loginData?.baseUrl ?: return ""
        val urlTemplate = UrlUtil.parseRealUrl(baseURL)

        // newBuilder resolves the base URL's encoded path against the template and gives null when
        // that link is malformed.
        val url = urlTemplate.newBuilder(baseURL.encodedPath)?.addPathSegments("webapi/" + apiInfo.path)?.build()
                ?: return ""

        // Session cookie is passed along as a query parameter for streaming
        val sid = _okHttpClient.cookieJar.loadForRequest(url)
                .find { it.name.equals("id", true) }?.value

        // The query is appended after a plain ?, which relies on url having no query of its own.
        return "$url?${ChatPostFile.get(ChatPostFile.VERSION_1, postId, fileId, sid).toJsonObject().toQueryString()}"
    }
}
