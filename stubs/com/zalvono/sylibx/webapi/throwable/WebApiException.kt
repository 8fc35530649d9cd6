// Stand-in for the maker's web API helper library: a failed web API envelope ({success:false,
// error{code}}) and the codes the login flow acts on.
package com.zalvono.sylibx.webapi.throwable

enum class WebApiErrorCode(val code: Int) {
    WEBAPI_ERR_NO_SUCH_API(102),
    WEBAPI_ERR_SID_NOT_FOUND(119),
    WEBAPI_AUTH_ERR_NO_SUCH_ACCOUNT_OR_PASSWORD(400),
    WEBAPI_AUTH_ERR_ACCOUNT_DISABLED(401),
    WEBAPI_AUTH_ERR_OTP_REQUIRED(403),
    WEBAPI_AUTH_ERR_OTP_INVALID(404),
    WEBAPI_AUTH_ERR_OTP_ENFORCED(406),
    WEBAPI_AUTH_ERR_PORTAL_PORT_INVALID(24577);

    companion object {
        fun of(code: Int): WebApiErrorCode? = entries.firstOrNull { it.code == code }
    }
}

class WebApiException(val code: Int) : Exception("web API error $code") {
    val webApiErrorCode: WebApiErrorCode? get() = WebApiErrorCode.of(code)
}
