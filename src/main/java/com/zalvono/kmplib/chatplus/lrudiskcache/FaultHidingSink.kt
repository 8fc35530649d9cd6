package com.zalvono.kmplib.chatplus.lrudiskcache

import java.io.EOFException
import java.io.IOException
import okio.Buffer
import okio.Sink
import okio.Timeout

/**
 * Hides IO exceptions (e.g. running out of space) by marking the editor
 * as failed. Once the editor has errors, further writes are skipped.
 */
public class FaultHidingSink(
    private val delegate: Sink,
    private val editor: Editor,
) : Sink {

    @Throws(EOFException::class)
    override fun write(source: Buffer, byteCount: Long) {
        if (editor.hasErrors) {
            // Consumes the bytes anyway, so the caller's buffer advances as if the write
            // succeeded.
            source.skip(byteCount)
            return
        }
        try {
            delegate.write(source, byteCount)
        } catch (e: IOException) {
            // The failure is not thrown here; it surfaces later when commit sees hasErrors.
            editor.hasErrors = true
        }
    }

    override fun flush() {
        if (editor.hasErrors) return
        try {
            delegate.flush()
        } catch (e: IOException) {
            editor.hasErrors = true
        }
    }

    /**
     * Closing runs even after earlier errors, so the file handle is always released.
     */
    override fun close() {
        try {
            delegate.close()
        } catch (e: IOException) {
            editor.hasErrors = true
        }
    }

    override fun timeout(): Timeout = delegate.timeout()
}
