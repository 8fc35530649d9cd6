package com.zalvono.kmplib.chatplus.mdparser.parser

import com.zalvono.kmplib.chatplus.mdparser.parser.exception.MarkdownEmptyInputException
import com.zalvono.kmplib.chatplus.mdparser.parser.exception.MarkdownInputTooLargeException
import com.zalvono.kmplib.chatplus.mdparser.parser.exception.MarkdownIoException
import com.zalvono.kmplib.chatplus.mdparser.parser.exception.MarkdownParseException
import com.zalvono.kmplib.chatplus.mdparser.parser.io.ByteArrayMarkdownSink
import com.zalvono.kmplib.chatplus.mdparser.parser.io.MarkdownSink
import com.zalvono.kmplib.chatplus.mdparser.parser.io.MarkdownSource
import com.zalvono.kmplib.chatplus.mdparser.parser.io.writeFully
import org.intellij.markdown.flavours.gfm.GFMFlavourDescriptor
import org.intellij.markdown.html.HtmlGenerator
import org.intellij.markdown.parser.MarkdownParser

/**
 * Renders bounded Markdown source into a complete HTML document.
 *
 * The writer reads at most [MAX_INPUT_BYTES] plus one chunk from the source. It
 * rejects blank input, writes the document in chunks, and translates IO,
 * decoding, Markdown, and rendering failures into typed Markdown exceptions.
 */
class MarkdownHtmlWriter {

    /**
     * Reads [source], renders it as a complete HTML document, and writes UTF-8
     * bytes to [sink]. Throws [MarkdownInputTooLargeException],
     * [MarkdownEmptyInputException], [MarkdownParseException], or
     * [MarkdownIoException] when reading, parsing, rendering, or writing fails.
     */
    fun render(source: MarkdownSource, sink: MarkdownSink) {
        renderWithLimit(source, sink, MAX_INPUT_BYTES)
    }

    /**
     * Internal bounded-render entry point.
     * [render] always uses the 2 MiB limit.
     */
    internal fun renderWithLimit(
        source: MarkdownSource,
        sink: MarkdownSink,
        maxInputBytes: Long,
    ) {
        val markdown = try {
            readInputOrNull(source, maxInputBytes)
        } catch (error: MarkdownIoException) {
            throw error
        } catch (error: Throwable) {
            throw MarkdownIoException(error)
        } ?: throw MarkdownInputTooLargeException()
        if (markdown.isBlank()) throw MarkdownEmptyInputException()

        val html = try {
            val flavour = GFMFlavourDescriptor()
            val tree = MarkdownParser(flavour, false).buildMarkdownTreeFromString(markdown)
            HtmlGenerator(markdown, tree, flavour).generateHtml()
        } catch (error: Throwable) {
            throw MarkdownParseException(error)
        }

        try {
            sink.writeFully(DOC_HEAD.encodeToByteArray())
            sink.writeFully(html.encodeToByteArray())
            sink.writeFully(DOC_TAIL.encodeToByteArray())
            sink.flush()
        } catch (error: MarkdownIoException) {
            throw error
        } catch (error: Throwable) {
            throw MarkdownIoException(error)
        }
    }

    // A negative limit or Long.MAX_VALUE disables the size check; returns null when the limit is exceeded.
    private fun readInputOrNull(source: MarkdownSource, maxInputBytes: Long): String? {
        var total = 0L
        val unlimited = maxInputBytes < 0L || maxInputBytes == Long.MAX_VALUE
        val output = ByteArrayMarkdownSink()
        val buffer = ByteArray(INPUT_CHUNK_BYTES)
        while (true) {
            val count = source.read(buffer)
            if (count <= 0) break
            total += count.toLong()
            if (!unlimited && total > maxInputBytes) return null
            output.write(buffer, 0, count)
        }
        return output.toUtf8String()
    }
}
