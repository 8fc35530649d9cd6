/*
 * String-keyed disk cache contract: get returns a Snapshot for reading a stored value, and edit
 * returns an Editor whose file or sink is written and then committed or aborted. A Snapshot can
 * also be turned directly into an Editor. The companion open returns a DiskLruCache opened on the
 * given directory, and failures surface as DiskCacheException.
 */
package com.zalvono.kmplib.chatplus.lrudiskcache

import java.io.Closeable
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import okio.FileSystem
import okio.Path
import okio.Path.Companion.toPath
import okio.Sink
import okio.Source

public interface DiskCache : Closeable {

    @Throws(DiskCacheException::class)
    public operator fun get(key: String): Snapshot?
    @Throws(DiskCacheException::class)
    public fun edit(key: String): Editor?
    @Throws(DiskCacheException::class)
    public fun remove(key: String): Boolean
    @Throws(DiskCacheException::class)
    public fun flush()
    /**
     * Declared with IOException rather than DiskCacheException, matching Closeable.close.
     */
    @Throws(IOException::class)
    public override fun close()
    @Throws(DiskCacheException::class)
    public fun delete()
    public fun isClosed(): Boolean
    /**
     * Only the setter is declared to throw; reading maxSize is not.
     */
    @set:Throws(DiskCacheException::class)
    public var maxSize: Long
    public val size: Long

    public companion object {
        /**
         * directoryPath is converted with okio toPath; cleanupScope defaults to null and is passed
         * through unchanged.
         */
        @Throws(DiskCacheException::class)
        public fun open(
            fileSystem: FileSystem,
            directoryPath: String,
            version: Int,
            maxSize: Long,
            cleanupScope: CoroutineScope? = null,
        ): DiskCache = DiskLruCache.open(
            fileSystem,
            directoryPath.toPath(),
            version,
            maxSize,
            cleanupScope,
        )
    }

    public interface Snapshot : Closeable {
        public fun file(): Path
        @Throws(DiskCacheException::class)
        public fun source(): Source
        @Throws(DiskCacheException::class)
        public fun closeAndEdit(): Editor?
        public override fun close()
    }

    public interface Editor {
        public fun file(): Path
        @Throws(DiskCacheException::class)
        public fun sink(): Sink
        @Throws(DiskCacheException::class)
        public fun commit()
        @Throws(DiskCacheException::class)
        public fun commitAndGet(): Snapshot?
        @Throws(DiskCacheException::class)
        public fun abort()
    }
}
