@file:JvmName("MarkdownSinkKt")

package com.zalvono.kmplib.chatplus.mdparser.parser.io

/** Writes the whole of [bytes] to this sink, starting at offset 0. */
fun MarkdownSink.writeFully(bytes: ByteArray) = write(bytes, 0, bytes.size)
