/*
 * Cache error hierarchy: the private constructor limits subclasses to the three nested kinds, and
 * extending IOException lets existing IOException handlers catch them.
 */
package com.zalvono.kmplib.chatplus.lrudiskcache

import java.io.IOException

public sealed class DiskCacheException private constructor(
    message: String?,
    cause: Throwable?,
) : IOException(message, cause) {
    public class InvalidInput(message: String?, cause: Throwable?) :
        DiskCacheException(message, cause)

    public class CacheState(message: String?, cause: Throwable?) :
        DiskCacheException(message, cause)

    public class IoFailure(message: String?, cause: Throwable?) :
        DiskCacheException(message, cause)
}
