package com.zalvono.dschat.ext

import android.icu.text.BreakIterator
import java.util.LinkedList
import java.util.Locale

fun String.firstOrEmpty() = firstOrNull().orEmpty()

/**
 * Keeps a multi-char grapheme, such as an emoji with modifiers, whole; an empty string gives "".
 */
val String.firstGrapheme get() = with(BreakIterator.getCharacterInstance()) {
    setText(this@firstGrapheme)
    val start = first()
    val end = next()

    if (end != BreakIterator.DONE) {
        substring(start, end)
    } else {
        ""
    }
}

val String.initialism get() = firstGrapheme
    .ifEmpty { firstOrEmpty() }
    .uppercase(Locale.ROOT)

/**
 * "a.tar.gz" gives "gz"; with no dot, "".
 */
val String.extension: String get() = substringAfterLast(
    delimiter = '.',
    missingDelimiterValue = ""
)

// Callers written against the property's JVM getter.
@JvmName("extensionOf")
fun String.getExtension(): String = extension

@JvmName("extensionOfFilename")
fun getExtension(filename: String): String = filename.extension

/**
 * "a.tar.gz" gives "a.tar"; with no dot, the whole string.
 */
val String.withoutExtension: String get() = substringBeforeLast(delimiter = '.')

/**
 * Prefix and suffix may overlap, so "a" matches prefix "a".
 */
fun String.surroundingWith(prefix: String, suffix: String = prefix) =
    startsWith(prefix) && endsWith(suffix)

fun String.equalsAnyIgnoreCase(vararg candidates: String): Boolean = candidates.any { equals(it, ignoreCase = true) }

/**
 * Appends new speech content to the speech text builder.
 *
 * - If an existing speech shares its beginning with the new speech, the latest such speech is replaced by the new
 * speech followed by the rest of the existing one.
 * - Otherwise, if the ending of an existing speech overlaps the beginning of the new speech, the new speech is
 * merged into the latest such speech.
 * - Otherwise, the new speech is appended to the end.
 */
fun LinkedList<String>.appendSpeech(str: String) {
    if (isEmpty()) {
        addLast(str)
        return
    }

    // A common first character is enough to match; str then overwrites the first str.length
    // characters of that speech.
    val overlappedSpeech = indexOfLast { it.overlapStartLength(str) > 0 }
    if (overlappedSpeech >= 0) {
        set(overlappedSpeech, "$str${get(overlappedSpeech).drop(str.length)}")
        return
    }

    // "good morn" plus "morning" becomes "good morning".
    val conflictOrLastSpeech = indexOfLast { it.overlapLengthOf(str) > 0 }
    if (conflictOrLastSpeech >= 0) {
        set(conflictOrLastSpeech, get(conflictOrLastSpeech).concatSpeech(str))
        return
    }

    addLast(str)
}

/**
 * Common prefix length: "abcx" and "abcy" give 3.
 */
fun String.overlapStartLength(str: String): Int {
    var len = 0
    for ((index, c) in withIndex()) {
        if (index >= str.length || c != str[index]) break
        len++
    }
    return len
}

fun String.concatSpeech(str: String): String {
    if (str.isEmpty()) return this
    if (isEmpty()) return str

    val overlap = overlapLengthOf(str)
    return buildString {
        append(this@concatSpeech)
        append(if (overlap > 0) str.substring(overlap) else str)
    }
}

/**
 * Returns overlapped characters length between [this] string's ending with [str] string's
 * beginning part.
 *
 * @param [str] the candidate string
 */
fun String.overlapLengthOf(str: String): Int {
    if (isEmpty() || str.isEmpty()) return 0

    // KMP scan; stops when this is used up or str is found whole, so "abcde" and "bc" give 2.
    val table = str.computeKmpTable()
    var base = 0
    var idx = 0
    while (base + idx < length && idx < str.length) {
        if (this[base + idx] == str[idx]) {
            idx++
            continue
        }

        // Keeps table[idx] characters matched; at idx 0 the -1 entry moves base on by one.
        base += idx - table[idx]
        idx = table[idx].takeIf { idx > 0 } ?: 0
    }

    return idx
}

/**
 * table[i] is the longest proper prefix that is also a suffix of the first i chars; "abab" gives
 * [-1,0,0,1].
 */
fun String.computeKmpTable(): IntArray {
    // Size at least 1 keeps the -1 entry for an empty string.
    val table = IntArray(length.coerceAtLeast(1))
    table[0] = -1

    var pos = 2
    var cnd = 0
    while (pos < length) {
        if (this[pos - 1] == this[cnd]) {
            table[pos++] = ++cnd
        } else if (cnd > 0) {
            cnd = table[cnd]
        } else {
            table[pos++] = 0
        }
    }

    return table
}
