/*
 * Wraps the Meet web APIs for a user session: each call looks up the API path through ApiManager,
 * sends a request through WebApiService, validates the response and pulls out one value. The value
 * is a link, a meeting id, a success flag or slot availability. The suspend methods turn the Rx
 * call into a suspension with awaitSuspend and return a Result from runCatchingCancellable, so
 * failures come back as values but cancellation still propagates. The Observable methods go
 * through sendValidatedApi, which emits an error when the extracted value is null. A one-on-one
 * meeting is created first, and its returned id then feeds getJoinMeetingLink.
 */
package com.zalvono.dschat.data.account.entry

import android.util.Log
import com.zalvono.dschat.data.ApiManager
import com.zalvono.dschat.data.exception.ApiException
import com.zalvono.dschat.data.model.meet.MeetingLink
import com.zalvono.dschat.data.remote.WebApiService
import com.zalvono.dschat.data.remote.api.MeetMeeting
import com.zalvono.dschat.data.remote.api.MeetMeetingServiceLink
import com.zalvono.dschat.data.vo.BasicVo
import com.zalvono.dschat.ext.validate
import com.zalvono.dschat.injection.scope.UserScope
import io.reactivex.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

@UserScope
class MeetEntry @Inject constructor(
    private val _webApiService: WebApiService,
    private val _apiManager: ApiManager
) {
    companion object {
        /**
         * Falls back to an empty tag when the class has no simple name.
         */
        private val TAG = MeetEntry::class.simpleName ?: ""
    }

    /**
     * Sends the "get_create_link" operation and parses the returned link; a lookup, network,
     * validation or parsing failure all come back as a failed Result.
     */
    suspend fun fetchMeetHostUrl(): Result<HttpUrl> = runCatchingCancellable {
        // getOrThrow rethrows a failed lookup, and [0] throws on an empty list;
        // runCatchingCancellable turns both into a failed Result.
        val api = _apiManager.getApis("SYNO.Meet.Service.Link").getOrThrow()[0]
        val data = _webApiService.sendMeetingServiceLinkApi(
            path = api.path,
            meetMeetingServiceLink = MeetMeetingServiceLink("get_create_link", 1)
        ).awaitSuspend().validate("SYNO.Meet.Service.Link") { e ->
            Log.e(TAG, "fetchMeetHostUrl failed: ", e)
        }.data

        // toHttpUrlOrNull gives null for a string that is not a valid http or https URL, so an
        // unparsable link fails with IllegalArgumentException just like a missing one.
        requireNotNull(data?.link?.toHttpUrlOrNull()) {
            "Meet service link is null"
        }
    }

    /**
     * Requesting the "link" additional field is what fills data.additional.link, which is read
     * below.
     */
    suspend fun fetchMeetingRoomLink(meetingId: String): Result<HttpUrl> = runCatchingCancellable {
        val api = _apiManager.getApis("SYNO.Meet.Meeting").getOrThrow()[0]
        val data = _webApiService.sendMeetingApi(
            path = api.path,
            meetMeeting = MeetMeeting.get(
                version = MeetMeeting.VERSION_1,
                id = meetingId,
                additional = listOf("link")
            )
        ).awaitSuspend().validate("SYNO.Meet.Meeting") { e ->
            Log.e(TAG, "fetchMeetingRoomLink failed: ", e)
        }.data

        requireNotNull(data?.additional?.link?.toHttpUrlOrNull()) {
            "Meet hub host URL is null"
        }
    }

    /**
     * Lookup failure becomes an Observable error instead of a thrown exception, and hostUid is the
     * other user's id rather than the caller's; the create response's data.id must be non-null or
     * the stream errors before the join-link call.
     */
    fun getOneOnOneCreateMeetingLink(
        meetingName: String,
        webhookId: String,
        channelId: Int,
        otherUserDsmUid: Long,
    ): Observable<MeetingLink> = _apiManager.getApis("SYNO.Meet.Meeting").fold(
        onSuccess = { apis ->
            sendValidatedApi(
                api = "SYNO.Meet.Meeting",
                operationName = "getOneOnOneCreateMeetingLink",
                sendApi = _webApiService::sendMeetingApi,
                apiPath = apis[0].path,
                request = MeetMeeting.create(
                    version = MeetMeeting.VERSION_1,
                    meetingName = meetingName,
                    meetingType = 2,
                    hostUid = otherUserDsmUid,
                    webhookId = webhookId,
                    channelId = channelId,
                ),
                extractValue = { response -> response.data?.id }
            ).flatMap { meetingId ->
                getJoinMeetingLink(meetingId)
            }
        },
        onFailure = { Observable.error(it) }
    )

    /**
     * Builds the create-link request lazily and maps the response through
     * MeetingLink.newInstanceOrNull, so a null result errors the stream.
     */
    fun getNormalTypeCreateMeetingLink(
        meetingName: String,
        webhookId: String,
        channelId: Int
    ): Observable<MeetingLink> = internalFetchMeetingRoomLink(
        serviceApiKey = "SYNO.Meet.Service.Link",
        serviceApiOperationName = "getNormalTypeCreateMeetingLink",
        requestGenerator = {
            MeetMeetingServiceLink.getCreateLink(
                version = MeetMeetingServiceLink.VERSION_1,
                meetingName = meetingName,
                webhookId = webhookId,
                channelId = channelId
            )
        },
        sendApi = _webApiService::sendMeetingServiceLinkApi,
        onSuccessHandler = MeetingLink::newInstanceOrNull
    )

    /**
     * Same path as getNormalTypeCreateMeetingLink, but asks for a join link for an existing
     * meeting id.
     */
    fun getJoinMeetingLink(meetingId: String): Observable<MeetingLink> = internalFetchMeetingRoomLink(
        serviceApiKey = "SYNO.Meet.Service.Link",
        serviceApiOperationName = "getJoinMeetingLink",
        requestGenerator = {
            MeetMeetingServiceLink.getJoinLink(
                version = MeetMeetingServiceLink.VERSION_1,
                meetingId = meetingId
            )
        },
        sendApi = _webApiService::sendMeetingServiceLinkApi,
        onSuccessHandler = MeetingLink::newInstanceOrNull
    )

    fun endMeetingRoom(meetingId: String): Observable<Boolean> {
        // Uses the indexed lookup rather than getApis, so a missing API yields a noSuchApi error.
        val api = _apiManager["SYNO.Meet.Meeting"]
            ?: return Observable.error(ApiException.noSuchApi("SYNO.Meet.Meeting"))
        val meeting = MeetMeeting.end(
            version = MeetMeeting.VERSION_1,
            id = meetingId
        )
        return sendValidatedApi(
            api = "SYNO.Meet.Meeting",
            operationName = "endMeetingRoom",
            sendApi = _webApiService::sendMeetingApi,
            apiPath = api.path,
            request = meeting,
            extractValue = { it.isSucceed }
        )
    }

    /**
     * Returns whether the server reports a free connection slot; a missing hasAvailableSlot
     * becomes a failed Result.
     */
    suspend fun sendCheckConnectionLimit(): Result<Boolean> = runCatchingCancellable {
        val api = _apiManager.getApis("SYNO.Meet.Meeting").getOrThrow()[0]
        val data = _webApiService.sendMeetingApiCheckConnectionLimit(
            path = api.path,
            meetMeeting = MeetMeeting.checkConnectionLimit(
                version = MeetMeeting.VERSION_1
            )
        ).awaitSuspend().validate("SYNO.Meet.Meeting") { e ->
            Log.e(TAG, "sendCheckConnectionLimit failed: ", e)
        }.data

        data?.hasAvailableSlot ?: throw IllegalArgumentException("hasAvailableSlot is null")
    }

    // Like runCatching, but lets coroutine cancellation propagate.
    private inline fun <T> runCatchingCancellable(block: () -> T): Result<T> = try {
        Result.success(block())
    } catch (e: CancellationException) {
        // Rethrown so a cancelled coroutine stops instead of reporting the cancellation as an
        // ordinary failure Result.
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    // Awaits the first item on the IO dispatcher and disposes the subscription when cancelled.
    private suspend fun <T : Any> Observable<T>.awaitSuspend(): T = withContext(Dispatchers.IO) {
        // firstOrError makes an Observable that completes without items fail with
        // NoSuchElementException rather than hang.
        suspendCancellableCoroutine { cont ->
            val disposable = this@awaitSuspend.firstOrError().subscribe(
                { cont.resume(it) },
                { cont.resumeWithException(it) }
            )
            cont.invokeOnCancellation { disposable.dispose() }
        }
    }

    /**
     * Shared by the service-link methods: requestGenerator runs only once the API is found, and a
     * missing API becomes a noSuchApi error.
     */
    private fun <T, R> internalFetchMeetingRoomLink(
        serviceApiKey: String,
        serviceApiOperationName: String,
        requestGenerator: () -> T,
        sendApi: (String, T) -> Observable<R>,
        onSuccessHandler: (R) -> MeetingLink?
    ): Observable<MeetingLink> = _apiManager[serviceApiKey]?.let { api ->
        sendValidatedApi(
            api = serviceApiKey,
            operationName = serviceApiOperationName,
            sendApi = sendApi,
            apiPath = api.path,
            request = requestGenerator.invoke(),
            extractValue = onSuccessHandler
        )
    } ?: Observable.error(ApiException.noSuchApi(serviceApiKey))

    /**
     * Responses that are not BasicVo skip validation; an exception thrown inside map, including
     * from requireNotNull, is delivered as the Observable's onError.
     */
    private fun <T, R, V> sendValidatedApi(
        api: String,
        operationName: String,
        sendApi: (String, T) -> Observable<R>,
        apiPath: String,
        request: T,
        extractValue: (R) -> V?
    ): Observable<V> = sendApi(apiPath, request).map { response ->
        if (response is BasicVo) response.validate(api) { Log.e(TAG, "$operationName() failed: ", it) }
        // Turns a null extracted value into an IllegalArgumentException naming the operation, so
        // callers never receive null items.
        requireNotNull(extractValue(response)) { "$operationName(): extracted value is null" }
    }

}
