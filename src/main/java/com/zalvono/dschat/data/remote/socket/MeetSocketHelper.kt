/*
 * Sets up and tears down one socket connection per meeting for the user scope. The host URL comes
 * from the stored preference, or else it is derived from the fetched meeting room link and saved.
 * Login cookies are re-hosted onto that URL, then a MeetingSocketManager is built and kept in a
 * map by meeting id. connect and remove change the map only while holding one mutex, so calls for
 * any meeting run one at a time. A stored host gets a timed connect and, if that fails, one
 * refetch and an untimed connect.
 */
package com.zalvono.dschat.data.remote.socket

import android.content.Context
import android.util.Log

import com.zalvono.dschat.data.account.entry.MeetEntry
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.injection.qualifier.UserCoroutineScope
import com.zalvono.dschat.injection.scope.UserScope

import java.util.concurrent.CancellationException

import javax.inject.Inject

import kotlin.coroutines.resume
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

@UserScope
class MeetSocketHelper @Inject constructor(
    @param:ApplicationContext
    private val _appContext: Context,
    @param:UserCoroutineScope
    private val _userCoroutineScope: CoroutineScope,
    private val _meetSocketProvider: MeetSocketProvider,
    private val _preferencesHelper: PreferencesHelper,
    private val _meetCookieReHoster: MeetCookieReHoster,
    private val _meetEntry: MeetEntry,
) {
    /**
     * Holds at most one manager per meeting id; it is read and written only inside mapMutex, which
     * connect and remove hold.
     */
    private val managerMap = mutableMapOf<String, MeetingSocketManager>()
    private val mapMutex = Mutex()

    /**
     * Exists means the host came from preferences, RetrySucceed means it was just fetched and
     * saved, and RetryFailed means no host could be derived. connect gives a second chance only to
     * Exists, because a stored host may be stale.
     */
    private sealed interface MeetHostUrlState {
        data class Exists(val meetHostUrl: HttpUrl) : MeetHostUrlState
        data class RetrySucceed(val meetHostUrl: HttpUrl) : MeetHostUrlState
        data object RetryFailed : MeetHostUrlState
    }

    /**
     * This method uses a mutex to prevent race conditions when multiple concurrent calls happen.
     *
     * If cancellation happens, it cleans up the connection for `meetingId` and rethrows.
     * Any other failure is logged and the connection is cleaned up as well.
     */
    suspend fun connect(meetingId: String) {
        // If another call is active, this one waits here.
        // If a call was just waiting and got cancelled while here, withLock will throw
        // CancellationException.
        mapMutex.withLock {
            try {
                // Example: a valid stored host yields Exists and a timed connect. An unparsable
                // preference leads to a fetch, and a fetched host yields RetrySucceed and an
                // untimed connect.
                when (val meetHostUrlState = getOrFetchMeetHostUrl(meetingId)) {
                    is MeetHostUrlState.Exists -> {
                        val meetHostUrl = meetHostUrlState.meetHostUrl
                        val socketManager = acquireNewSocketManager(meetingId, meetHostUrl)
                        // On timeout, awaitConnection has already disposed the manager and removed
                        // the socket, so the retry starts with no entry for this meeting.
                        val success = awaitConnection(socketManager, meetingId)
                        if (!success) {
                            // fetchMeetHubHostUrl never returns Exists; that branch is only there
                            // to make the when exhaustive.
                            when (val retryMeetHostUrlState = fetchMeetHubHostUrl(meetingId)) {
                                is MeetHostUrlState.RetrySucceed -> {
                                    acquireNewSocketManagerAndConnect(
                                        meetingId = meetingId,
                                        meetHostUrl = retryMeetHostUrlState.meetHostUrl,
                                    )
                                }
                                // Skip socket retrying process.
                                is MeetHostUrlState.Exists,
                                MeetHostUrlState.RetryFailed,
                                -> return
                            }
                        }
                    }
                    is MeetHostUrlState.RetrySucceed -> {
                        // A freshly fetched host is connected without waiting, so no further
                        // refetch is attempted.
                        acquireNewSocketManagerAndConnect(
                            meetingId = meetingId,
                            meetHostUrl = meetHostUrlState.meetHostUrl,
                        )
                    }
                    MeetHostUrlState.RetryFailed -> return
                }
            } catch (e: CancellationException) {
                // If an exception relating to cancellation is thrown,
                // we need to re-throw it so that the owning coroutine can be properly cancelled.
                Log.e(TAG, "$TAG connect: interrupted for $meetingId")
                cleanupConnection(meetingId) // Clean up as well
                throw e
            } catch (e: Throwable) {
                // Other failures are logged but not rethrown, so the caller returns normally with
                // no connection left behind.
                Log.e(TAG, "$TAG connect: failed to establish or set up socket for $meetingId", e)
                cleanupConnection(meetingId) // Clean up the manager we just created
            }
        }
    }

    private suspend fun acquireNewSocketManager(
        meetingId: String,
        meetHostUrl: HttpUrl,
    ): MeetingSocketManager {
        // Cookies are re-hosted before the socket for that host is obtained from the provider.
        _meetCookieReHoster.reHostLoginCookiesOnto(meetHostUrl)
        val socketManager =
            MeetingSocketManager(
                _appContext,
                _meetSocketProvider.getOrCreateSocket(meetingId, meetHostUrl),
                meetingId,
            )
        // The assignment overwrites any manager already stored for this meeting.
        managerMap[meetingId] = socketManager
        return socketManager
    }

    private suspend fun acquireNewSocketManagerAndConnect(
        meetingId: String,
        meetHostUrl: HttpUrl,
    ) {
        val socketManager = acquireNewSocketManager(meetingId, meetHostUrl)
        socketManager.setSocketListenerAndConnect(_userCoroutineScope)
    }

    private suspend fun fetchMeetHubHostUrl(meetingId: String): MeetHostUrlState {
        val url =
            _meetEntry
                .fetchMeetingRoomLink(meetingId)
                .getOrNull()
                ?.newBuilder()
                ?.encodedPath("/")
                ?.query(null)
                ?.fragment(null)
                ?.build()
        return if (url != null) {
            _preferencesHelper.meetHostUrl = url.toString()
            MeetHostUrlState.RetrySucceed(meetHostUrl = url)
        } else {
            MeetHostUrlState.RetryFailed
        }
    }

    private suspend fun getOrFetchMeetHostUrl(meetingId: String): MeetHostUrlState {
        // A stored value that does not parse as an HTTP or HTTPS URL gives null and triggers a
        // fetch.
        val url = _preferencesHelper.meetHostUrl.toHttpUrlOrNull()
        return if (url != null) {
            MeetHostUrlState.Exists(meetHostUrl = url)
        } else {
            fetchMeetHubHostUrl(meetingId)
        }
    }

    suspend fun remove(meetingId: String) {
        // Takes the same mutex as connect, so removal waits for any connect in progress.
        mapMutex.withLock {
            cleanupConnection(meetingId)
        }
    }

    /**
     * Waits for the socket connection to establish within a timeout.
     *
     * @return `true` if the connection was established, `false` otherwise.
     */
    private suspend fun awaitConnection(
        socketManager: MeetingSocketManager,
        meetingId: String,
    ): Boolean {
        return try {
            withTimeout(SOCKET_CONNECT_TIMEOUT) {
                // The callback given to setSocketListenerAndConnect resumes the wait. If three
                // seconds pass first, withTimeout throws TimeoutCancellationException, which is
                // handled below rather than reaching connect's cancellation branch.
                suspendCancellableCoroutine { continuation ->
                    socketManager.setSocketListenerAndConnect(_userCoroutineScope) {
                        continuation.resume(Unit)
                    }
                }
            }
            true
        } catch (e: TimeoutCancellationException) {
            Log.e(TAG, "awaitConnection failed: ", e)
            cleanupConnection(meetingId)
            false
        }
    }

    /**
     * Callers must already hold mapMutex. With no stored manager, dispose is skipped but the
     * provider is still told to remove the socket.
     */
    private fun cleanupConnection(meetingId: String) {
        managerMap.remove(meetingId)?.dispose()
        _meetSocketProvider.removeSocket(meetingId)
    }

    companion object {
        /**
         * Falls back to an empty tag when the class has no simple name.
         */
        private val TAG = MeetSocketHelper::class.simpleName ?: ""

        private val SOCKET_CONNECT_TIMEOUT = 3.toDuration(DurationUnit.SECONDS)
    }
}
