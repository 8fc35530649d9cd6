/*
 * Write handle for one Entry: file and sink expose the entry's dirty file, while commit,
 * commitAndGet and abort pass the result to the cache's completeEdit, with success only when no
 * write error was recorded.
 */
package com.zalvono.kmplib.chatplus.lrudiskcache

import java.io.IOException
import okio.Path
import okio.Sink

public class Editor internal constructor(
    private val cache: DiskLruCache,
    public val entry: Entry,
) : DiskCache.Editor {

    /**
     * Set by FaultHidingSink when a write, flush or close fails, so a later commit completes as
     * failed.
     */
    public var hasErrors: Boolean = false
    public var written: Boolean = false

    /**
     * A direct path bypasses FaultHidingSink, so write errors made through it never set hasErrors.
     */
    override fun file(): Path {
        written = true
        return entry.dirtyFile()
    }

    override fun sink(): Sink {
        return wrapCacheException {
            written = true
            FaultHidingSink(cache.fileSystem.sink(entry.dirtyFile()), this)
        }
    }

    @Throws(DiskCacheException::class)
    override fun commit() {
        wrapCacheException {
            cache.completeEdit(this, !hasErrors)
        }
    }

    override fun commitAndGet(): DiskCache.Snapshot? {
        return wrapCacheException {
            cache.completeEdit(this, !hasErrors, true)
        }
    }

    @Throws(DiskCacheException::class)
    override fun abort() {
        wrapCacheException {
            cache.completeEdit(this, false)
        }
    }

    @Throws(IOException::class)
    public fun abortUnlocked() {
        // Does nothing once another editor has replaced this one on the entry.
        if (entry.currentEditor != this) return

        cache.deleteIfExists(entry.dirtyFile())
        entry.currentEditor = null
        // A previously committed value stays readable, so its old length is journaled as clean;
        // otherwise the entry is dropped and journaled as removed.
        if (entry.readable) {
            cache.journal.recordClean(entry.key, entry.length)
        } else {
            cache.lruEntries.remove(entry.key)
            cache.journal.recordOp("REMOVE", entry.key)
        }
    }
}
