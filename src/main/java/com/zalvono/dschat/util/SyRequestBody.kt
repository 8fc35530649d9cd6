package com.zalvono.dschat.util

import java.io.File
import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source

/** Request bodies that report how much of them has been sent. */
object SyRequestBody {
    private const val SEGMENT_SIZE = 8192L

    fun interface ProgressListener {
        /** [current] of [total] bytes are written; [isCanceled] once the write failed. */
        fun onProgress(total: Long, current: Long, isCanceled: Boolean)
    }

    /** The content of [file], reporting to [listener] after each segment written. */
    fun create(mediaType: MediaType?, file: File, listener: ProgressListener): RequestBody = object : RequestBody() {
        override fun contentType(): MediaType? = mediaType

        override fun contentLength(): Long = file.length()

        override fun writeTo(sink: BufferedSink) {
            val total = contentLength()
            var current = 0L
            file.source().use { source ->
                try {
                    while (true) {
                        val read = source.read(sink.buffer, SEGMENT_SIZE)
                        if (read == -1L) break
                        sink.flush()
                        current += read
                        listener.onProgress(total, current, false)
                    }
                } catch (e: IOException) {
                    listener.onProgress(total, current, true)
                    throw e
                }
            }
        }
    }
}
