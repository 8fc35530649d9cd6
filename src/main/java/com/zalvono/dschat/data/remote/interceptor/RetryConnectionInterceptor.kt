/*
 * OkHttp interceptor that reads the per-call result codes from each response through
 * getBasicVoList, turns some of them into typed exceptions, and keeps the banner and auth state of
 * a shared ConnectStatusRepository current. When code 102 or 119 appears, it loads the stored
 * login data and blocks on a connection recovery that may store a new sid. It then closes the
 * first response and retries the request once. Requests that carry the Chat-No-Intercept header
 * skip all of this. Transport failures set a banner error, and relay or SSL failures are converted
 * before they are rethrown.
 */
package com.zalvono.dschat.data.remote.interceptor

import com.google.gson.Gson
import com.zalvono.dschat.data.RecoverConnectionManager
import com.zalvono.dschat.data.account.repository.ConnectStatusRepository
import com.zalvono.dschat.data.exception.ChatAuthException
import com.zalvono.dschat.data.exception.ChatCertificateException
import com.zalvono.dschat.data.exception.ChatNoLicenseException
import com.zalvono.dschat.data.exception.ChatNoPrivilegeException
import com.zalvono.dschat.data.exception.ChatPackageDatabaseMigrateException
import com.zalvono.dschat.data.exception.ChatPackageNotInstallException
import com.zalvono.dschat.data.exception.ChatRelayException
import com.zalvono.dschat.data.exception.ConnectionFailedException
import com.zalvono.dschat.data.exception.IBannerException
import com.zalvono.dschat.data.exception.MeetNotAvailableException
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.ext.closeQuietly
import com.zalvono.sylibx.login.model.LoginData
import com.zalvono.sylibx.login.throwable.LoginRevokedException
import com.zalvono.sylibx.syhttp3.relay.RelayException
import com.zalvono.sylibx.webapi.throwable.WebApiException

import java.net.ConnectException
import java.net.SocketTimeoutException

