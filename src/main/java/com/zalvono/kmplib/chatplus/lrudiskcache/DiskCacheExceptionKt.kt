/*
 * Translates exceptions thrown by cache code into DiskCacheException kinds.
 */
@file:JvmName("DiskCacheExceptionKt")

package com.zalvono.kmplib.chatplus.lrudiskcache

import java.io.IOException

internal inline fun <T> wrapCacheException(block: () -> T): T {
    // Exceptions outside these four types propagate unchanged.
    return try {
        block()
    } catch (e: DiskCacheException) {
        // This catch must come first: DiskCacheException is an IOException and would otherwise be
        // rewrapped as IoFailure.
        throw e
    } catch (e: IllegalStateException) {
        throw DiskCacheException.CacheState(e.message, e)
    } catch (e: IllegalArgumentException) {
        throw DiskCacheException.InvalidInput(e.message, e)
    } catch (e: IOException) {
        throw DiskCacheException.IoFailure(e.message, e)
    }
}
