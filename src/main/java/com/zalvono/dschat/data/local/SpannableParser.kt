/*
 * Turns chat message text into Android spanned text for display, and turns edited text back into
 * plain message text. The main path builds a MarkdownParser whose mode flags pick which syntax to
 * recognise, parses the message into a MarkdownNode tree, and walks it. traverseNode inserts line
 * breaks around block nodes, handleNodeTypeList dispatches on each node's outermost type, and
 * appendAccumulatedSpans layers the remaining inline types. All of them append text and set spans
 * on one SpannableStringBuilder per call. Quotes and list items re-parse their own content and
 * recurse in a nested mode, where inner blocks stay raw text. getMessageInEditText goes the other
 * way, swapping user spans for uid strings outside the code ranges that getBlockRangeList finds.
 */
package com.zalvono.dschat.data.local

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.widget.EditText
import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.entry.UserEntry
import com.zalvono.dschat.data.account.repository.EmojiRepository
import com.zalvono.dschat.ext.isBlockSpansEmpty
import com.zalvono.dschat.ext.isUniqueSpansEmpty
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.dschat.ui.helper.PostJumpChannelHelper
import com.zalvono.dschat.util.helper.ChatLinkHelper
import com.zalvono.dschat.util.helper.ChatPhoneNumberHelper
import com.zalvono.dschat.util.helper.TextMatch
import com.zalvono.dschat.widget.span.BaseUrlSpan
import com.zalvono.dschat.widget.span.BlockQuoteSpan
import com.zalvono.dschat.widget.span.BulletPointListSpan
import com.zalvono.dschat.widget.span.ChatEmailLinkSpan
import com.zalvono.dschat.widget.span.ChatHyperlinkSpan
import com.zalvono.dschat.widget.span.ChatPhoneNumberSpan
import com.zalvono.dschat.widget.span.CodeBlockSpan
import com.zalvono.dschat.widget.span.DividerSpan
import com.zalvono.dschat.widget.span.EditTextSpan
import com.zalvono.dschat.widget.span.FixedWidthTextSpan
import com.zalvono.dschat.widget.span.GeneralMentionSpan
import com.zalvono.dschat.widget.span.HashtagSpan
import com.zalvono.dschat.widget.span.IUserSpan
import com.zalvono.dschat.widget.span.LargeEmojiTextSpan
import com.zalvono.dschat.widget.span.NumberedListSpan
import com.zalvono.dschat.widget.span.UserMentionSpan
import com.zalvono.dschat.widget.span.getUidString
import com.zalvono.kmplib.chatplus.mdparser.parser.MarkdownParser
import com.zalvono.kmplib.chatplus.mdparser.parser.MarkdownParserConfig
import com.zalvono.kmplib.chatplus.mdparser.parser.model.MarkdownNode
import com.zalvono.kmplib.chatplus.mdparser.parser.model.MarkdownParseMode
import com.zalvono.kmplib.chatplus.mdparser.parser.model.MarkdownType
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * User-scoped and injected; every field is a read-only dependency, and each call creates its own
 * builder and parser, so calls share no mutable state.
 */
