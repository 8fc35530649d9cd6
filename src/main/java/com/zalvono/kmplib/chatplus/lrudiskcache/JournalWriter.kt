package com.zalvono.kmplib.chatplus.lrudiskcache

import okio.BufferedSink

/**
 * Journal record writer (the append format). [writeRecord]/[writeClean] only buffer the record;
 * [appendLine]/[appendClean] also flush it.
 */
internal class JournalWriter(private val sink: BufferedSink) {
    /**
     * The format is "OP key\n" with no escaping. read can parse the line back only if the key has
     * no space or newline.
     */
    fun writeRecord(op: String, key: String): JournalWriter {
        sink.writeUtf8(op).writeByte(' '.code).writeUtf8(key).writeByte('\n'.code)
        return this
    }

    /**
     * For example "CLEAN k 1024\n". read accepts only a non-negative decimal length here.
     */
    fun writeClean(key: String, length: Long): JournalWriter {
        sink
            .writeUtf8(JOURNAL_CLEAN).writeByte(' '.code)
            .writeUtf8(key).writeByte(' '.code)
            .writeDecimalLong(length).writeByte('\n'.code)
        return this
    }

    /** Appends one op line and flushes. */
    fun appendLine(op: String, key: String) {
        writeRecord(op, key)
        sink.flush()
    }

    /** Appends a CLEAN record and flushes. */
    fun appendClean(key: String, length: Long) {
        writeClean(key, length)
        sink.flush()
    }

    fun flush() = sink.flush()

    fun close() = sink.close()

    private companion object {
        const val JOURNAL_CLEAN = "CLEAN" // record token; kept in sync with Journal's constant
    }
}
