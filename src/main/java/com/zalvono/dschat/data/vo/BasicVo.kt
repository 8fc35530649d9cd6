/*
 * Gson-mapped base for API responses, holding the success flag and, on failure, an error object.
 */
package com.zalvono.dschat.data.vo

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

open class BasicVo(
    @SerializedName("success") val isSucceed: Boolean = false,
    @JvmField @SerializedName("error") val error: ErrorCodeVo? = null
) {

    override fun toString(): String =
        "isSucceed: $isSucceed, error: $error"

    data class ErrorCodeVo(
        @JvmField @SerializedName("code") val code: Int = 0,
        @JvmField @SerializedName("errors") val errors: JsonElement? = null
    )
}
