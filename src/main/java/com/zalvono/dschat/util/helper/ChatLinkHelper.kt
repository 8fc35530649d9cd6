/*
 * Scans chat text for email addresses and web URLs using Android's built-in patterns. Each hit
 * becomes a TextMatch holding its start, end and matched text, and URL matches are shortened by
 * the injected trimmer first.
 */
package com.zalvono.dschat.util.helper

import android.util.Patterns
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ChatLinkHelper @Inject constructor(
    private val _urlTrailingTrimmer: UrlTrailingTrimmer,
) {
    fun findEmails(text: CharSequence): List<TextMatch> {
        val matches = mutableListOf<TextMatch>()
        val matcher = Patterns.EMAIL_ADDRESS.matcher(text)
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            matches.add(TextMatch(start, end, matcher.group()))
        }
        return matches
    }

    fun findUrls(text: CharSequence): List<TextMatch> {
        val matches = mutableListOf<TextMatch>()
        val matcher = Patterns.WEB_URL.matcher(text)
        while (matcher.find()) {
            val group = matcher.group() ?: continue
            // The trimmer sets how much of the raw URL match is kept, and both the end offset and
            // the stored text are cut to that length.
            val visibleLength = _urlTrailingTrimmer.trimmedLength(group)
            if (visibleLength == 0) continue

            val start = matcher.start()
            // For example, a match starting at 10 with a kept length of 15 ends at 25, whatever
            // matcher.end() reports.
            val end = start + visibleLength
            matches.add(TextMatch(start, end, group.substring(0, visibleLength)))
        }
        return matches
    }
}
