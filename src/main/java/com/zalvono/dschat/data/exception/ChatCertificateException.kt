package com.zalvono.dschat.data.exception

import com.zalvono.dschat.R

class ChatCertificateException(cause: Throwable) : ChatInterceptException(cause.message, cause), IBannerException {
    override val bannerMessageResId: Int
        get() = R.string.error_ssl
}
