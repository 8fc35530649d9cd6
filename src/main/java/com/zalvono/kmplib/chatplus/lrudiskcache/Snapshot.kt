/*
 * Gives access to one cache entry's clean file and an already-open value source, and lets a reader
 * close it and switch to editing the same key.
 */
package com.zalvono.kmplib.chatplus.lrudiskcache

import java.io.IOException
import okio.Path
import okio.Source

internal class Snapshot(
    private val cache: DiskLruCache,
    private val entry: Entry,
    private val valueSource: Source,
) : DiskCache.Snapshot {
    override fun file(): Path = entry.cleanFile()

    override fun source(): Source = valueSource

    @Throws(DiskCacheException::class)
    override fun closeAndEdit(): DiskCache.Editor? = try {
        // The source is closed before the editor is requested; close swallows its own failures, so
        // only edit can throw here.
        close()
        cache.edit(entry.key)
    } catch (e: DiskCacheException) {
        throw e
    } catch (e: IllegalStateException) {
        throw DiskCacheException.CacheState(e.message, e)
    } catch (e: IllegalArgumentException) {
        throw DiskCacheException.InvalidInput(e.message, e)
    } catch (e: IOException) {
        throw DiskCacheException.IoFailure(e.message, e)
    }

    override fun close() {
        runCatching { valueSource.close() }
    }
}
