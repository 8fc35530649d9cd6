/*
 * Decides whether a string consists of one to three emoji and nothing else, walking it one UTF-16
 * code point at a time. The public check decodes each position with a local surrogate-pair decoder
 * and sorts the code point at each token start as a keycap base or an emoji base. For an emoji
 * base it gathers the trailing modifiers, variation selectors and ZWJ joins into one token,
 * rebuilt through a StringBuilder. Any other code point at a token start makes the result false,
 * and the token count is checked only once the scan stops.
 */
package com.zalvono.kmplib.chatplus.mdparser.parser.helper

/**
 * Character-level emoji classification helpers.
 */
internal object LargeEmojiParserHelper {
    /**
     * Returns true when [text] consists of 1-3 emoji tokens and nothing else.
     *
     * Recognized tokens:
     *  - Keycap sequences: `[0-9#*]` + optional `FE0F` + `20E3`
     *  - Emoji sequences: an emoji base followed by any run of skin-tone modifiers,
     *    FE0F (VS16) / FE0E (VS15), or ZWJ plus the code point after it
     */
    fun isEmojiOnlyWithCount(text: String?): Boolean =
        try {
            // Null or empty input has no tokens, so it is rejected before the scan.
            if (text.isNullOrEmpty()) {
                false
            } else {
                // Only the size of this list affects the result; the token strings themselves are
                // never read.
                val tokens = mutableListOf<String>()
                var i = 0
                var ok = true
                // The loop does not stop at four tokens; it either consumes the whole string or
                // stops on the first unrecognized token start.
                while (ok && i < text.length) {
                    val cp0 = tryGetCodePoint(text, i)
                    when {
                        cp0 == null -> ok = false
                        // A digit, '#' or '*' counts only as part of a keycap, so plain text such
                        // as "1" or "12" is rejected.
                        isKeycapBase(cp0) -> {
                            val cp1 = tryGetCodePoint(text, i + 1)
                            when (cp1) {
                                null -> ok = false
                                0x20E3 -> {
                                    tokens.add(text.substring(i, i + 2))
                                    i += 2
                                }
                                0xFE0F -> {
                                    val cp2 = tryGetCodePoint(text, i + 2)
                                    if (cp2 == 0x20E3) {
                                        tokens.add(text.substring(i, i + 3))
                                        i += 3
                                    } else {
                                        ok = false
                                    }
                                }
                                else -> ok = false
                            }
                        }
                        // The base code point always opens a new token; everything that can extend
                        // it is handled in the inner loop.
                        isEmojiBase(cp0) -> {
                            val sb = StringBuilder()
                            sb.appendCodePointCommon(cp0)
                            // step 0: supplementary code point (two chars), step 1: BMP (one char)
                            var step = if (cp0 > 0xFFFF) 0 else 1
                            // A supplementary code point occupies a surrogate pair, so the index
                            // skips two chars; a BMP code point skips one.
                            i += if (step == 0) 2 else 1
                            var consuming = true
                            while (consuming && i < text.length) {
                                val cp = tryGetCodePoint(text, i)
                                when {
                                    cp == null -> {
                                        ok = false
                                        consuming = false
                                    }
                                    cp == 0x200D -> { // ZWJ — continue the sequence
                                        sb.appendCodePointCommon(cp)
                                        step = if (cp > 0xFFFF) 0 else 1
                                        i += if (step == 0) 2 else 1
                                        // the code point after the ZWJ joins the token
                                        if (i < text.length) {
                                            val nextCp = tryGetCodePoint(text, i)
                                            if (nextCp == null) {
                                                ok = false
                                                consuming = false
                                            } else {
                                                sb.appendCodePointCommon(nextCp)
                                                step = if (nextCp > 0xFFFF) 0 else 1
                                                i += if (step == 0) 2 else 1
                                            }
                                        }
                                    }
                                    // Skin-tone modifiers and VS16/VS15 extend the current token
                                    // rather than start a new one, so "👍🏽" counts as a single
                                    // token.
                                    isEmojiModifier(cp) || cp == 0xFE0F || cp == 0xFE0E -> {
                                        sb.appendCodePointCommon(cp)
                                        step = if (cp > 0xFFFF) 0 else 1
                                        i += if (step == 0) 2 else 1
                                    }
                                    else -> consuming = false
                                }
                            }
                            // Reached when the next code point cannot extend the token, or at the
                            // end of the string; a trailing ZWJ stays inside the token.
                            tokens.add(sb.toString())
                        }
                        else -> ok = false
                    }
                }
                // For "👍🏽👍" the scan yields two tokens, so the result is true; four emoji in a row
                // yield false.
                ok && tokens.size in 1..3
            }
        } catch (_: Throwable) {
            // Any error thrown during the scan is reported as "not emoji only" instead of
            // propagating.
            false
        }

