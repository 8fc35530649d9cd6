/*
 * Keeps one socket.io socket for the base URL in the stored login data and replaces it when that
 * URL changes. getOrRenewSocket parses the URL on the IO dispatcher and returns the cached socket
 * if its recorded URL matches. Otherwise slowPathProvideSocket takes the mutex, checks again,
 * disconnects the old socket and stores a new one built by provideNewSocket. The state flow holds
 * the URL and the socket together, so a match is judged against the URL that socket was made for.
 */
package com.zalvono.dschat.data.remote.socket

import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.ext.applyCommon
import com.zalvono.dschat.ext.createSocket
import com.zalvono.dschat.ext.offAllAndDisconnect
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.dschat.util.LoggerUtil
import com.zalvono.dschat.util.UrlUtil
import io.socket.client.IO
import io.socket.client.Socket
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

@UserScope
class SocketProvider @Inject constructor(
    private val _preferencesHelper: PreferencesHelper,
    private val _okHttpClient: OkHttpClient
) {

    companion object {
        private val TAG = SocketProvider::class.simpleName ?: ""
    }

    private val _mutex = Mutex()

    private data class SocketData(val realUrl: HttpUrl, val socket: Socket)

    private val _socketDataStateFlow = MutableStateFlow<SocketData?>(null)

    val socket get() = _socketDataStateFlow.value?.socket

    /**
     * Returns null after logging when no login base URL is stored or any step throws; cancellation
     * is rethrown so the coroutine still cancels.
     */
    suspend fun getOrRenewSocket(): Socket? {
        return withContext(Dispatchers.IO) {
            try {
                val newRealUrl = _preferencesHelper.loginData?.baseUrl?.let {
                    UrlUtil.parseRealUrl(it, false)
                } ?: throw IllegalArgumentException(Unit.toString())

                validateSocket(_socketDataStateFlow.value, newRealUrl) ?: slowPathProvideSocket(newRealUrl)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                LoggerUtil.e("$TAG acquireSocketIfNeeded failed", e)
                null
            }
        }
    }

    /**
     * Yields the socket only when it was built for an equal parsed URL, so a changed base URL
     * forces a new socket.
     */
    private fun validateSocket(socketData: SocketData?, newRealUrl: HttpUrl): Socket? {
        return socketData?.socket?.takeIf { socketData.realUrl == newRealUrl }
    }

    private suspend fun slowPathProvideSocket(newRealUrl: HttpUrl): Socket {
        _mutex.withLock {
            // Checked again under the lock because another caller may have replaced the socket
            // while this one waited.
            validateSocket(_socketDataStateFlow.value, newRealUrl)?.let {
                return it
            }
            _socketDataStateFlow.value?.socket?.offAllAndDisconnect()
            return provideNewSocket(newRealUrl).also { socket ->
                _socketDataStateFlow.value = SocketData(newRealUrl, socket)
            }
        }
    }

    private suspend fun provideNewSocket(newRealUrl: HttpUrl) = withContext(Dispatchers.IO) {
        val opts = IO.Options().applyCommon(
            newRealUrl.encodedPath + "synochatplus/socket.io",
            "client=mobile",
            _okHttpClient
        )
        opts.createSocket(newRealUrl)
    }

}
