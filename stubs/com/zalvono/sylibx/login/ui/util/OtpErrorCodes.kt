// Stand-in for the maker's login UI library: which web API errors of SYNO.API.Auth are about the
// one-time password.
package com.zalvono.sylibx.login.ui.util

import com.zalvono.sylibx.webapi.throwable.WebApiErrorCode

internal fun isOtpRequired(code: WebApiErrorCode?) = code == WebApiErrorCode.WEBAPI_AUTH_ERR_OTP_REQUIRED
internal fun isOtpInvalid(code: WebApiErrorCode?) = code == WebApiErrorCode.WEBAPI_AUTH_ERR_OTP_INVALID
internal fun isOtpEnforced0(code: WebApiErrorCode?) = code == WebApiErrorCode.WEBAPI_AUTH_ERR_OTP_ENFORCED
