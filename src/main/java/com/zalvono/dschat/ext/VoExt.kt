/*
 * Turns a value object carrying an error, or a null object, into an ApiException. The callback
 * receives it before it is thrown, and a valid receiver is returned unchanged.
 */
package com.zalvono.dschat.ext

import com.zalvono.dschat.data.exception.ApiException
import com.zalvono.dschat.data.vo.BasicVo

inline fun <T : BasicVo?> T.validate(apiName: String, ifFailed: (ApiException) -> Unit = {}): T {
    return this?.apply {
        error?.let {
            val exception = ApiException(apiName, it.code, it.errors)
            ifFailed(exception)
            throw exception
        }
    } ?: run {
        // Null object reports error 1000.
        val exception = ApiException(apiName, error = 1000, detailMessage = "empty value object")
        ifFailed(exception)
        throw exception
    }
}