@UserScope
class SpannableParser @Inject constructor(
    @ApplicationContext private val _appContext: Context,
    private val _phoneNumberHelper: ChatPhoneNumberHelper,
    private val _userEntry: UserEntry,
    private val _emojiRepository: EmojiRepository,
    private val _postJumpChannelHelper: PostJumpChannelHelper,
    private val _chatLinkHelper: ChatLinkHelper,
) {

    /**
     * Runs the full markdown render on the IO dispatcher. isParseOldUrlAndEmoji switches the
     * parser between the ALL mode and a mode without emoji and old-style hyperlinks.
     */
    suspend fun parseSuspend(
        message: String,
        isParseOldUrlAndEmoji: Boolean,
        isEdited: Boolean = false
    ): Spannable = withContext(Dispatchers.IO) {
        buildSpanned(message, isParseOldUrlAndEmoji, isEdited)
    }

    /**
     * runBlocking holds the calling thread until rendering finishes, including any user and emoji
     * lookups it awaits.
     */
    fun parse(
        message: String,
        isParseOldUrlAndEmoji: Boolean,
        isEdited: Boolean = false
    ): Spannable = runBlocking {
        buildSpanned(message, isParseOldUrlAndEmoji, isEdited)
    }

    private suspend fun buildSpanned(
        message: String,
        isParseOldUrlAndEmoji: Boolean,
        isEdited: Boolean
    ): Spannable {
        val sb = SpannableStringBuilder()

        // A message consisting of exactly "+" skips the markdown parser and is appended verbatim.
        if (message == LITERAL_PLUS) {
            sb.append(message)
        } else {
            val mdParser = getGeneralMdParser(isParseOldUrlAndEmoji)
            val root = mdParser.parse(message)
            traverseNode(root, sb, mdParser)
        }

        // The edited label goes after all content, so it always ends the result.
        if (isEdited) appendEditedSpan(sb)
        // The builder is snapshotted into a SpannedString and wrapped as a new Spannable, so the
        // returned object is not the working builder.
        return SpannableString.valueOf(SpannedString(sb))
    }

    suspend fun parseValidAtTagOnly(message: String): CharSequence {
        return withContext(Dispatchers.IO) {
            // 先找出 code/backtick 區塊，區塊內的 @u:xxx 保留原文
            val blockRangeList = getBlockRangeList(message)

            val sb = SpannableStringBuilder()
            // previousEnd is the exclusive end of the last match, range.last + 1, so each gap is
            // copied exactly once.
            var previousEnd = 0
            USER_MENTION_REGEX.findAll(message).forEach {
                sb.append(message, previousEnd, it.range.first)
                appendMentionOrKeepLiteral(sb, it, blockRangeList)
                previousEnd = it.range.last + 1
            }
            // Copies the tail after the last match, or the whole message when nothing matched.
            sb.append(message, previousEnd, message.length)

            SpannableString.valueOf(SpannedString(sb))
        }
    }

    /**
     * A match counts as excluded only when both of its ends fall inside one code range; a match
     * that only partly overlaps a range is still resolved.
     */
    private suspend fun appendMentionOrKeepLiteral(
        sb: SpannableStringBuilder,
        match: MatchResult,
        blockRangeList: List<IntRange>
    ) {
        val isExcluded = blockRangeList.any { range ->
            match.range.first >= range.first && match.range.last <= range.last
        }

        // Excluded matches skip the user lookup entirely.
        val userMentionSpan = if (isExcluded) null else getUserMentionSpan(match.value)
        if (userMentionSpan != null) {
            // 合法的 @u:xxx
            val spanStart = sb.length
            // The span's own text is appended instead of the matched "@u:id", so lengths in sb
            // drift from offsets in message; this is why the span is placed relative to sb.length.
            sb.append(userMentionSpan.text)
            sb.setSpan(userMentionSpan, spanStart, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            // 不合法 @u:xxx → 原字串保留
            sb.append(match.value)
        }
    }

    fun parseAtTagOnly(message: String): Spannable = runBlocking {
        parseAtTagOnlySuspend(message)
    }

    /**
     * The parser recognises only AtTag, and isParseTextLink is false, so plain text gets no email,
     * URL or phone spans.
     */
    suspend fun parseAtTagOnlySuspend(message: String): Spannable {
        return withContext(Dispatchers.IO) {
            val sb = SpannableStringBuilder()
            val atTagOnlyMdParser = getAtTagOnlyMdParser()
            val root = atTagOnlyMdParser.parse(message)
            traverseNode(root, sb, atTagOnlyMdParser, false)

            SpannableString.valueOf(SpannedString(sb))
        }
    }

    /**
     * Same as the at-tag-only path, with hashtags also recognised by the parser mode.
     */
    suspend fun parseAtTagAndHashtagOnlySuspend(message: String): Spannable {
        return withContext(Dispatchers.IO) {
            val sb = SpannableStringBuilder()
            val atTagAndHashtagOnlyMdParser = getAtTagAndHashtagOnlyMdParser()
            val root = atTagAndHashtagOnlyMdParser.parse(message)
            traverseNode(root, sb, atTagAndHashtagOnlyMdParser, false)

            SpannableString.valueOf(SpannedString(sb))
        }
    }

    /**
     * Copies the EditText content so the field itself is not modified, then converts user spans;
     * toString drops every remaining span.
     */
    suspend fun getMessageInEditText(editText: EditText): String {
        return userSpanToString(SpannableStringBuilder(editText.text)).toString()
    }

    /**
     * Mutates and returns the same builder. Span positions are read again for each span, because
     * each replacement changes the builder's length, while the code ranges were measured once on
     * the text before any change.
     */
    private suspend fun userSpanToString(ssb: SpannableStringBuilder): SpannableStringBuilder {
        return withContext(Dispatchers.IO) {
            val message = ssb.toString()
            val blockRangeList = getBlockRangeList(message)
            val allSpans = ssb.getSpans(0, ssb.length, IUserSpan::class.java)

            allSpans.reversed().forEach { span ->
                val start = ssb.getSpanStart(span)
                // -1 means the span is no longer attached to the builder, so there is nothing to
                // replace.
                if (start == -1) return@forEach
                val end = ssb.getSpanEnd(span)
                if (end == -1) return@forEach

                // end is exclusive, so end - 1 is the span's last character. With range 4 until
                // 10, a span over 5..8 counts as inside.
                val isInBlockRange = blockRangeList.any { range ->
                    // 判斷 span 是否完全包含在區塊中
                    start in range && end - 1 in range
                }

                if (isInBlockRange) {
                    // Inside code, only the span is dropped, and its display text stays behind as
                    // ordinary text.
                    ssb.removeSpan(span)
                } else {
                    replaceWithUidString(ssb, span, start, end)
                }
            }
            ssb
        }
    }

    /**
     * Parses with a mode that knows only at-tags, code blocks and fixed-width text. Each top-level
     * child is located with indexOf from the end of the previous hit, so repeated content maps to
     * successive occurrences. A child whose content cannot be found is skipped without moving
     * searchIndex.
     */
    private fun getBlockRangeList(content: String): List<IntRange> {
        val blockExcludeMdParser = getValidAtTagPlainTextMdParser()
        val root = blockExcludeMdParser.parse(content)

        val result = mutableListOf<IntRange>()
        var searchIndex = 0

        root.children.forEach { node ->
            val nodeType = node.types.lastOrNull() ?: return@forEach
            val startIndex = content.indexOf(node.content, searchIndex)
            if (startIndex == -1) return@forEach

            val endIndex = startIndex + node.content.length
            searchIndex = endIndex

            when (nodeType) {
                MarkdownType.FixedWidthText,
                MarkdownType.CodeBlockText -> {
                    // Ranges are half-open via until, which is why callers compare end - 1 against
                    // them.
                    result.add(startIndex until endIndex)
                }
                else -> {}
            }
        }
        return result
    }

    /**
     * Pads the uid string with spaces so it does not run into neighbouring characters. For
     * "hi@amy!" with the span on 2..6, the text becomes "hi", a space, the uid string, a space,
     * then "!". No leading space is added at index 0 and no trailing space at the end of the text.
     */
    private fun replaceWithUidString(
        sb: SpannableStringBuilder,
        span: IUserSpan,
        start: Int,
        end: Int
    ) {
        val uidString = span.getUidString().toString()
        val replaceBuilder = StringBuilder(uidString)
        // byte is the index of the character just before the span.
        val byte = start - 1
        if (byte >= 0 && sb[byte] != ' ') {
            replaceBuilder.insert(0, ' ')
        }
        if (end < sb.length && sb[end] != ' ') {
            replaceBuilder.append(' ')
        }
        sb.replace(start, end, replaceBuilder)
    }

    /**
     * Walks the direct children in order. Before a block child, or after one, it makes sure the
     * builder ends with '\n', without adding one to an empty builder or doubling an existing one.
     * Text "a", a separator, then "b" gives "a\n", the divider character, "\n", then "b".
     */
    private suspend fun traverseNode(
        node: MarkdownNode,
        ssb: SpannableStringBuilder,
        mdParser: MarkdownParser,
        isParseTextLink: Boolean = true,
        depth: Int = 0,
        isNestedContext: Boolean = false
    ) {
        var isPreviousNeedNewLine = false
        for (childNode in node.children) {
            val isNeedNewLine = isNeedNewLine(childNode)
            if (isPreviousNeedNewLine || isNeedNewLine) {
                if (ssb.isNotEmpty() && ssb.last() != '\n') {
                    ssb.append("\n")
                }
            }

            handleNodeTypeList(childNode, ssb, mdParser, isParseTextLink, depth, isNestedContext)

            isPreviousNeedNewLine = isNeedNewLine(childNode)
        }
    }

    /**
     * With isNestedContext set, separators, large emoji, quotes and list items are appended as
     * their raw content instead of spans, so blocks never nest inside blocks. A node with an empty
     * type list adds nothing.
     */
    private suspend fun handleNodeTypeList(
        node: MarkdownNode,
        ssb: SpannableStringBuilder,
        mdParser: MarkdownParser,
        isParseTextLink: Boolean = true,
        depth: Int = 0,
        isNestedContext: Boolean = false
    ) {
        // 使用最外層 (firstOrNull) 的類型來決定如何處理，其餘類型交給 appendAccumulatedSpans
        val type = node.types.firstOrNull() ?: return
        // The inner types are handed to appendAccumulatedSpans, so one node can carry several
        // inline styles.
        val remainedTypeList = node.types.drop(1)

        when (type) {
            // Root children are walked by traverseNode; the Root type itself contributes no text
            // here.
            MarkdownType.Root -> {}
            MarkdownType.Text -> {
                parseText(ssb, node, isParseTextLink)
            }

            MarkdownType.CodeBlockText -> {
                val codeBlockSpan = CodeBlockSpan(_appContext)
                val start = ssb.length
                // lastChar holds the length before appending, the same value as start, so
                // comparing against it detects empty content.
                val lastChar = ssb.length
                ssb.append(node.content)

                // 如果長度沒變或最後是 '\n'，需加一個字讓 block 能顯示
                if (ssb.lastOrNull() == '\n' || ssb.length == lastChar) {
                    ssb.append("\u200B")
                }
                // Exclusive-exclusive, so text appended later does not extend the code block.
                ssb.setSpan(codeBlockSpan, start, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            MarkdownType.Separator -> {
                if (isNestedContext) {
                    ssb.append(node.content)
                } else {
                    parseSeparator(ssb)
                }
            }

            MarkdownType.FixedWidthText -> {
                val fixedWidthTextSpan = FixedWidthTextSpan(_appContext)
                val start = ssb.length
                ssb.append(node.content)
                // The span is set after its text is appended, and later text always goes at the
                // end, so the exclusive end keeps following text unstyled.
                ssb.setSpan(fixedWidthTextSpan, start, ssb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }

            // The start is recorded before the inner types append, so the style covers everything
            // they add. Types [BoldText, ItalicText] on "hi" give an italic span, then a bold
            // span, over the same two characters.
            MarkdownType.BoldText -> {
                val style = StyleSpan(Typeface.BOLD)
                val start = ssb.length
                appendAccumulatedSpans(remainedTypeList, node, ssb, isParseTextLink)
                ssb.setSpan(style, start, ssb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            MarkdownType.ItalicText -> {
                val style = StyleSpan(Typeface.ITALIC)
                val start = ssb.length
                appendAccumulatedSpans(remainedTypeList, node, ssb, isParseTextLink)
                ssb.setSpan(style, start, ssb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            MarkdownType.Strikethrough -> {
                val style = StrikethroughSpan()
                val start = ssb.length
                appendAccumulatedSpans(remainedTypeList, node, ssb, isParseTextLink)
                ssb.setSpan(style, start, ssb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            MarkdownType.HashTag -> {
                // The hashtag span is built from the raw content, which is also the visible text.
                val hashtagSpan = HashtagSpan(node.content)
                val start = ssb.length
                ssb.append(node.content)
                ssb.setSpan(hashtagSpan, start, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            MarkdownType.LargeEmoji -> {
                if (isNestedContext) {
                    ssb.append(node.content)
                } else {
                    val emojiSpan = LargeEmojiTextSpan(_appContext)
                    val start = ssb.length
                    ssb.append(node.content)
                    ssb.setSpan(
                        emojiSpan,
                        start,
                        ssb.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }

            MarkdownType.HyperlinkText -> {
                parseHyperLink(ssb, node, mdParser)
            }
            MarkdownType.OldHyperlinkText -> {
                parseOldHyperLink(ssb, node)
            }

            // ----- 區塊引用 > -----
            MarkdownType.BlockQuoteText -> {
                if (isNestedContext) {
                    ssb.append(node.content)
                    // This return leaves handleNodeTypeList, so no block span is created for a
                    // nested quote.
                    return
                }
                parseBlockQuote(ssb, node, mdParser, depth)
            }
            // ----- 清單 - -----
            MarkdownType.UnorderedListItem -> {
                if (isNestedContext) {
                    ssb.append(node.content)
                    return
                }
                parseUnorderedListItem(ssb, node, mdParser, depth)
            }
            // ----- 清單 1. -----
            MarkdownType.OrderedListItem -> {
                if (isNestedContext) {
                    ssb.append(node.content)
                    return
                }
                // The list's maximum number is forwarded together with the item's own number and
                // depth.
                val maxNumber = node.maxNumber
                parseOrderedListItem(ssb, node, mdParser, depth, maxNumber)
            }

            MarkdownType.AtTag -> {
                parseAtTag(ssb, node)
            }
            MarkdownType.Emoji -> {
                parseEmoji(ssb, node)
            }
        }
    }

    /**
     * Recurses one type at a time, each style span wrapping what the inner levels append. When the
     * list runs out, the content goes through parseText. Block, link and emoji types here append
     * plain content with no span and no link scan. FixedWidthText ends the recursion, so any types
     * after it are not applied.
     */
    private suspend fun appendAccumulatedSpans(
        remainedTypeList: List<MarkdownType>,
        node: MarkdownNode,
        ssb: SpannableStringBuilder,
        isParseTextLink: Boolean
    ) {
        val type = remainedTypeList.firstOrNull()
        if (type == null) {
            parseText(ssb, node, isParseTextLink)
            return
        }
        val innerRemained = remainedTypeList.drop(1)

        when (type) {
            MarkdownType.Root,
            MarkdownType.Text,
            MarkdownType.CodeBlockText,
            MarkdownType.Separator,
            MarkdownType.LargeEmoji,
            MarkdownType.HyperlinkText,
            MarkdownType.OldHyperlinkText,
            MarkdownType.BlockQuoteText,
            MarkdownType.UnorderedListItem,
            MarkdownType.OrderedListItem,
            MarkdownType.Emoji -> {
                ssb.append(node.content)
            }

            MarkdownType.FixedWidthText -> {
                val fixedWidthTextSpan = FixedWidthTextSpan(_appContext)
                val start = ssb.length
                ssb.append(node.content)
                ssb.setSpan(fixedWidthTextSpan, start, ssb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }

            MarkdownType.BoldText -> {
                val style = StyleSpan(Typeface.BOLD)
                val start = ssb.length
                appendAccumulatedSpans(innerRemained, node, ssb, isParseTextLink)
                ssb.setSpan(style, start, ssb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            MarkdownType.ItalicText -> {
                val style = StyleSpan(Typeface.ITALIC)
                val start = ssb.length
                appendAccumulatedSpans(innerRemained, node, ssb, isParseTextLink)
                ssb.setSpan(style, start, ssb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            MarkdownType.Strikethrough -> {
                val style = StrikethroughSpan()
                val start = ssb.length
                appendAccumulatedSpans(innerRemained, node, ssb, isParseTextLink)
                ssb.setSpan(style, start, ssb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            MarkdownType.HashTag -> {
                val hashtagSpan = HashtagSpan(node.content)
                val start = ssb.length
                ssb.append(node.content)
                ssb.setSpan(hashtagSpan, start, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            MarkdownType.AtTag -> {
                parseAtTag(ssb, node)
            }
        }
    }

    /**
     * Decides line breaks from the last entry of the type list.
     */
    private fun isNeedNewLine(node: MarkdownNode): Boolean {
        val type = node.types.lastOrNull()
        return when (type) {
            MarkdownType.CodeBlockText,
            MarkdownType.Separator,
            MarkdownType.BlockQuoteText,
            MarkdownType.UnorderedListItem,
            MarkdownType.OrderedListItem -> true
            else -> false
        }
    }

    private suspend fun parseBlockQuote(
        ssb: SpannableStringBuilder,
        node: MarkdownNode,
        mdParser: MarkdownParser,
        depth: Int
    ) {
        parseRecursiveWithSpan(ssb, node, mdParser, BlockQuoteSpan(_appContext), depth)
    }

    private suspend fun parseUnorderedListItem(
        ssb: SpannableStringBuilder,
        node: MarkdownNode,
        mdParser: MarkdownParser,
        depth: Int
    ) {
        // node.depth comes from the parser's tree, while the depth parameter counts recursion
        // levels in this class.
        parseRecursiveWithSpan(ssb, node, mdParser, BulletPointListSpan(_appContext, node.depth), depth)
    }

    private suspend fun parseOrderedListItem(
        ssb: SpannableStringBuilder,
        node: MarkdownNode,
        mdParser: MarkdownParser,
        depth: Int,
        maxNumber: Int = node.number
    ) {
        // maxNumber defaults to the item's own number when the caller gives none.
        parseRecursiveWithSpan(ssb, node, mdParser, NumberedListSpan(_appContext, node.number, node.depth, maxNumber), depth)
    }

    /**
     * A zero-width space gives the divider span a character to cover, since a separator has no
     * visible text of its own.
     */
    private fun parseSeparator(ssb: SpannableStringBuilder) {
        val start = ssb.length
        ssb.append("\u200B")
        ssb.setSpan(DividerSpan(_appContext), start, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Re-parses the block's content with the same parser and renders it one level deeper in nested
     * mode, with text-link detection on. The block span then covers everything that was appended,
     * padded to at least one character when the content rendered empty.
     */
    private suspend fun parseRecursiveWithSpan(
        ssb: SpannableStringBuilder,
        node: MarkdownNode,
        mdParser: MarkdownParser,
        span: Any,
        depth: Int
    ) {
        val start = ssb.length
        val newNode = mdParser.parse(node.content)
        traverseNode(newNode, ssb, mdParser, true, depth + 1, true)
        appendZeroWidthSpaceIfEmpty(ssb, start)
        ssb.setSpan(span, start, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private fun appendZeroWidthSpaceIfEmpty(ssb: SpannableStringBuilder, start: Int) {
        if (start == ssb.length) {
            ssb.append("\u200B")
        }
    }

    /**
     * Appends raw content in a nested context; otherwise it runs the supplied block.
     */
    private suspend fun appendNestedOrBlock(
        sb: SpannableStringBuilder,
        node: MarkdownNode,
        isNestedContext: Boolean,
        block: suspend () -> Unit
    ) {
        if (isNestedContext) {
            sb.append(node.content)
        } else {
            block()
        }
    }

    /**
     * The flag only toggles emoji and old hyperlink parsing; every other syntax stays enabled in
     * both modes.
     */
    private fun getGeneralMdParser(isParseOldUrlAndEmoji: Boolean): MarkdownParser {
        val emojiAndOldLinkParseModeFlag = if (isParseOldUrlAndEmoji) {
            MarkdownParseMode.ALL.value
        } else {
            MarkdownParseMode.EXCEPT_EMOJI_AND_OLD_HYPERLINK.value
        }
        return MarkdownParser(MarkdownParserConfig(MarkdownParseMode(emojiAndOldLinkParseModeFlag)))
    }

    private fun getAtTagOnlyMdParser(): MarkdownParser {
        return MarkdownParser(MarkdownParserConfig(MarkdownParseMode(MarkdownType.AtTag.value)))
    }

    private fun getAtTagAndHashtagOnlyMdParser(): MarkdownParser {
        // Type values are combined with a bitwise or into a single mode mask.
        val atTag = MarkdownType.AtTag.value
        val hashTag = MarkdownType.HashTag.value
        return MarkdownParser(MarkdownParserConfig(MarkdownParseMode(atTag or hashTag)))
    }

    /**
     * At-tags are included so that mentions are parsed as nodes of their own, separate from the
     * code ranges the caller collects.
     */
    private fun getValidAtTagPlainTextMdParser(): MarkdownParser {
        return MarkdownParser(MarkdownParserConfig(
            MarkdownParseMode(
                MarkdownType.AtTag.value or
                        MarkdownType.CodeBlockText.value or
                        MarkdownType.FixedWidthText.value
            )
        ))
    }

    private fun appendEditedSpan(sb: SpannableStringBuilder) {
        // The label is separated by a space when isBlockSpansEmpty reports true for the builder,
        // and by a newline otherwise.
        if (sb.isBlockSpansEmpty()) sb.append(" ")
        else sb.append("\n")
        val editedSpan = EditTextSpan(_appContext)
        val start = sb.length
        sb.append(_appContext.getString(R.string.message_is_edited))
        sb.setSpan(editedSpan, start, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Links starting with mailto:, in any letter case, get an email span; all others get a
     * hyperlink span. The label is rendered from renderNode in nested mode with link detection
     * off, so it can be styled but gets no inner link spans. Depth restarts at 0.
     */
    private suspend fun parseHyperLink(
        ssb: SpannableStringBuilder,
        node: MarkdownNode,
        mdParser: MarkdownParser
    ) {
        val link = node.link
        val hyperlinkSpan = if (link.startsWith("mailto:", ignoreCase = true)) {
            ChatEmailLinkSpan(link)
        } else {
            ChatHyperlinkSpan(link, _postJumpChannelHelper)
        }
        val start = ssb.length
        node.renderNode.forEach { node ->
            handleNodeTypeList(node, ssb, mdParser, isParseTextLink = false, depth = 0, isNestedContext = true)
        }
        ssb.setSpan(hyperlinkSpan, start, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Old-style links show node.content as their text and use node.link as the target.
     */
    private fun parseOldHyperLink(ssb: SpannableStringBuilder, node: MarkdownNode) {
        val hyperlinkSpan = ChatHyperlinkSpan(node.link, _postJumpChannelHelper)
        val start = ssb.length
        ssb.append(node.content)
        ssb.setSpan(hyperlinkSpan, start, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Appends the text, then scans only the newly appended part for emails, URLs and phone
     * numbers, in that order. Each later pass sees the spans set by earlier passes, because
     * applyLinkSpans checks isUniqueSpansEmpty at every match start.
     */
    private fun parseText(ssb: SpannableStringBuilder, node: MarkdownNode, isParseTextLink: Boolean) {
        val baseStart = ssb.length
        ssb.append(node.content)

        if (isParseTextLink) {
            applyLinkSpans(ssb, baseStart, _chatLinkHelper::findEmails) { match ->
                ChatEmailLinkSpan(match.value)
            }
            applyLinkSpans(ssb, baseStart, _chatLinkHelper::findUrls) { match ->
                ChatHyperlinkSpan(match.value, _postJumpChannelHelper)
            }
            applyLinkSpans(ssb, baseStart, _phoneNumberHelper::findNumbers) { match ->
                ChatPhoneNumberSpan(match.value)
            }
        }
    }

    /**
     * Match offsets are relative to newText and are shifted by baseStart. With "ab" already in the
     * builder, appending "see x.com" puts a match at 4..9 as a span over 6..11.
     */
    private fun applyLinkSpans(
        ssb: SpannableStringBuilder,
        baseStart: Int,
        findMatches: (CharSequence) -> List<TextMatch>,
        spanFactory: (TextMatch) -> Any,
    ) {
        // Returns early when nothing was appended.
        if (baseStart >= ssb.length) return
        val newText = ssb.subSequence(baseStart, ssb.length)

        findMatches(newText).forEach { match ->
            val spanStart = match.start + baseStart
            val spanEnd = match.end + baseStart
            if (ssb.isUniqueSpansEmpty(spanStart)) {
                ssb.setSpan(spanFactory(match), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    private suspend fun parseAtTag(
        ssb: SpannableStringBuilder,
        node: MarkdownNode
    ) {
        val userMentionSpan = getUserMentionSpan(node.content)
        val mentionSpan: BaseUrlSpan? = userMentionSpan ?: getGeneralMentionSpan(node)
        if (mentionSpan != null) {
            val start = ssb.length
            ssb.append(mentionSpan.text)
            ssb.setSpan(mentionSpan, start, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            ssb.append(node.content)
        }
    }

    private suspend fun getUserMentionSpan(content: String): UserMentionSpan? {
        val result = USER_MENTION_REGEX.find(content) ?: return null
        // toIntOrNull yields null for ids beyond the Int range, such as "@u:99999999999", and the
        // mention then stays literal.
        val id = result.groupValues.getOrNull(1)?.toIntOrNull() ?: return null
        val name = queryHumanMentionUsername(id) ?: return null
        return UserMentionSpan(name, id)
    }

    private fun getGeneralMentionSpan(node: MarkdownNode): GeneralMentionSpan? {
        // Group 1 captures @all and group 2 captures @here. The lookarounds require a start or
        // whitespace before, and an end, whitespace or listed punctuation after, so "@allow" does
        // not match.
        val result = GENERAL_MENTION_REGEX.find(node.content) ?: return null
        return result.groupValues.run {
            val all = getOrNull(1)?.takeIf { it.isNotEmpty() }
            val here = getOrNull(2)?.takeIf { it.isNotEmpty() }
            when {
                all != null -> GeneralMentionSpan.All(all)
                here != null -> GeneralMentionSpan.Here(here)
                else -> null
            }
        }
    }

    private suspend fun parseEmoji(ssb: SpannableStringBuilder, node: MarkdownNode) {
        val emoji = _emojiRepository.getEmojiByName(node.content)
        // Falls back to ":name:" when no emoji is found or it has no chosenSkin; an unknown
        // "smile" renders as ":smile:".
        val emojiString = emoji?.chosenSkin ?: (":" + node.content + ":")
        ssb.append(emojiString)
    }

    private suspend fun queryHumanMentionUsername(id: Int): String? {
        val user = _userEntry.queryUser(id) ?: return null
        return if (user.isHuman) {
            "@" + user.username
        } else {
            null
        }
    }

    companion object {
        private val USER_MENTION_REGEX = Regex("@u:(\\d+)")
        private val GENERAL_MENTION_REGEX = Regex("(?<=^|\\s)(?:(@all)|(@here))(?=$|[~!@{}<>`|?#\$%^&*()+\\[\\]\":;,/=\\s])")
        private const val LITERAL_PLUS = "+"
    }
}
