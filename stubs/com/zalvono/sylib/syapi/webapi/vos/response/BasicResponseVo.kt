// Stand-in for the maker's web API library: the common response envelope {success, error{code}}.
package com.zalvono.sylib.syapi.webapi.vos.response

open class BasicResponseVo {
    val success: Boolean = false
    val error: ErrorVo? = null

    class ErrorVo(val code: Int = 0)
}
