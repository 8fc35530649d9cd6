// Stand-in for the maker's push-notification pairing library: a push server's answer {success}.
package com.zalvono.sylib.syapi.sns.response

open class SnsResponseVo {
    val success: Boolean = false
}
