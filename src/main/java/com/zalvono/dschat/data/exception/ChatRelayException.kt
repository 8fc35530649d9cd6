package com.zalvono.dschat.data.exception

import com.zalvono.dschat.R

class ChatRelayException(val errno: Int) : ChatInterceptException("Relay error: $errno", null), IBannerException {
    override val bannerMessageResId: Int
        get() = R.string.banner_failed_connection
}
