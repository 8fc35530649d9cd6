package com.zalvono.kmplib.chatplus.mdparser.parser.io

import com.zalvono.kmplib.chatplus.mdparser.parser.exception.MarkdownIoException

import java.io.BufferedOutputStream
import java.io.FileOutputStream

/**
 * A [MarkdownSink] that writes to a file via a buffered output stream, opened on the
 * first write.
 *
 * Every exception is translated into a [MarkdownIoException]; errors already typed as
 * [MarkdownIoException] propagate unchanged.
 */
internal class OutputStreamMarkdownSink(
    private val path: String,
) : MarkdownSink {
    /**
     * Stays null until the first write, so flush and close before that do nothing and create no
     * file.
     */
    private var out: BufferedOutputStream? = null

    override fun write(
        bytes: ByteArray,
        offset: Int,
        length: Int,
    ) = io {
        // The IllegalArgumentException from require is also wrapped as a MarkdownIoException by
        // io.
        require(offset >= 0 && length >= 0 && offset + length <= bytes.size) {
            "offset=$offset length=$length out of bounds for array of size ${bytes.size}"
        }
        stream().write(bytes, offset, length)
    }

    override fun flush() = io { out?.flush() }

    override fun close() = io { out?.close() }

    /**
     * Opening FileOutputStream truncates an existing file. Open failures are wrapped by io.
     */
    private fun stream(): BufferedOutputStream = out ?: BufferedOutputStream(FileOutputStream(path)).also { out = it }

    /** Runs [block], translating any non-markdown exception into a [MarkdownIoException]. */
    private inline fun io(block: () -> Unit) {
        try {
            block()
        } catch (e: MarkdownIoException) {
            // Rethrown as is, so it is not wrapped twice.
            throw e
        } catch (e: Throwable) {
            throw MarkdownIoException(e)
        }
    }
}
