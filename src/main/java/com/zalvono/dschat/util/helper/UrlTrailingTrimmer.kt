package com.zalvono.dschat.util.helper

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Computes how much of a matched URL to keep by trimming trailing non-ASCII characters
 * that aren't letters, numbers, anchored marks or [KEPT_PATH_STRUCTURAL] characters,
 * as well as dangling fullwidth and CJK bracket closers.
 */
@Singleton
public class UrlTrailingTrimmer @Inject constructor() {

    /**
     * Returns the length of the prefix to keep, never more than matched.length; empty input gives
     * 0. It steps back by whole code points so a surrogate pair is dropped together. For example,
     * in "x.com/a）" the closer has no opener and is cut, giving 7.
     */
    public fun trimmedLength(matched: String): Int {
        var regionEnd = matched.length
        while (regionEnd > 0) {
            val cp = matched.codePointBefore(regionEnd)
            // Any ASCII character ends trimming, so ASCII punctuation is never removed here.
            if (cp <= TRIM_MAX_BASIC_LATIN) return regionEnd

            if (isKeptLetterOrNumber(cp)) return regionEnd

            if (cp in KEPT_PATH_STRUCTURAL) return regionEnd

            // Marks are kept when they follow a kept base character.
            if (isMark(cp) && isAnchoredToKeptBase(matched, regionEnd)) return regionEnd

            // A bracket closer is kept unless it dangles.
            val opener = TRAILING_URL_BRACKET_PAIRS[cp]
            // Passing the closer's start index keeps the closer itself out of the counts.
            if (opener != null && !isDanglingCloser(matched, regionEnd - Character.charCount(cp), opener, cp)) {
                return regionEnd
            }
            regionEnd -= Character.charCount(cp)
        }
        return regionEnd
    }

    /** Letters and numbers of any script and width are kept. */
    private fun isKeptLetterOrNumber(cp: Int): Boolean = when (Character.getType(cp)) {
        Character.UPPERCASE_LETTER.toInt(),
        Character.LOWERCASE_LETTER.toInt(),
        Character.TITLECASE_LETTER.toInt(),
        Character.MODIFIER_LETTER.toInt(),
        Character.OTHER_LETTER.toInt(),
        Character.DECIMAL_DIGIT_NUMBER.toInt(),
        Character.LETTER_NUMBER.toInt(),
        Character.OTHER_NUMBER.toInt() -> true
        else -> false
    }

    private fun isMark(cp: Int): Boolean = when (Character.getType(cp)) {
        Character.NON_SPACING_MARK.toInt(),
        Character.COMBINING_SPACING_MARK.toInt(),
        Character.ENCLOSING_MARK.toInt() -> true
        else -> false
    }

    /**
     * Whether the marks ending at [regionEnd] follow a kept base: walks back over marks to the
     * first non-mark code point, which must be ASCII, a kept letter or number, or one of
     * [KEPT_PATH_STRUCTURAL].
     */
    private fun isAnchoredToKeptBase(matched: String, regionEnd: Int): Boolean {
        var i = regionEnd
        while (i > 0) {
            val cp = matched.codePointBefore(i)
            if (!isMark(cp)) {
                return cp <= TRIM_MAX_BASIC_LATIN
                    || isKeptLetterOrNumber(cp)
                    || cp in KEPT_PATH_STRUCTURAL
            }
            i -= Character.charCount(cp)
        }
        // This is reached only when everything before is marks, so such marks are trimmed.
        return false
    }

    /**
     * Whether the closer [cp] starting at [idx] dangles: it does when the text before it holds
     * no more [opener]s than closers, or when the [opener] directly precedes it.
     */
    private fun isDanglingCloser(matched: String, idx: Int, opener: Int, cp: Int): Boolean {
        var opens = 0
        var closes = 0
        var i = 0
        while (i < idx) {
            val c = matched.codePointAt(i)
            when (c) {
                opener -> opens++
                cp -> closes++
            }
            i += Character.charCount(c)
        }
        // At idx 0 both counts are 0, so this returns before codePointBefore(0) could throw.
        if (closes >= opens) return true
        // An empty pair such as "a（）" counts as dangling, so the closer goes and the opener is
        // trimmed next, leaving "a".
        return matched.codePointBefore(idx) == opener
    }

    companion object {
        private const val TRIM_MAX_BASIC_LATIN = 0x7F

        private val KEPT_PATH_STRUCTURAL: Set<Int> = setOf('％'.code, '＃'.code, '／'.code)

        private val TRAILING_URL_BRACKET_PAIRS: Map<Int, Int> = mapOf(
            '）'.code to '（'.code,
            '」'.code to '「'.code,
            '』'.code to '『'.code,
            '】'.code to '【'.code,
            '〉'.code to '〈'.code,
            '》'.code to '《'.code,
        )
    }
}
