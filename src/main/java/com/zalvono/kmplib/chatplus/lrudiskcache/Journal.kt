package com.zalvono.kmplib.chatplus.lrudiskcache

import java.io.EOFException
import java.io.IOException
import okio.FileSystem
import okio.Path
import okio.buffer

/**
 * Encapsulates the on-disk journal format (the libcore.io.DiskLruCache protocol):
 * reading the header + records, rebuilding compactly, and appending op records.
 * Owns the journal [JournalWriter] and the "redundant ops" counter.
 */
internal class Journal(
    private val fileSystem: FileSystem,
    directory: Path,
    private val version: Int,
) {
    private val journalFile: Path = directory.resolve(JOURNAL_FILE)
    private val journalFileTmp: Path = directory.resolve(JOURNAL_FILE_TMP)
    private val journalFileBackup: Path = directory.resolve(JOURNAL_FILE_BACKUP)

    private var writer: JournalWriter? = null

    /** Count of journal records that are redundant (could be dropped by a rebuild). */
    var redundantOpCount: Int = 0
        private set

    fun exists(): Boolean = fileSystem.exists(journalFile)

    /** If a crash interrupted a rebuild, restore from the backup journal. */
    fun restoreBackupIfPresent() {
        // With no backup, no rebuild was interrupted. If the journal also exists, the rebuild
        // already moved tmp into place, so the backup is stale. Otherwise the backup is the only
        // complete journal.
        if (!fileSystem.exists(journalFileBackup)) return
        if (fileSystem.exists(journalFile)) {
            fileSystem.delete(journalFileBackup)
        } else {
            fileSystem.atomicMove(journalFileBackup, journalFile)
        }
    }

    fun deleteTmpIfExists() = fileSystem.delete(journalFileTmp)

    class ReadResult(val lineCount: Int, val endedCleanly: Boolean)

    /**
     * Reads the journal, validating the header. [onRecord] is invoked once per op record with the
     * operation token, key, and (for CLEAN) the value length (otherwise null). Returns the line
     * count and whether the stream ended cleanly (EOF on a line boundary). Throws [IOException]
     * for a malformed header or a bad record line.
     */
    fun read(onRecord: (op: String, key: String, cleanLength: Long?) -> Unit): ReadResult {
        // The header is five lines: magic, journal version, app version, value count and a blank
        // line. Any mismatch throws before a single record reaches onRecord.
        fileSystem.source(journalFile).buffer().use { source ->
            val magic = source.readUtf8LineStrict()
            val journalVersion = source.readUtf8LineStrict()
            val appVersion = source.readUtf8LineStrict()
            val valueCount = source.readUtf8LineStrict()
            val blank = source.readUtf8LineStrict()
            if (JOURNAL_MAGIC != magic ||
                JOURNAL_VERSION != journalVersion ||
                version.toString() != appVersion ||
                !valueCount.equals("1") ||
                blank.isNotEmpty()
            ) {
                throw IOException("unexpected journal header: [$magic, $journalVersion, $appVersion, $valueCount, $blank]")
            }
            // This counts op records only, not the five header lines.
            var lineCount = 0
            var cleanEof = false
            while (true) {
                val line: String
                try {
                    line = source.readUtf8LineStrict()
                } catch (_: EOFException) {
                    // A torn write can leave a trailing partial line. The source is exhausted only
                    // if EOF landed on a line boundary; an unread trailing partial line leaves it
                    // non-exhausted.
                    cleanEof = source.exhausted()
                    break
                }
                // Fields are split on single spaces, so "CLEAN k 42" gives three parts. A key
                // holding a space produces extra parts and the line is rejected.
                val parts = line.split(' ')
                if (parts.size < 2) throw IOException("unexpected journal line: $line")
                val op = parts[0]
                val key = parts[1]
                when {
                    op == JOURNAL_CLEAN && parts.size == 3 -> {
                        // toLongOrNull returns null on non-digits or Long overflow. Both cases,
                        // and negative lengths, reject the line.
                        val length = parts[2].toLongOrNull()
                        if (length == null || length < 0) throw IOException("unexpected journal line: $line")
                        onRecord(op, key, length)
                    }

                    (op == JOURNAL_DIRTY || op == JOURNAL_REMOVE || op == JOURNAL_READ) && parts.size == 2 ->
                        onRecord(op, key, null)

                    else -> throw IOException("unexpected journal line: $line")
                }
                // This is incremented only after onRecord returns; an exception from the callback
                // propagates out of read.
                lineCount++
            }
            return ReadResult(lineCount, cleanEof)
        }
    }

    /** Opens the journal writer for appending. */
    fun openWriter() {
        writer = newWriter()
    }

    private fun newWriter(): JournalWriter = JournalWriter(fileSystem.appendingSink(journalFile).buffer())

    /** Seeds the redundant-op counter. */
    fun seedRedundantOpCount(count: Int) {
        // Negative seeds clamp to 0.
        redundantOpCount = maxOf(0, count)
    }

    class EntrySnapshot(val key: String, val dirty: Boolean, val length: Long)

    /** Closes the current writer, writes a compact journal (no REMOVE records, no redundant ops), atomically replaces, and reopens. */
    fun rebuild(entries: List<EntrySnapshot>) {
        /**
         * Closing flushes any buffered records into the old journal before it is moved aside.
         */
        writer?.close()
        writer = null
        try {
            fileSystem.sink(journalFileTmp).buffer().use { sink ->
                sink.writeUtf8(JOURNAL_MAGIC).writeByte('\n'.code)
                sink.writeUtf8(JOURNAL_VERSION).writeByte('\n'.code)
                sink.writeUtf8(version.toString()).writeByte('\n'.code)
                // The fourth header line must be "1" to pass read's value-count check.
                sink.writeUtf8(AppVersion).writeByte('\n'.code)
                sink.writeByte('\n'.code)
                // Records are only buffered here. use closes the tmp sink, flushing them, before
                // any file is moved.
                val w = JournalWriter(sink)
                for (e in entries) {
                    if (e.dirty) w.writeRecord(JOURNAL_DIRTY, e.key) else w.writeClean(e.key, e.length)
                }
            }
            // The order is journal to backup, tmp to journal, then delete the backup. A crash
            // between steps leaves files that restoreBackupIfPresent resolves.
            var fromJournal = false
            if (fileSystem.exists(journalFile)) {
                fileSystem.atomicMove(journalFile, journalFileBackup)
                fromJournal = true
            }
            fileSystem.atomicMove(journalFileTmp, journalFile)
            if (fromJournal) fileSystem.delete(journalFileBackup)
            writer = newWriter()
            // A freshly compacted journal holds no redundant records.
            redundantOpCount = 0
        } catch (e: Throwable) {
            // Recovery is best-effort and its own failures are swallowed, so the original error is
            // the one rethrown. If no journal can be restored, writer stays null and later records
            // are silently dropped.
            runCatching {
                if (!fileSystem.exists(journalFile) && fileSystem.exists(journalFileBackup)) {
                    fileSystem.atomicMove(journalFileBackup, journalFile)
                }
                fileSystem.delete(journalFileTmp)
                if (fileSystem.exists(journalFile)) writer = newWriter()
            }
            throw e
        }
    }

    /** Records an op and counts it as redundant. */
    fun recordOp(op: String, key: String) {
        redundantOpCount++
        writer?.appendLine(op, key)
    }

    /** Records a touch (READ) and counts it as redundant. */
    fun recordRead(key: String) {
        // This is buffered without a flush, so READ lines reach disk only on the next flush, close
        // or flushing append.
        redundantOpCount++
        writer?.writeRecord(JOURNAL_READ, key)
    }

    /** Records a CLEAN and counts it as redundant. */
    fun recordClean(key: String, length: Long) {
        redundantOpCount++
        writer?.appendClean(key, length)
    }

    /** Records an optimistic DIRTY stamp (not redundant). */
    fun recordDirtyProvisional(key: String) {
        // This is not counted toward redundantOpCount, unlike the other record methods.
        writer?.appendLine(JOURNAL_DIRTY, key)
    }

    fun flush() {
        writer?.flush()
    }

    fun close() {
        writer?.close()
        writer = null
    }

    private companion object {
        const val JOURNAL_FILE = "journal"
        const val JOURNAL_FILE_TMP = "journal.tmp"
        const val JOURNAL_FILE_BACKUP = "journal.bkp"

        // libcore.io.DiskLruCache format identification (the on-disk protocol, distinct from this
        // library's name).
        const val MAGIC = "libcore.io.DiskLruCache"
        const val JOURNAL_MAGIC = MAGIC
        const val JOURNAL_VERSION = "1"
        const val JOURNAL_CLEAN = "CLEAN"
        const val JOURNAL_DIRTY = "DIRTY"
        const val JOURNAL_REMOVE = "REMOVE"
        const val JOURNAL_READ = "READ"

        const val AppVersion = "1"
    }
}
