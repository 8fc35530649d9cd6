/*
 * Supplies the placeholder values for the owner-deleted post message. The index alone chooses the
 * value; the format type is ignored.
 */
package com.zalvono.dschat.ui.adapter

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.StyleSpan
import com.zalvono.dschat.util.DateTimeUtil
import com.zalvono.dschat.util.format.StringFormatType

// Placeholder 1 is the channel name, every other one the bold creation date.
internal class PostDeleteByChannelOwnerMessageFormatter(
    private val boldChannelName: CharSequence,
    private val createAt: Long,
) : (Int, StringFormatType) -> Any {
    override fun invoke(index: Int, type: StringFormatType): Any {
        return when (index) {
            1 -> boldChannelName
            else -> {
                // Each call for an index other than 1 builds a fresh bold date. The builder starts
                // empty, so start is 0 and the span covers the whole text from
                // DateTimeUtil.getDate(createAt).
                val spannable = SpannableStringBuilder()
                val start = spannable.length
                val date = DateTimeUtil.getDate(createAt)
                spannable.append(date)
                spannable.setSpan(
                    StyleSpan(Typeface.BOLD),
                    start,
                    spannable.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                // An immutable SpannedString copy is returned instead of the builder itself.
                SpannedString(spannable)
            }
        }
    }
}
