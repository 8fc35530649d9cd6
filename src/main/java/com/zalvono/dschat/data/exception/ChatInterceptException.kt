package com.zalvono.dschat.data.exception

import java.io.IOException

/**
 * Thrown from the OkHttp interceptors; an IOException so OkHttp hands it to the caller instead of
 * crashing its dispatcher thread.
 */
open class ChatInterceptException(message: String?, cause: Throwable?) : IOException(message, cause)
