package com.zalvono.kmplib.chatplus.mdparser

import com.zalvono.kmplib.chatplus.mdparser.parser.MarkdownHtmlWriter
import com.zalvono.kmplib.chatplus.mdparser.parser.MarkdownParser
import com.zalvono.kmplib.chatplus.mdparser.parser.MarkdownParserConfig
import com.zalvono.kmplib.chatplus.mdparser.parser.exception.MarkdownEmptyInputException
import com.zalvono.kmplib.chatplus.mdparser.parser.exception.MarkdownInputTooLargeException
import com.zalvono.kmplib.chatplus.mdparser.parser.io.ByteArrayMarkdownSink
import com.zalvono.kmplib.chatplus.mdparser.parser.io.toMarkdownSource
import com.zalvono.kmplib.chatplus.mdparser.parser.model.MarkdownParseMode
import com.zalvono.kmplib.chatplus.mdparser.parser.model.MarkdownType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class MarkdownTest {
    private fun summary(text: String, mode: MarkdownParseMode = MarkdownParseMode.ALL) =
        MarkdownParser(MarkdownParserConfig(mode)).parse(text).children
            .map { "${it.types.joinToString("+")}:${it.content}${it.link}" + it.renderNode.joinToString("") { r -> "(${r.types[0]}:${r.content})" } }

    @Test
    fun postTextBecomesMentionHashtagEmojiAndLinkNodes() {
        val text = "Hi @u:42 #release :smile: [the **docs**](https://example.com) <https://old.example|old>\n- one"
        assertEquals(
            listOf("Text:Hi ", "AtTag:@u:42", "Text: ", "HashTag:#release", "Text: ", "Emoji:smile", "Text: ",
                "HyperlinkText:https://example.com(Text:the )(BoldText:docs)", "Text: ",
                "OldHyperlinkText:oldhttps://old.example", "Text:\n", "UnorderedListItem:one"),
            summary(text),
        )
        // without Emoji and OldHyperlinkText the tokens stay text
        assertEquals(listOf("Text::smile: <a|b>"), summary(":smile: <a|b>", MarkdownParseMode.EXCEPT_EMOJI_AND_OLD_HYPERLINK))
    }

    @Test
    fun upToThreeEmojiAloneAreLarge() {
        assertEquals(listOf("LargeEmoji:\uD83D\uDE00\uD83D\uDC4D\uD83C\uDFFD"), summary("\uD83D\uDE00\uD83D\uDC4D\uD83C\uDFFD"))
        assertEquals(MarkdownType.Text, MarkdownParser().parse("\uD83D\uDE00".repeat(4)).children.single().types[0])
    }

    @Test
    fun htmlWriterRendersADocumentAndRejectsBlankOrTooLargeInput() {
        val sink = ByteArrayMarkdownSink()
        MarkdownHtmlWriter().render("# Notes\n\n**bold** and ~~gone~~".toMarkdownSource(), sink)
        val html = sink.toUtf8String()
        assertTrue(html.startsWith("<!DOCTYPE html>") && "<style>" in html)
        assertEquals("<body><h1>Notes</h1><p><strong>bold</strong> and <span class=\"user-del\">gone</span></p></body></html>",
            html.substring(html.indexOf("<body>")))
        assertThrows<MarkdownEmptyInputException> { MarkdownHtmlWriter().render(" \n".toMarkdownSource(), ByteArrayMarkdownSink()) }
        val big = "a".repeat(2 * 1024 * 1024 + 1)
        assertThrows<MarkdownInputTooLargeException> { MarkdownHtmlWriter().render(big.toMarkdownSource(), ByteArrayMarkdownSink()) }
    }

    private inline fun <reified T : Throwable> assertThrows(block: () -> Unit) {
        val e = runCatching(block).exceptionOrNull()
        assertTrue("expected ${T::class.simpleName}, got $e", e is T)
    }
}
