package com.zalvono.kmplib.chatplus.lrudiskcache

import kotlin.time.TimeSource
import okio.Path
import okio.Sink
import okio.Source

/**
 * A [DiskCache] that adds TLRU (time-aware LRU) expiration: entries not accessed within
 * a TTL are eligible for removal via [trimToAge]. Composes over any [DiskCache],
 * recording last-access time on a monotonic millisecond clock ([TimeSource.Monotonic])
 * maintained insertion-ordered with the oldest access first, so [trimToAge] walks older
 * entries and stops at the first fresh one. This records access itself rather than
 * reusing the cache's internal LRU ordering.
 *
 * Note: this tracks accesses made through this wrapper only. Entries already on disk from
 * a previous run are invisible to it -- such entries won't appear in [trimToAge] until
 * they're next accessed through this wrapper.
 */
internal class TlruDiskCache(
    private val delegate: DiskCache,
) : DiskCache {
    private val lock = Any()

    private val origin = TimeSource.Monotonic.markNow()
    /**
     * Iteration order is access order because touch re-inserts keys, which puts the oldest access
     * first. trimToAge relies on this to stop at the first fresh entry.
     */
    private val lastAccessMillis = LinkedHashMap<String, Long>()

    /** Monotonic elapsed time in ms since this cache was created (immune to wall-clock changes). */
    @Suppress("MagicNumber")
    private fun nowMillis() = origin.elapsedNow().inWholeMilliseconds

    private fun touch(key: String) = synchronized(lock) {
        // Removing first is required: assigning to an existing key in a LinkedHashMap keeps its
        // old position.
        lastAccessMillis.remove(key)
        lastAccessMillis[key] = nowMillis()
    }

    private fun forget(key: String) = synchronized(lock) {
        lastAccessMillis.remove(key)
    }

    override fun get(key: String): DiskCache.Snapshot? = delegate.get(key)?.let { snapshot ->
        touch(key)
        TlruSnapshot(key, snapshot)
    } ?: run {
        // A miss drops tracking too, so keys gone from the delegate stop appearing in trimToAge.
        forget(key)
        null
    }

    /**
     * Opening an edit does not touch the key; only a successful commit does, so an aborted edit
     * leaves the access time unchanged.
     */
    override fun edit(key: String): DiskCache.Editor? = delegate.edit(key)?.let { TlruEditor(key, it) }

    override fun remove(key: String): Boolean {
        val removed = delegate.remove(key)
        // Tracking is kept when the delegate reports that nothing was removed.
        if (removed) forget(key)
        return removed
    }

    override fun close() {
        synchronized(lock) { lastAccessMillis.clear() }
        delegate.close()
    }

    override fun delete() {
        synchronized(lock) { lastAccessMillis.clear() }
        delegate.delete()
    }

    /**
     * Removes all entries whose last access was more than [maxAgeMillis] ago.
     */
    fun trimToAge(maxAgeMillis: Long) {
        // For example, now 10_000 and maxAge 3_000 give a cutoff of 7_000. Entries last touched
        // before 7_000 are removed; one at exactly 7_000 is kept.
        val cutoff = nowMillis() - maxAgeMillis
        // Candidates are gathered under the lock, then each one is re-checked and removed under
        // the lock so no access can land between the check and the removal.
        val toRemove = synchronized(lock) {
            buildList {
                for ((k, timestamp) in lastAccessMillis) {
                    if (timestamp >= cutoff) {
                        break
                    }
                    add(k)
                }
            }
        }
        toRemove.forEach { key ->
            // Re-verify under the lock: a concurrent get()/edit commit may have refreshed this
            // key's access time after the candidate snapshot was taken. Only evict if it is still
            // stale, so a just-touched entry is never deleted here.
            synchronized(lock) {
                val last = lastAccessMillis[key]
                val stale = last != null && last < cutoff
                if (stale) {
                    try {
                        // This goes through this.remove, so tracking is dropped only when the delegate
                        // actually removed the key.
                        remove(key)
                    } catch (_: DiskCacheException) {
                        // best-effort: a failed removal is ignored
                    }
                }
            }
        }
    }

    override fun flush() = delegate.flush()

    override var maxSize: Long
        get() = delegate.maxSize
        set(value) {
            delegate.maxSize = value
        }

    override val size: Long get() = delegate.size

    override fun isClosed(): Boolean = delegate.isClosed()

    private inner class TlruEditor(
        private val key: String,
        private val editor: DiskCache.Editor,
    ) : DiskCache.Editor {
        override fun file(): Path = editor.file()

        override fun sink(): Sink = editor.sink()

        override fun commit() {
            editor.commit()
            // The touch comes after commit, so a commit that throws records no access.
            touch(key)
        }

        override fun commitAndGet(): DiskCache.Snapshot? = editor.commitAndGet()?.let {
            touch(key)
            TlruSnapshot(key, it)
        }

        override fun abort() = editor.abort()
    }

    private inner class TlruSnapshot(
        private val key: String,
        private val snapshot: DiskCache.Snapshot,
    ) : DiskCache.Snapshot {
        override fun file(): Path = snapshot.file()

        override fun source(): Source = snapshot.source()

        /**
         * The editor is re-wrapped so that committing it refreshes this key's access time.
         */
        override fun closeAndEdit(): DiskCache.Editor? = snapshot.closeAndEdit()?.let {
            TlruEditor(key, it)
        }

        override fun close() = snapshot.close()
    }
}