    /**
     * Returns the code point at [position], or null when it cannot be read
     * (e.g. the position is out of bounds).
     */
    private fun tryGetCodePoint(
        text: String,
        position: Int,
    ): Int? =
        try {
            // Converts the out-of-bounds exception from the decoder into null, which the scanner
            // treats as a failed match.
            text.commonCodePointAt(position)
        } catch (_: Throwable) {
            null
        }

    /**
     * Decodes the UTF-16 code point at [index], throwing [IndexOutOfBoundsException] when
     * [index] is out of bounds. A high surrogate not followed by a low surrogate is
     * returned as is.
     */
    private fun String.commonCodePointAt(index: Int): Int {
        if (index < 0 || index >= length) throw IndexOutOfBoundsException()
        val c = this[index]
        // The bounds check on index + 1 means a high surrogate in the last position is returned as
        // its own char code.
        if (c.isHighSurrogate() && index + 1 < length) {
            val low = this[index + 1]
            if (low.isLowSurrogate()) {
                // For the pair D83D DE00: 0x10000 + (0x3D shl 10) + 0x200 = 0x10000 + 0xF400 +
                // 0x200 = 0x1F600.
                return 0x10000 + ((c.code - 0xD800) shl 10) + (low.code - 0xDC00)
            }
        }
        return c.code
    }

    /**
     * Appends [codePoint] as UTF-16, as a surrogate pair when it lies above the BMP.
     * Values beyond U+10FFFF are ignored.
     */
    private fun StringBuilder.appendCodePointCommon(codePoint: Int): StringBuilder =
        when {
            // BMP values, including lone surrogate codes, are stored as a single char.
            codePoint <= 0xFFFF -> append(codePoint.toChar())
            // For 0x1F600 the offset is 0xF600, giving a high surrogate of 0x3D + 0xD800 = D83D
            // and a low surrogate of 0x200 + 0xDC00 = DE00.
            codePoint <= 0x10FFFF -> {
                val offset = codePoint - 0x10000
                append(((offset shr 10) + 0xD800).toChar())
                    .append(((offset and 0x3FF) + 0xDC00).toChar())
            }
            else -> this
        }

    private fun Char.isHighSurrogate(): Boolean = this in '\uD800'..'\uDBFF'

    private fun Char.isLowSurrogate(): Boolean = this in '\uDC00'..'\uDFFF'

    /**
     * Accepts 0x23 ('#'), 0x2A ('*') and the ASCII digits 0x30..0x39.
     */
    private fun isKeycapBase(cp: Int) = cp == 0x23 || cp == 0x2A || cp in 0x30..0x39

    // Code points accepted as the start of an emoji token.
    private fun isEmojiBase(cp: Int) =
        cp == 0x00A9 ||
            cp == 0x00AE ||
            cp == 0x203C ||
            cp == 0x2049 ||
            cp == 0x2122 ||
            cp == 0x2139 ||
            cp in 0x2194..0x2199 ||
            cp in 0x21A9..0x21AA ||
            cp in 0x231A..0x231B ||
            cp == 0x2328 ||
            cp == 0x23CF ||
            cp in 0x23E9..0x23EF ||
            cp in 0x23F0..0x23F3 ||
            cp in 0x23F8..0x23FA ||
            cp == 0x24C2 ||
            cp in 0x25AA..0x25AB ||
            cp == 0x25B6 ||
            cp == 0x25C0 ||
            cp in 0x25FB..0x25FE ||
            cp in 0x2600..0x26FF ||
            cp in 0x2700..0x27BF ||
            cp == 0x2934 ||
            cp == 0x2935 ||
            cp in 0x2B05..0x2B07 ||
            cp in 0x2B1B..0x2B1C ||
            cp == 0x2B50 ||
            cp == 0x2B55 ||
            cp == 0x3030 ||
            cp == 0x303D ||
            cp == 0x3297 ||
            cp == 0x3299 ||
            cp == 0x1F004 ||
            cp == 0x1F0CF ||
            cp in 0x1F170..0x1F171 ||
            cp in 0x1F17E..0x1F17F ||
            cp == 0x1F18E ||
            cp in 0x1F191..0x1F19A ||
            cp in 0x1F1E6..0x1F1FF ||
            cp in 0x1F201..0x1F202 ||
            cp == 0x1F21A ||
            cp == 0x1F22F ||
            cp in 0x1F232..0x1F23A ||
            cp in 0x1F250..0x1F251 ||
            cp in 0x1F300..0x1F5FF ||
            cp in 0x1F600..0x1F64F ||
            cp in 0x1F680..0x1F6FF ||
            cp in 0x1F7E0..0x1F7EB ||
            cp == 0x1F7F0 ||
            cp in 0x1F900..0x1F9FF ||
            cp in 0x1FA00..0x1FA6F ||
            cp in 0x1FA70..0x1FAFF

    /**
     * These five code points also fall inside the 0x1F300..0x1F5FF base range, so one of them can
     * start a token as well as extend one.
     */
    private fun isEmojiModifier(cp: Int) = cp in 0x1F3FB..0x1F3FF
}
