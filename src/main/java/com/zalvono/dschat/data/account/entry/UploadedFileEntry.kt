/*
 * Uploads, deletes and downloads chat attachments through the SYNO.ChatPlus.UploadedFile web API
 * of the logged-in server. Uploads are built by hand as multipart POSTs on OkHttp, which lets the
 * request body take a progress listener; the JSON reply is parsed with Gson into the server's file
 * id. Deletion goes through WebApiService, thumbnails through StreamService, and full downloads
 * through another raw OkHttp call that hands back the open stream. Each method first looks up an
 * API path in ApiManager, and the requests it builds rest on the base URL stored in the login
 * preferences.
 */
package com.zalvono.dschat.data.account.entry

import android.net.Uri
import android.util.Log
import androidx.core.net.toFile
import com.google.gson.Gson
import com.zalvono.dschat.data.ApiManager
import com.zalvono.dschat.data.exception.ApiException
import com.zalvono.dschat.data.exception.IAlertableException
import com.zalvono.dschat.data.exception.IBannerException
import com.zalvono.dschat.data.exception.UploadFileException
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.remote.StreamService
import com.zalvono.dschat.data.remote.WebApiService
import com.zalvono.dschat.data.remote.api.ChatUploadedFile
import com.zalvono.dschat.data.vo.chat.UploadedFileVo
import com.zalvono.dschat.ext.toObservable
import com.zalvono.dschat.ext.toQueryString
import com.zalvono.dschat.ext.validate
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.dschat.util.SyMultipartBody
import com.zalvono.dschat.util.SyRequestBody
import com.zalvono.dschat.util.UrlUtil
import io.reactivex.Observable
import java.io.InputStream
import javax.inject.Inject
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.internal.headersContentLength

/**
 * Holds only injected collaborators and constants, so instances keep no state between calls.
 */
