/*
 * Append text through a builder lambda and cover exactly what it appended with spans, such as a
 * code block, hashtag, large emoji, fixed-width or caller-given spans. Each helper records the
 * length before the lambda and spans from there to the new length, so calls can nest. The last two
 * functions test whether the character at an index carries a unique or block span.
 */
package com.zalvono.dschat.ext

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import com.zalvono.dschat.widget.span.CodeBlockSpan
import com.zalvono.dschat.widget.span.FixedWidthTextSpan
import com.zalvono.dschat.widget.span.HashtagSpan
import com.zalvono.dschat.widget.span.IBlockSpan
import com.zalvono.dschat.widget.span.IUniqueSpan
import com.zalvono.dschat.widget.span.LargeEmojiTextSpan

fun SpannableStringBuilder.codeBlock(
    context: Context,
    builderAction: SpannableStringBuilder.() -> Unit
): SpannableStringBuilder {
    val span = CodeBlockSpan(context)
    val start = length
    val before = length
    builderAction(this)
    // An empty block would otherwise get a zero-length span, and a block ending in a line break
    // would end on it. Either way, the span now ends on the added zero-width space.
    if (lastOrNull() == '\n' || length == before) {
        // Append a zero-width space when the block is empty or ends with a line break
        append("\u200b")
    }
    val end = length
    setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

fun SpannableStringBuilder.hashtag(
    hashtagText: String,
    builderAction: SpannableStringBuilder.() -> Unit
): SpannableStringBuilder {
    val span = HashtagSpan(hashtagText)
    val start = length
    builderAction(this)
    val end = length
    setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

fun SpannableStringBuilder.largeEmoji(
    context: Context,
    builderAction: SpannableStringBuilder.() -> Unit
): SpannableStringBuilder {
    val span = LargeEmojiTextSpan(context)
    val start = length
    builderAction(this)
    val end = length
    setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

fun SpannableStringBuilder.fixedWidth(
    context: Context,
    builderAction: SpannableStringBuilder.() -> Unit
): SpannableStringBuilder {
    val span = FixedWidthTextSpan(context)
    val start = length
    builderAction(this)
    // Unlike the other helpers, INCLUSIVE_EXCLUSIVE lets text inserted at the span's start join
    // the fixed-width span.
    setSpan(span, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    return this
}

fun SpannableStringBuilder.inExclusiveSpans(
    vararg spans: Any,
    builderAction: SpannableStringBuilder.() -> Unit
): SpannableStringBuilder {
    val start = length
    builderAction(this)
    val end = length
    spans.forEach {
        setSpan(it, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return this
}

/**
 * With an empty builder lastIndex is -1, so the function returns true without querying spans.
 * Otherwise it checks only the one-character range from index to index + 1.
 */
fun SpannableStringBuilder.isUniqueSpansEmpty(index: Int = lastIndex) = index < 0 ||
    getSpans(index, index + 1, IUniqueSpan::class.java).isEmpty()

fun SpannableStringBuilder.isBlockSpansEmpty(index: Int = lastIndex) = index < 0 ||
    getSpans(index, index + 1, IBlockSpan::class.java).isEmpty()