import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class RetryConnectionInterceptor(
    private val _preferencesHelper: PreferencesHelper,
    private val _recoverConnectionManager: RecoverConnectionManager,
    private val _connectStatusRepository: ConnectStatusRepository,
    gson: Gson,
) : BaseResponseInterceptor(gson) {

    /**
     * These codes raise MeetNotAvailableException only for requests with the Chat-Meet-Api header.
     * Without that header, 105 and 160 fall through to ChatNoPrivilegeException, and 102 or 103
     * raise nothing.
     */
    private val _meetNoApiErrorCodeSet = setOf(102, 103)
    private val _meetNoPermErrorCodeSet = setOf(105, 160)

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        if (request.header("Chat-No-Intercept") != null) {
            return chain.proceed(request)
        }

        // The lambda runs only when the response holds error codes, and it runs before
        // handleApiError. Because both helpers are inline, a successful recovery returns the
        // retry's response straight from intercept, and the first response never reaches
        // handleApiError.
        return proceedAndHandleError(chain, request) { response, errorCodeSet ->
            doRecoverIfNeeded(errorCodeSet) {
                // the connection was recovered, retry the request once
                response.closeQuietly()
                // The retry passes no callback, so a second 102 or 119 cannot start another
                // recovery. This caps the retries at one.
                val newRequest = request.newBuilder().build()
                return proceedAndHandleError(chain, newRequest)
            }
        }
    }

    /**
     * This function must be inline so that the caller's lambda can return from intercept.
     */
    private inline fun proceedAndHandleError(
        chain: Interceptor.Chain,
        request: Request,
        onErrorCodeResponse: (Response, Set<Int>) -> Unit = { _, _ -> }
    ): Response {
        try {
            val response = chain.proceed(request)
            // This is null when the response has no list. An empty list or an all-succeeded list
            // clears the banner. For example, entries with error codes 102 and null give {102}.
            val errorCodeSet = response.getBasicVoList()?.run {
                if (this.all { it.isSucceed }) {
                    clearBannerError()
                }

                this.mapNotNull { it.error?.code }.toSet()
            }

            if (!errorCodeSet.isNullOrEmpty()) {
                onErrorCodeResponse(response, errorCodeSet)

                try {
                    // If this throws, the response is closed so its body is not leaked. The outer
                    // catch then still sees the exception.
                    handleApiError(request, errorCodeSet)
                } catch (ex: Throwable) {
                    response.closeQuietly()
                    throw ex
                }
            }

            return response
        } catch (ex: Throwable) {
            // The outer catch also gets exceptions from handleApiError and from the recovery path.
            // Any that implement IBannerException, or match the other cases in setBannerError, set
            // the banner here.
            setBannerError(ex)
            rethrowIfChatInterceptException(ex)

            throw ex
        }
    }

    private inline fun doRecoverIfNeeded(errorCodeSet: Set<Int>, onRecoverConnectionSent: () -> Unit) {
        // Only codes 102 and 119 trigger recovery. For example, {102, 1112} recovers and retries,
        // while {1112} alone goes to handleApiError.
        val recoverError = errorCodeSet.intersect(setOf(102, 119)).isNotEmpty()

        if (!recoverError) {
            return
        }

        // if it's a fatal error, stop recovering connection
        rethrowCacheIfFatalAuthException()

        val loginData = _preferencesHelper.getLoginData()

        // Missing login data is treated as a revoked login, which caches and throws a
        // ChatAuthException built with code 400.
        if (loginData == null) {
            handleRecoverChatInterceptException(LoginRevokedException())
            return
        }
        // If sendRecoverConnection swallows a failure, the callback still runs and the request is
        // retried anyway.
        sendRecoverConnection(loginData)

        onRecoverConnectionSent()
    }

    /**
     * The order of checks matters. The meet checks come first, so a meet request with code 105
     * gets NoPermission instead of ChatNoPrivilegeException. Codes not listed here throw nothing,
     * and the response is returned.
     */
    private fun handleApiError(request: Request, errorCodeSet: Set<Int>) {
        when {
            isMeetApiError(request, _meetNoApiErrorCodeSet, errorCodeSet) -> {
                throw MeetNotAvailableException.NoApi
            }
            isMeetApiError(request, _meetNoPermErrorCodeSet, errorCodeSet) -> {
                throw MeetNotAvailableException.NoPermission
            }
            errorCodeSet.contains(1112) -> {
                throw ChatNoLicenseException
            }
            errorCodeSet.contains(414) -> {
                throw ChatPackageDatabaseMigrateException
            }
            errorCodeSet.contains(105) ||
                errorCodeSet.contains(160) -> {
                throw ChatNoPrivilegeException
            }
        }
    }

    private fun isMeetApiError(
        request: Request,
        targetCodeSet: Set<Int>,
        errorCodeSet: Set<Int>,
    ): Boolean =
        request.header("Chat-Meet-Api") != null &&
            errorCodeSet.intersect(targetCodeSet).isNotEmpty()

    /**
     * Anything other than a relay or SSL failure falls through, and the caller rethrows the
     * original exception.
     */
    private fun rethrowIfChatInterceptException(ex: Throwable) {
        when (ex) {
            is RelayException -> {
                throw ChatRelayException(ex.errno)
            }

            is SSLHandshakeException,
            is SSLPeerUnverifiedException -> {
                throw ChatCertificateException(ex)
            }

            else -> {}
        }
    }

    /**
     * This reads the exception cached by handleLoginRevoked or handleWebApiException. While a
     * Fatal one stays cached, every 102 or 119 response throws it instead of recovering.
     */
    private fun rethrowCacheIfFatalAuthException() {
        _connectStatusRepository.authException
            .let { e ->
                if (e is ChatAuthException.Fatal) {
                    setBannerError(e)

                    throw e
                }
            }
    }

    private fun sendRecoverConnection(loginData: LoginData) {
        try {
            // This blocks the OkHttp thread until the first emission. An empty completion yields
            // "", and then no sid is stored.
            val sid = _recoverConnectionManager.recoverConnection(loginData)
                .blockingFirst("")

            if (sid.isNotEmpty()) {
                _preferencesHelper.setSid(sid)
            }
        } catch (ex: Throwable) {
            // Only the cause is examined. A failure with no cause, or with an unhandled cause, is
            // swallowed, and the retry still goes ahead.
            ex.cause?.let { handleRecoverChatInterceptException(it) }
        }
    }

    /**
     * Timeouts and refused connections become a generic ConnectionFailedException. Exceptions of
     * other types leave the current banner unchanged.
     */
    private fun setBannerError(ex: Throwable) {
        when (ex) {
            is SocketTimeoutException,
            is ConnectException -> _connectStatusRepository.bannerException = ConnectionFailedException()
            is RelayException ->
                _connectStatusRepository.bannerException = ChatRelayException(ex.errno)
            is IBannerException -> _connectStatusRepository.bannerException = ex
            else -> {
            }
        }
    }

    private fun clearBannerError() {
        _connectStatusRepository.bannerException = null
    }

    /**
     * ChatPackageNotInstallException propagates unchanged. A revoked login or a WebApiException
     * becomes a cached auth exception, and anything else is ignored.
     */
    private fun handleRecoverChatInterceptException(ex: Throwable) {
        when (ex) {
            is ChatPackageNotInstallException -> throw ex
            is LoginRevokedException -> handleLoginRevoked(ex)
            is WebApiException -> handleWebApiException(ex)
            else -> return
        }
    }

    private fun handleLoginRevoked(ex: LoginRevokedException) {
        // The exception is cached so that later recoveries can rethrow it through
        // rethrowCacheIfFatalAuthException when it is Fatal.
        val exception = ChatAuthException.newInstance(400)

        setBannerError(exception)

        _connectStatusRepository.authException = exception

        throw exception
    }

    private fun handleWebApiException(ex: WebApiException) {
        // The server's error code selects the ChatAuthException variant. That variant is cached
        // the same way as for a revoked login.
        val exception = ChatAuthException.newInstance(ex.code)

        setBannerError(exception)

        _connectStatusRepository.authException = exception

        throw exception
    }
}
