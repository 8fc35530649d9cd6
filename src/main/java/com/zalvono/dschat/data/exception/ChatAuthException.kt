package com.zalvono.dschat.data.exception

import com.zalvono.dschat.R

/**
 * Re-login failed with an auth error [code]. Fatal ones stop any further automatic recovery.
 */
sealed class ChatAuthException(val code: Int) : ChatInterceptException("Auth error: $code", null), IBannerException {
    override val bannerMessageResId: Int
        get() = ApiException(AUTH_API, code).resId ?: R.string.error_connect_fail

    sealed class Fatal(code: Int) : ChatAuthException(code) {
        class UserDisabled : Fatal(ApiException.WEBAPI_AUTH_ERR_DISABLED)
        class Denied(code: Int) : Fatal(code)
    }

    class Retryable(code: Int) : ChatAuthException(code)

    companion object {
        private const val AUTH_API = "SYNO.API.Auth"

        /** Too many tries and an unreachable portal port may pass; any other auth code is final. */
        fun newInstance(code: Int): ChatAuthException = when (code) {
            ApiException.WEBAPI_AUTH_ERR_DISABLED -> Fatal.UserDisabled()
            ApiException.WEBAPI_AUTH_ERR_MAX_TRIES,
            ApiException.WEBAPI_AUTH_ERR_PORTAL_PORT_INVALID -> Retryable(code)
            in ApiException.WEBAPI_AUTH_ERR_INVALID..ApiException.WEBAPI_LDAP_ERR_ACCOUNT_LOCKED -> Fatal.Denied(code)
            else -> Retryable(code)
        }
    }
}
