package com.zalvono.kmplib.chatplus.lrudiskcache

import java.io.FileNotFoundException
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import okio.FileSystem
import okio.ForwardingFileSystem
import okio.Path
import okio.Sink
import okio.Source

/**
 * A disk-backed LRU cache bounded by the total number of bytes its values use, built on an okio
 * [FileSystem]. Each key maps to a single cache file.
 *
 * The size limit is enforced **asynchronously** after operations: a cache may temporarily exceed its limit
 * until eviction runs on [cleanupScope]. [flush], [close] and [delete] trim synchronously.
 *
 * The cache stores its data in a directory on the filesystem. This directory must be exclusive to the
 * cache; the cache may delete or overwrite files from its directory.
 *
 * Construction is via [open]; the class itself is internal.
 */
internal class DiskLruCache private constructor(
    rawFileSystem: FileSystem,
    private val directory: Path,
    version: Int,
    maxSize: Long,
    private val cleanupScope: CoroutineScope,
    private val ownsCleanupScope: Boolean,
) : DiskCache {

    /** Creates missing parent directories before opening a sink. */
    internal val fileSystem: FileSystem = object : ForwardingFileSystem(rawFileSystem) {
        override fun sink(file: Path, mustCreate: Boolean): Sink {
            file.parent?.let(::createDirectories)
            return super.sink(file, mustCreate)
        }
    }

    internal val journal = Journal(fileSystem, directory, version)

    /** Entries from least to most recently used; guarded by [lock]. */
    internal val lruEntries = LinkedHashMap<String, Entry>(0, 0.75f)

    /** Bytes currently stored across all cleanly-created files; guarded by the monitor. */
    private var currentSize = 0L

    private val lock = Any()

    /** Guarded by the monitor. */
    private var maxSizeBytes = maxSize

    /** Guarded by the monitor. */
    private var closed = false

    /** Coalesces redundant cleanup launches: set while a cleanup pass is queued. */
    private val cleanupPending = atomic(false)

    /** Bytes currently used to store the values of all entries. Batch writes that cross the size limit
     * may briefly exceed it until eviction runs (asynchronously). */
    override val size: Long
        get() = synchronized(lock) { currentSize }

    /**
     * The maximum number of bytes this cache may use to store its data.
     *
     * @throws DiskCacheException ([DiskCacheException.CacheState]) if the cache is [closed][close]
     * @throws DiskCacheException ([DiskCacheException.InvalidInput]) if [value] is <= 0
     */
    override var maxSize: Long
        get() = synchronized(lock) { maxSizeBytes }
        set(value) {
            try {
                synchronized(lock) {
                    checkNotClosed()
                    // Lowering the limit evicts nothing here; the excess is trimmed on the next
                    // flush, close or cleanup pass.
                    require(value > 0) { "maxSize <= 0" }
                    maxSizeBytes = value
                }
            } catch (e: DiskCacheException) {
                // DiskCacheException is caught first so it passes through unchanged instead of
                // being wrapped again.
                throw e
            } catch (e: IllegalStateException) {
                // check() failures, such as a closed cache, become CacheState.
                throw DiskCacheException.CacheState(e.message, e)
            } catch (e: IllegalArgumentException) {
                // require() failures, such as an invalid size or key, become InvalidInput.
                throw DiskCacheException.InvalidInput(e.message, e)
            } catch (e: IOException) {
                throw DiskCacheException.IoFailure(e.message, e)
            }
        }

    override fun isClosed(): Boolean = synchronized(lock) { closed }

    // Initialization.

    /** Replays the journal into [lruEntries]. [currentSize] is computed afterwards by
     * [processInitialEntries]. */
    private fun readJournalIntoMap(): Journal.ReadResult = journal.read { op, key, length ->
        when (op) {
            "REMOVE" -> {
                // A REMOVE for a key that is not present is a no-op.
                lruEntries.remove(key)
            }
            else -> {
                // Any other op moves the entry to the most recently used position.
                val entry = lruEntries.remove(key) ?: Entry(directory, key)
                lruEntries[key] = entry
                when (op) {
                    "CLEAN" -> {
                        entry.readable = true
                        entry.currentEditor = null
                        // A CLEAN line without a length counts as 0 bytes.
                        entry.length = length ?: 0L
                    }
                    "DIRTY" -> entry.currentEditor = Editor(this, entry)
                }
            }
        }
    }

    /** Deletes the temporary journal, sums the lengths of entries without an editor into [currentSize],
     * and drops entries that were left mid-edit together with their files. */
    private fun processInitialEntries() {
        journal.deleteTmpIfExists()
        // An explicit iterator allows removing entries during the traversal without a
        // ConcurrentModificationException.
        val i = lruEntries.values.iterator()
        while (i.hasNext()) {
            val entry = i.next()
            if (entry.currentEditor == null) {
                currentSize += entry.length
            } else {
                entry.currentEditor = null
                // An edit that never completed loses the whole entry, including any earlier clean
                // value, because its state cannot be trusted.
                deleteIfExists(entry.cleanFile())
                deleteIfExists(entry.dirtyFile())
                i.remove()
            }
        }
    }

    private fun entrySnapshots(): List<Journal.EntrySnapshot> =
        lruEntries.values.map { Journal.EntrySnapshot(it.key, it.currentEditor != null, it.length) }

    // Operations.

    private fun moveToTail(key: String, entry: Entry) {
        // lruEntries keeps insertion order, so putting an existing key again does not move it;
        // removing first is what makes it the most recently used.
        lruEntries.remove(key)
        lruEntries[key] = entry
    }

    override fun get(key: String): DiskCache.Snapshot? {
        try {
            val snapshot: Snapshot
            val rebuildRequired: Boolean
            synchronized(lock) {
                requireUsable(key)

                // Not present.
                val entry = lruEntries[key] ?: return null

                // File was deleted or isn't readable.
                if (!entry.readable) return null

                // A clean entry's file was deleted out from under us.
                val source = try {
                    // The source is opened while the lock is held, so an eviction cannot delete
                    // the file between the readable check and the open.
                    fileSystem.source(entry.cleanFile())
                } catch (_: FileNotFoundException) {
                    return null
                }

                try {
                    // Move MRU to the end of the linked list, in lockstep with the journal.
                    moveToTail(key, entry)
                    journal.recordRead(key)
                    rebuildRequired = journalRebuildRequired()
                } catch (throwable: Throwable) {
                    // If the journal write fails, the source just opened is closed so the file
                    // handle does not leak.
                    source.close()
                    throw throwable
                }
                snapshot = Snapshot(this, entry, source)
            }

            if (rebuildRequired) {
                launchCleanup()
            }
            return snapshot
        } catch (e: DiskCacheException) {
            throw e
        } catch (e: IllegalStateException) {
            throw DiskCacheException.CacheState(e.message, e)
        } catch (e: IllegalArgumentException) {
            throw DiskCacheException.InvalidInput(e.message, e)
        } catch (e: IOException) {
            throw DiskCacheException.IoFailure(e.message, e)
        }
    }

    override fun edit(key: String): DiskCache.Editor? {
        try {
            val editor: Editor
            synchronized(lock) {
                requireUsable(key)
                val entry = lruEntries[key]
                // Only one editor per key at a time; a concurrent edit gets null instead of
                // waiting.
                if (entry?.currentEditor != null) {
                    // Another edit is in flight.
                    return null
                }
                // Record the edit in the journal before any file is created.
                journal.recordDirtyProvisional(key)
                // A new entry is not readable until its first successful commit.
                val created = entry ?: Entry(directory, key).also { lruEntries[key] = it }
                editor = Editor(this, created)
                created.currentEditor = editor
            }
            return editor
        } catch (e: DiskCacheException) {
            throw e
        } catch (e: IllegalStateException) {
            throw DiskCacheException.CacheState(e.message, e)
        } catch (e: IllegalArgumentException) {
            throw DiskCacheException.InvalidInput(e.message, e)
        } catch (e: IOException) {
            throw DiskCacheException.IoFailure(e.message, e)
        }
    }

    /** Finalizes a commit/abort for [editor] under the monitor. With [wantSnapshot], a readable entry
     * that fits within the size limit is also opened in the same critical section and returned as a
     * snapshot. Returns the snapshot, or null. */
    internal fun completeEdit(editor: Editor, success: Boolean, wantSnapshot: Boolean = false): DiskCache.Snapshot? {
        var newCachedSnapshot: Snapshot? = null
        val needsCleanup: Boolean
        synchronized(lock) {
            val entry = editor.entry
            // An editor that was already completed or aborted can no longer change the entry.
            if (entry.currentEditor != editor) error("editor is stale")

            // A clean commit of an entry that has no value yet must have written one.
            if (success && !entry.readable) {
                if (!editor.written) {
                    editor.abortUnlocked()
                    error("newly created entry did not write its value")
                }
                if (!fileSystem.exists(entry.dirtyFile())) {
                    editor.abortUnlocked()
                    error("newly created entry claimed a value via file() but never wrote it")
                }
            }

            val dirty = entry.dirtyFile()
            if (success) {
                // For an entry that already has a value, a commit with no dirty file keeps the old
                // value and length.
                if (fileSystem.exists(dirty)) {
                    val clean = entry.cleanFile()
                    fileSystem.atomicMove(dirty, clean)
                    val oldLength = entry.length
                    val newLength = fileSystem.metadata(clean).size ?: 0L
                    entry.length = newLength
                    // The size changes by the difference only; for example, replacing 100 bytes
                    // with 250 raises currentSize by 150.
                    currentSize = currentSize - oldLength + newLength
                }
            } else {
                // On abort only the dirty file is deleted, so an earlier clean value stays
                // readable.
                deleteIfExists(dirty)
            }
            entry.currentEditor = null

            // An aborted edit of an existing entry still records CLEAN with the old length, which
            // closes the DIRTY line in the journal.
            if (entry.readable || success) {
                entry.readable = true
                journal.recordClean(entry.key, entry.length)
                // The clean file is opened and the entry moved inside this critical section, so a later
                // eviction cannot remove the file before the reader has it open.
                if (wantSnapshot && entry.length <= maxSizeBytes) {
                    val source: Source? = try {
                        fileSystem.source(entry.cleanFile())
                    } catch (_: FileNotFoundException) {
                        null
                    }
                    if (source != null) {
                        moveToTail(entry.key, entry)
                        journal.recordRead(entry.key)
                        newCachedSnapshot = Snapshot(this, entry, source)
                    }
                }
            } else {
                // This entry is being created and it has no value: remove it so we don't leak.
                lruEntries.remove(entry.key)
                journal.recordOp("REMOVE", entry.key)
            }
            // Whether to clean up is decided under the lock, but the launch happens after the lock
            // is released.
            needsCleanup = currentSize > maxSizeBytes || journalRebuildRequired()
        }
        if (needsCleanup) {
            launchCleanup()
        }
        return newCachedSnapshot
    }

    /** Compacts once at least 2000 redundant ops have accumulated and they outnumber the entries. */
    private fun journalRebuildRequired(): Boolean =
        journal.redundantOpCount >= 2000 &&
            journal.redundantOpCount >= lruEntries.size

    override fun remove(key: String): Boolean {
        try {
            val removed: Boolean
            val rebuildRequired: Boolean
            synchronized(lock) {
                requireUsable(key)
                removed = removeUnlocked(key)
                rebuildRequired = removed && journalRebuildRequired()
            }
            if (rebuildRequired) {
                launchCleanup()
            }
            return removed
        } catch (e: DiskCacheException) {
            throw e
        } catch (e: IllegalStateException) {
            throw DiskCacheException.CacheState(e.message, e)
        } catch (e: IllegalArgumentException) {
            throw DiskCacheException.InvalidInput(e.message, e)
        } catch (e: IOException) {
            throw DiskCacheException.IoFailure(e.message, e)
        }
    }

    private fun removeUnlocked(key: String): Boolean {
        val entry = lruEntries[key]
        if (entry == null || entry.currentEditor != null) {
            // An absent entry, or one mid-edit, is a no-op (an in-flight edit wins).
            return false
        }
        // A clean file that is already gone does not stop the removal.
        fileSystem.delete(entry.cleanFile(), mustExist = false)
        currentSize -= entry.length
        // The length is zeroed so any later use of this entry object adds nothing to the size.
        entry.length = 0
        journal.recordOp("REMOVE", key)
        lruEntries.remove(key)
        return true
    }

    override fun flush() {
        try {
            synchronized(lock) {
                checkNotClosed()
                // Flushing trims synchronously instead of waiting for the asynchronous pass.
                trimToSize()
                journal.flush()
            }
        } catch (e: DiskCacheException) {
            throw e
        } catch (e: IllegalStateException) {
            throw DiskCacheException.CacheState(e.message, e)
        } catch (e: IllegalArgumentException) {
            throw DiskCacheException.InvalidInput(e.message, e)
        } catch (e: IOException) {
            throw DiskCacheException.IoFailure(e.message, e)
        }
    }

    override fun close() {
        try {
            synchronized(lock) { closeInternal() }
        } catch (e: DiskCacheException) {
            throw e
        } catch (e: IllegalStateException) {
            throw DiskCacheException.CacheState(e.message, e)
        } catch (e: IllegalArgumentException) {
            throw DiskCacheException.InvalidInput(e.message, e)
        } catch (e: IOException) {
            throw DiskCacheException.IoFailure(e.message, e)
        }
    }

    override fun delete() {
        try {
            synchronized(lock) {
                closeInternal()
                // The directory is removed even if the cache was closed earlier.
                fileSystem.deleteRecursively(directory, mustExist = false)
            }
        } catch (e: DiskCacheException) {
            throw e
        } catch (e: IllegalStateException) {
            throw DiskCacheException.CacheState(e.message, e)
        } catch (e: IllegalArgumentException) {
            throw DiskCacheException.InvalidInput(e.message, e)
        } catch (e: IOException) {
            throw DiskCacheException.IoFailure(e.message, e)
        }
    }

    private fun closeInternal() {
        // Closing twice is a no-op, so delete() on a closed cache still removes the directory.
        if (closed) return
        // A copy is iterated so the map can change while editors are aborted.
        for (entry in lruEntries.values.toList()) {
            entry.currentEditor?.abortUnlocked()
        }
        // Trimming happens before the journal is closed, so its REMOVE records are still written.
        trimToSize()
        journal.close()
        // This is set only after the journal closes without error; if closing throws, the cache
        // still counts as open.
        closed = true
        // Only a cleanup scope created by this cache is cancelled here.
        if (ownsCleanupScope) {
            cleanupScope.cancel()
        }
    }

    private fun trimToSize() {
        while (currentSize > maxSizeBytes) {
            // Only entries without an editor can be evicted; if none remain, the cache stays over budget.
            val toEvict = lruEntries.values.firstOrNull { it.currentEditor == null } ?: return
            removeUnlocked(toEvict.key)
        }
    }

    /** Triggers an asynchronous cleanup pass (size trim and/or journal rebuild) on [cleanupScope].
     * Coalesced: at most one pass is queued at a time. */
    private fun launchCleanup() {
        // Only the caller that flips the flag from false to true launches a pass; the others rely
        // on the pass already queued.
        if (cleanupPending.compareAndSet(expect = false, update = true)) {
            cleanupScope.launch {
                runCleanup()
            }
        }
    }

    private fun runCleanup() {
        // The flag is cleared before the pass runs, so a request arriving during the pass queues
        // another one.
        cleanupPending.value = false
        try {
            synchronized(lock) {
                // A queued pass may run after close; it then does nothing.
                if (!closed) {
                    trimToSize()
                    if (journalRebuildRequired()) {
                        journal.rebuild(entrySnapshots())
                    }
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the scope can stop; every other failure is ignored.
            throw e
        } catch (_: Throwable) {
            // Cleanup is best effort.
        }
    }

    /**
     * Checks that the cache is open and that [key] is valid: 1 to 120 lowercase ascii letters, digits,
     * dashes or underscores.
     */
    private fun requireUsable(key: String) {
        checkNotClosed()
        validateKey(key)
    }

    private fun checkNotClosed() = check(!closed) { "cache is closed" }

    internal fun deleteIfExists(file: Path) {
        fileSystem.delete(file, mustExist = false)
    }

    private fun validateKey(key: String) {
        // Keys are restricted to 1 to 120 of these characters.
        require(LEGAL_KEY_PATTERN.matches(key)) { "keys must match \"[a-z0-9_-]{1,120}\": \"$key\"" }
    }

    companion object {

        /** Opens the cache in [directory]. This breaks the traditional model of avoiding work during
         * construction, but ensures that the first call to [get], [edit], or [flush] is safe. */
        @Throws(DiskCacheException::class)
        internal fun open(
            fileSystem: FileSystem,
            directory: Path,
            version: Int,
            maxSize: Long,
            cleanupScope: CoroutineScope?,
        ): DiskLruCache {
            try {
                // This is checked before the default scope is created, so an invalid size leaves
                // no scope behind.
                require(maxSize > 0) { "maxSize <= 0" }
                val scope = cleanupScope ?: CoroutineScope(SupervisorJob() + Dispatchers.IO)
                // A scope passed in by the caller is never cancelled by this cache.
                val ownsScope = cleanupScope == null
                val cache = DiskLruCache(fileSystem, directory, version, maxSize, scope, ownsScope)
                // The backup is restored before checking whether the journal exists, so a journal
                // that exists only as a backup is still read.
                cache.journal.restoreBackupIfPresent()

                if (cache.journal.exists()) {
                    try {
                        val result = cache.readJournalIntoMap()
                        cache.processInitialEntries()
                        if (result.endedCleanly) {
                            cache.journal.openWriter()
                            // Every journal line beyond one per live entry is redundant; for
                            // example, 500 lines and 120 entries give 380.
                            cache.journal.seedRedundantOpCount(result.lineCount - cache.lruEntries.size)
                            return cache
                        }
                        // A journal that did not end cleanly is rewritten from the entries that
                        // were read.
                        cache.journal.rebuild(cache.entrySnapshots())
                        return cache
                    } catch (_: IOException) {
                        // The journal is broken: wipe the whole cache dir and start fresh.
                        runCatching {
                            // Failing to delete is ignored; the directory is recreated and the
                            // journal is rewritten below.
                            fileSystem.deleteRecursively(directory, mustExist = false)
                        }
                    }
                }

                // The dir doesn't exist or is broken.
                fileSystem.createDirectories(directory)
                // A new instance discards the partly read entries and size of the failed attempt.
                val fresh = DiskLruCache(fileSystem, directory, version, maxSize, scope, ownsScope)
                fresh.journal.rebuild(emptyList())
                return fresh
            } catch (e: DiskCacheException) {
                throw e
            } catch (e: IllegalStateException) {
                throw DiskCacheException.CacheState(e.message, e)
            } catch (e: IllegalArgumentException) {
                throw DiskCacheException.InvalidInput(e.message, e)
            } catch (e: IOException) {
                throw DiskCacheException.IoFailure(e.message, e)
            }
        }
    }
}