@UserScope
class UploadedFileEntry @Inject constructor(
        private val _apiManager: ApiManager,
        private val _webApiService: WebApiService,
        private val _streamService: StreamService,
        private val _preferencesHelper: PreferencesHelper,
        private val _okHttpClient: OkHttpClient,
        private val _gson: Gson
) {
    companion object {
        private val TAG = UploadedFileEntry::class.simpleName ?: ""
        /**
         * Multipart field name under which the file bytes are posted.
         */
        private const val ARG_FORM_FILE = "file"
        /**
         * Every upload is sent as raw bytes, whatever the real file type.
         */
        private val STREAM_MEDIA_TYPE = "application/octet-stream".toMediaType()
    }

    fun sendCreateUploadedFile(
            filename: String,
            fileUri: Uri,
            voiceMessageSeconds: Int? = null,
            progressListener: SyRequestBody.ProgressListener = SyRequestBody.ProgressListener { _, _, _ -> }
    ): Observable<Pair<Uri, String>> {
        // toFile() below only accepts file Uris, so other schemes are rejected up front and
        // returned as an error Observable instead of being thrown.
        if (fileUri.scheme != "file") {
            return IllegalArgumentException("Scheme of $fileUri should be file").toObservable()
        }

        // A missing API is reported through the returned Observable, unlike
        // sendDeleteUploadedFile, which throws at call time.
        val api = _apiManager["SYNO.ChatPlus.UploadedFile"] ?: return ApiException.noSuchApi("SYNO.ChatPlus.UploadedFile").toObservable()

        // fromCallable defers reading the base URL and building the request until subscription, so
        // a missing login surfaces as an Observable error.
        return Observable.fromCallable {
            val baseUrl = _preferencesHelper.loginData?.baseUrl ?: throw IllegalArgumentException("sendCreateUploadedFile() failed: baseUrl is null)")
            val url = baseUrl.newBuilder()
                    .addPathSegments("webapi/${api.path}")
                    .addQueryParameter("api", "SYNO.ChatPlus.UploadedFile")
                    .addQueryParameter("method", "create")
                    .addQueryParameter("version", "1")
                    .apply {
                        // With voiceMessageSeconds = 7 the URL gains voice_msg_length=7; with null
                        // the parameter is left out.
                        if (voiceMessageSeconds != null) addQueryParameter("voice_msg_length", voiceMessageSeconds.toString())
                    }
                    .build()
            val fileBody = SyRequestBody.create(STREAM_MEDIA_TYPE, fileUri.toFile(), progressListener)
            val requestBody = SyMultipartBody.Builder()
                    .setType(SyMultipartBody.FORM)
                    .addFormDataPart(ARG_FORM_FILE, filename, fileBody)
                    .build()
            val request = Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build()
            request
        }
                .map { request ->
                    _okHttpClient.newCall(request).execute().use {
                        // Both the response and its reader are closed by use; a null body falls
                        // through to the elvis throw below.
                        it.body?.charStream()?.use { charStream ->
                            val uploadedFileVo = _gson.fromJson(charStream, UploadedFileVo::class.java).validate("SYNO.ChatPlus.UploadedFile") {
                                // A no-permission API error is raised as
                                // UploadFileException.NoPermission; any other error is logged
                                // here.
                                if (it.error == ApiException.CHAT_ERR_NO_PERMISSION) throw UploadFileException.NoPermission
                                else Log.e(TAG, "sendCreateUploadedFile() failed: ", it)
                            }

                            // A reply without a file id fails, and the error mapping below then
                            // reports it as UploadFileException.Network.
                            val fileId = uploadedFileVo.data?.fileId ?: throw IllegalArgumentException("sendCreateUploadedFile() failed: fileId is null")
                            Pair(fileUri, fileId)
                        } ?: throw IllegalArgumentException("sendCreateUploadedFile() failed: response body is null")
                    }
                }
                // Errors that are not shown to the user are reported as network failures
                .onErrorResumeNext { t: Throwable ->
                    Observable.error(if (t is IAlertableException || t is IBannerException) t else UploadFileException.Network)
                }
    }

    /**
     * Throws synchronously when the API is not registered, before any Observable exists, so
     * callers must catch around the call itself.
     */
    fun sendDeleteUploadedFile(fileId: String): Observable<String> {
        val api = _apiManager["SYNO.ChatPlus.UploadedFile"]
                ?: throw ApiException.noSuchApi("SYNO.ChatPlus.UploadedFile")

        return _webApiService.sendWebApiBasic(api.path, ChatUploadedFile.delete(version = ChatUploadedFile.VERSION_1, fileId = fileId))
                .map { basicVo ->
                    basicVo.validate("SYNO.ChatPlus.UploadedFile") {
                        Log.e(TAG, "sendCreateUploadedFile() failed: ", it)
                    }

                    // Emits the id it was given, so the caller can tell which deletion finished.
                    fileId
                }
    }

    /**
     * A failed API lookup becomes an error Observable; otherwise the first registered path is used
     * for the thumbnail request.
     */
    fun fetchSchedulePostThumbnail(fileId: String, type: String): Observable<InputStream> = _apiManager.getApis("SYNO.ChatPlus.UploadedFile")
            .map { streamApis ->
                _streamService.sendUploadedFileApi(streamApis[0].path, ChatUploadedFile.thumbnail(version = ChatUploadedFile.VERSION_1, fileId = fileId, type = type))
                        .map { it.byteStream() }
            }
            .getOrElse { Observable.error(it) }

    /**
     * Returns an empty string when the API, the login data or a valid URL is missing.
     */
    fun getSchedulePostStreamingUrl(fileId: String): String {
        val streamApis = _apiManager.getApis("SYNO.ChatPlus.UploadedFile").getOrNull() ?: return ""
        val api = streamApis[0]
        val baseUrl = _preferencesHelper.loginData?.baseUrl ?: return ""

        // The real server URL is resolved against the stored base's encoded path; newBuilder(link)
        // yields null for an unusable link, hence the safe calls.
        return baseUrl.encodedPath
                .let { UrlUtil.parseRealUrl(baseUrl).newBuilder(it) }
                ?.addPathSegments("webapi/${api.path}")
                ?.build()
                ?.let {
                    // The session id is read from the cookie named id, matched case-insensitively,
                    // and put into the query as sid; without such a cookie sid is null.
                    val cookie = _okHttpClient.cookieJar
                            .loadForRequest(it)
                            .firstOrNull { it.name.equals("id", true) }
                    "${it}?${ChatUploadedFile.getFile(version = ChatUploadedFile.VERSION_1, fileId = fileId, sid = cookie?.value).toJsonObject().toQueryString()}"
                }
                ?: ""
    }

    /**
     * Emits the open body stream with its length; the caller owns the stream and must close it to
     * release the response.
     */
    fun fetchFileAndLength(fileId: String): Observable<Pair<InputStream, Long>> {
        return _apiManager.getApis("SYNO.ChatPlus.Post.File")
                .map { apis ->
                    val api = apis[0]
                    Observable.fromCallable {
                        val baseUrl = _preferencesHelper.loginData?.baseUrl ?: throw IllegalArgumentException("baseUrl is null")
                        val url = baseUrl.newBuilder()
                                .addPathSegments("webapi/${api.path}")
                                .build()
                        val requestBody = FormBody.Builder()
                                .add("api", "SYNO.ChatPlus.UploadedFile")
                                .add("method", "get_file")
                                .add("version", "1")
                                .add("file_id", _gson.toJson(fileId))
                                .build()
                        val request = Request.Builder()
                                .url(url)
                                .post(requestBody)
                                .build()
                        val response = _okHttpClient.newCall(request).execute()
                        // On failure the response is closed here, since only a successful call
                        // hands its body on.
                        if (!response.isSuccessful) {
                            response.close()
                            throw IllegalArgumentException("fetchFileAndLength() failed: HTTP ${response.code}")
                        }
                        val inputStream = response.body?.byteStream() ?: throw IllegalArgumentException("fetchFileAndLength() failed: response body is null")
                        // headersContentLength gives -1 when the response has no Content-Length
                        // header.
                        Pair(inputStream, response.headersContentLength())
                    }
                }
                .getOrElse { Observable.error(it) }
    }
}
