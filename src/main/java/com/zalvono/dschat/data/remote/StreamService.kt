/*
 * Declares the Retrofit HTTP endpoints for uploading post files, avatars and uploaded files and
 * for fetching sticker images, each returning the raw response body as an RxJava Observable. The
 * four POST calls share one URL template and differ only in the body type, while the path argument
 * picks the web API endpoint. Creator assembles the service from a caller's OkHttp client, a
 * Gson-based converter factory and the RxJava2 call adapter.
 */
package com.zalvono.dschat.data.remote

import com.google.gson.Gson
import com.zalvono.dschat.data.remote.api.ChatPostFile
import com.zalvono.dschat.data.remote.api.ChatTeamAvatar
import com.zalvono.dschat.data.remote.api.ChatUploadedFile
import com.zalvono.dschat.data.remote.api.ChatUserAvatar
import com.zalvono.dschat.data.remote.api.converter.ChatApiConverterFactory
import com.zalvono.dschat.util.LoggerUtil
import io.reactivex.Observable
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface StreamService {

    /**
     * The path argument is URL-encoded by default, so a slash inside it becomes %2F rather than an
     * extra segment.
     */
    @POST(WEBAPI_PATH)
    fun sendPostFileApi(@Path("path") path: String, @Body postFile: ChatPostFile): Observable<ResponseBody>

    @POST(WEBAPI_PATH)
    fun sendUserAvatarApi(@Path("path") path: String, @Body avatar: ChatUserAvatar): Observable<ResponseBody>

    @POST(WEBAPI_PATH)
    fun sendTeamAvatarApi(@Path("path") path: String, @Body avatar: ChatTeamAvatar): Observable<ResponseBody>

    @POST(WEBAPI_PATH)
    fun sendUploadedFileApi(@Path("path") path: String, @Body uploadedFile: ChatUploadedFile): Observable<ResponseBody>

    /**
     * With size "small" and name "smile", the request goes to
     * webman/3rdparty/ChatPlus/images/sticker/small/smile.png under the base URL.
     */
    @GET(WEBAPI_STICKER_PATH)
    fun getSticker(@Path("sticker_name") name: String, @Path("size") size: String): Observable<ResponseBody>

    object Creator {

        fun newService(client: OkHttpClient, baseUrl: HttpUrl?, gson: Gson): StreamService {
            val retrofit = Retrofit.Builder()
                .client(client)
                .apply {
                    // A null base URL is only logged here; Retrofit's build() still needs a base
                    // URL and throws when none was set.
                    if (baseUrl == null || this.baseUrl(baseUrl) == null) {
                        LoggerUtil.e(TAG, NullPointerException("baseUrl is null"))
                    }
                }
                .addConverterFactory(ChatApiConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
            return retrofit.create(StreamService::class.java)
        }
    }

    companion object {
        private val TAG = StreamService::class.simpleName ?: ""
        const val WEBAPI_PATH = "webapi/{path}"
        const val WEBAPI_STICKER_PATH = "webman/3rdparty/ChatPlus/images/sticker/{size}/{sticker_name}.png"
    }
}
