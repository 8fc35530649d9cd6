/*
 * Keeps one Socket.IO client per meeting ID in a concurrent map. getOrCreateSocket returns the
 * cached socket or builds one from the Meet URL with shared OkHttp settings, and removeSocket
 * drops it and detaches its listeners. Creation failures are logged and turned into an
 * IllegalArgumentException, while cancellation is rethrown unchanged.
 */
package com.zalvono.dschat.data.remote.socket

import com.zalvono.dschat.ext.applyCommon
import com.zalvono.dschat.ext.createSocket
import com.zalvono.dschat.ext.offAllListeners
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.dschat.util.LoggerUtil
import io.socket.client.IO
import io.socket.client.Socket
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

@UserScope
class MeetSocketProvider @Inject constructor(
    private val _okHttpClient: OkHttpClient,
) {

    private val _socketMap = ConcurrentHashMap<String, Socket>()

    /**
     * If two threads race past the cache check, getOrPut returns whichever socket reached the map
     * first, so both callers get the same instance.
     */
    fun getOrCreateSocket(
        meetingId: String,
        meetHostUrl: HttpUrl,
    ): Socket = _socketMap[meetingId] ?: runCatching {
        provideNewSocket(
            meetHostUrl = meetHostUrl,
            meetingId = meetingId,
        )
    }
        .onFailure { e ->
            if (e is CancellationException) throw e
            LoggerUtil.e("$TAG getNewSocket failed", e)
        }
        .getOrNull()
        ?.let { _socketMap.getOrPut(meetingId) { it } }
        ?: throw IllegalArgumentException("Failed to create new socket for meeting: $meetingId")

    fun removeSocket(meetingId: String) {
        // A missing ID makes remove return null, so nothing happens.
        _socketMap.remove(meetingId)?.apply { this.offAllListeners() }
    }

    private fun provideNewSocket(
        meetHostUrl: HttpUrl,
        meetingId: String,
    ): Socket {
        // A Meet URL with path "/meet" and meeting ID "abc" gives path "/meet/chamber/socket.io"
        // and query "roomId=abc&callRingingOnly=true".
        val opts = IO.Options().applyCommon(
            path = "${meetHostUrl.encodedPath}/chamber/socket.io",
            query = "roomId=$meetingId&$QUERY_CALL_RINGING_ONLY",
            okHttpClient = _okHttpClient,
        ).apply {
            // Sends the full Meet URL as the referer header.
            this.extraHeaders = mapOf(REFERER to listOf(meetHostUrl.toString()))
        }

        return opts.createSocket(meetHostUrl)
    }

    companion object {
        private val TAG = MeetSocketProvider::class.simpleName.orEmpty()
        private const val QUERY_CALL_RINGING_ONLY = "callRingingOnly=true"
        private const val REFERER = "referer"
    }
}
