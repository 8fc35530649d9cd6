/*
 * Keeps the latest socket, API, auth-error and banner-error states for a user session in state
 * flows, and lets callers read or write each current value. The setters and var properties push
 * new values, and collectors watch the read-only StateFlow views. totalNetworkConnectStatusFlow
 * merges the API, socket, device-network and banner-error values into one
 * TotalNetworkConnectStatus. It emits again whenever any of the four sources changes. Both status
 * flows start at Connecting and both error flows start at null.
 */
package com.zalvono.dschat.data.account.repository

import android.util.Log
import com.zalvono.dschat.data.ConnectionStateManager
import com.zalvono.dschat.data.exception.ChatAuthException
import com.zalvono.dschat.data.exception.IBannerException
import com.zalvono.dschat.data.model.connectstatus.ApiConnectStatus
import com.zalvono.dschat.data.model.connectstatus.SocketConnectStatus
import com.zalvono.dschat.data.model.connectstatus.TotalNetworkConnectStatus
import com.zalvono.dschat.injection.scope.UserScope
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn

@UserScope
class ConnectStatusRepository @Inject constructor(
    private val _connectionStateManager: ConnectionStateManager
) {

    companion object {
        private val TAG: String = ConnectStatusRepository::class.simpleName ?: ""
    }

    /**
     * A StateFlow ignores a write equal to its current value, so setting the same status twice
     * gives collectors only one emission.
     */
    private val _socketConnectStatusStateFlow = MutableStateFlow<SocketConnectStatus>(SocketConnectStatus.Connecting)
    val socketConnectStatusStateFlow: StateFlow<SocketConnectStatus>
        get() = _socketConnectStatusStateFlow.asStateFlow()

    private val _apiConnectStatusStateFlow = MutableStateFlow<ApiConnectStatus>(ApiConnectStatus.Connecting)
    val apiConnectStatusStateFlow: StateFlow<ApiConnectStatus>
        get() = _apiConnectStatusStateFlow.asStateFlow()

    /**
     * Has no public flow of its own; its changes reach collectors only through
     * totalNetworkConnectStatusFlow.
     */
    private val _bannerExceptionStateFlow = MutableStateFlow<IBannerException?>(null)

    private val _authExceptionStateFlow = MutableStateFlow<ChatAuthException?>(null)
    val authExceptionStateFlow: StateFlow<ChatAuthException?>
        get() = _authExceptionStateFlow.asStateFlow()

    /**
     * Writing here emits to authExceptionStateFlow collectors, and assigning null clears the
     * error.
     */
    var authException: ChatAuthException?
        get() = _authExceptionStateFlow.value
        set(exception) {
            _authExceptionStateFlow.value = exception
        }

    var bannerException: IBannerException?
        get() = _bannerExceptionStateFlow.value
        set(exception) {
            _bannerExceptionStateFlow.value = exception
        }

    /**
     * Each read builds a new combined flow, because this is a getter. combine waits until every
     * source has emitted once and then reruns the lambda on any later change. flowOn moves the
     * logging and newInstance work upstream onto the IO dispatcher.
     */
    val totalNetworkConnectStatusFlow: Flow<TotalNetworkConnectStatus>
        get() = combine(
            _apiConnectStatusStateFlow,
            _socketConnectStatusStateFlow,
            _connectionStateManager.deviceNetworkConnectStatusStateFlow,
            _bannerExceptionStateFlow
        ) { api, socket, deviceNetwork, e ->
            Log.i(TAG, "$api, $socket, $deviceNetwork, $e")
            TotalNetworkConnectStatus.newInstance(api, socket, deviceNetwork, e)
        }.flowOn(Dispatchers.IO)

    fun setSocketConnectStatus(status: SocketConnectStatus) {
        _socketConnectStatusStateFlow.value = status
    }

    fun setApiConnectStatus(status: ApiConnectStatus) {
        _apiConnectStatusStateFlow.value = status
    }

    var socketConnectStatus: SocketConnectStatus
        /**
         * The JvmName on both accessors keeps the generated setter from having the same JVM
         * signature as setSocketConnectStatus.
         */
        @JvmName("socketConnectStatusValue") get() = _socketConnectStatusStateFlow.value
        @JvmName("socketConnectStatusValue") set(value) = setSocketConnectStatus(value)

    var apiConnectStatus: ApiConnectStatus
        /**
         * The renaming serves the same purpose here: without it, the setter would collide with
         * setApiConnectStatus.
         */
        @JvmName("apiConnectStatusValue") get() = _apiConnectStatusStateFlow.value
        @JvmName("apiConnectStatusValue") set(value) = setApiConnectStatus(value)
}
