/*
 * Ties one meeting's Socket.IO connection to cleanup of the call service.
 * setSocketListenerAndConnect registers the handlers and then connects, and dispose detaches them
 * again. Four server events (notifyCallConnected, notifyMeetingStart, disconnectedByServer,
 * notifyMeetingEnd) each launch cleanupCallService for _meetingId. A connect_error whose reason
 * carries code 12032 or 12033 does the same. The handlers keep the scope passed in and launch into
 * it whenever an event arrives.
 */
package com.zalvono.dschat.data.remote.socket

import android.content.Context
import android.util.Log
import com.zalvono.dschat.ext.applyTransportListeners
import com.zalvono.dschat.ext.offAllListeners
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.util.LoggerUtil
import io.socket.client.Socket
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MeetingSocketManager(
    @ApplicationContext private val _appContext: Context,
    private val _socket: Socket,
    private val _meetingId: String,
) {

    companion object {
        private val TAG = MeetingSocketManager::class.simpleName.orEmpty()

        // connect_error 訊息中帶回的錯誤碼（格式：`[12032]`）。
        // 遇到這兩種錯誤時，client 主動清理 CallService。
        private const val ERROR_CODE_CALL_ALREADY_CONNECTED = 12032
        private const val ERROR_CODE_CALL_ALREADY_ENDED = 12033
        /**
         * Captures the first bracketed run of digits; for "denied [12033]" group 1 is "12033".
         */
        private val SERVER_ERROR_CODE_REGEX = Regex("""\[(\d+)]""")
    }

    private val _socketEventHandler = MeetSocketEventHandler(_appContext)

    /**
     * 監聽會議級 socket 事件並 `connect()`，連線成功後呼叫 [onSocketConnected]。
     *
     * `setSocketListenerAndConnect` 結束代表「已經發起 connect」而非「已連線」；
     * [onSocketConnected] 是**真正**的連線成功時點。
     */
    fun setSocketListenerAndConnect(
        scope: CoroutineScope,
        onSocketConnected: () -> Unit = {},
    ) {
        // Runs before any handler is added, so whatever it detaches cannot include the handlers
        // registered below.
        _socket.offAllListeners()
        _socket
            .onAnyIncoming {
                // Argument 0 is taken as the event name and argument 1 as its payload. getOrNull
                // gives null for a missing one, so an event with no payload yields (name, null).
                runCatching { it.map { data -> data?.toString() }.let { list -> list.getOrNull(0) to list.getOrNull(1) } }
                    .onSuccess { (event, msg) ->
                        Log.e(TAG, "$event: $msg")
                        when (event) {
                            "notifyCallConnected",
                            "notifyMeetingStart",
                            "disconnectedByServer",
                            "notifyMeetingEnd",
                            -> launchCleanupCallService(scope)
                        }
                    }
                    .onFailure {
                        if (it is CancellationException) throw it
                        LoggerUtil.e("$TAG onAnyIncoming", it)
                    }
            }
            .once("connect") {
                // Registered with once, so this callback runs on the first connect only and later
                // reconnects do not call it again.
                onSocketConnected()
            }
            .on("connect_error") { args ->
                handleConnectError(scope, args)
            }
        _socket.io().applyTransportListeners(
            { Log.e(TAG, "meet socket reconnected") },
            { args -> Log.e(TAG, "meet socket error: ${args.joinToString { it?.toString().orEmpty() }}") },
        )
        _socket.connect()
    }

    private fun launchCleanupCallService(scope: CoroutineScope) {
        // Every trigger launches its own coroutine, so duplicate events cause repeated cleanup
        // calls for the same meeting. A CancellationException is rethrown so the scope's
        // cancellation still propagates, while other failures are only logged.
        scope.launch {
            runCatching {
                _socketEventHandler.cleanupCallService(_meetingId)
            }.onFailure {
                if (it is CancellationException) throw it
                LoggerUtil.e("$TAG launchCleanupCallService failed: $_meetingId", it)
            }
        }
    }

    private fun handleConnectError(scope: CoroutineScope, args: Array<out Any?>) {
        val reason = args.joinToString { it?.toString().orEmpty() }
        Log.e(TAG, "connect_error: $reason")
        // A joined reason "Error, [12032]" yields 12032 and triggers cleanup. A reason with no
        // brackets, non-digits inside them, or a number beyond Int range yields null, and nothing
        // happens.
        val code = SERVER_ERROR_CODE_REGEX.find(reason)
            ?.groupValues
            ?.getOrNull(1)
            ?.toIntOrNull()
        when (code) {
            ERROR_CODE_CALL_ALREADY_CONNECTED,
            ERROR_CODE_CALL_ALREADY_ENDED,
            -> launchCleanupCallService(scope)
        }
    }

    fun dispose() {
        // Only detaches listeners; the socket itself is not disconnected here.
        _socket.offAllListeners()
    }
}
