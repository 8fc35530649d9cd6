/*
 * Turns typed "@username" text in the message box into one UserMentionImageSpan drawn as a bitmap,
 * inserts "@" triggers at the cursor, and watches edits so that a mention is deleted as a whole.
 */
package com.zalvono.dschat.util

import android.graphics.drawable.BitmapDrawable
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import com.zalvono.dschat.R
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.ext.getColorByRes
import com.zalvono.dschat.widget.span.UserMentionImageSpan
import com.zalvono.dschat.widget.text.MsgMultiAutoCompleteTextView
import kotlin.jvm.JvmStatic

object MentionUtil {
    @JvmStatic
    fun createUserMentionImageSpanInTextView(
        messageView: MsgMultiAutoCompleteTextView,
        user: ChatUserEntity
    ) {
        val context = messageView.context
        val mentionedUserName = "@" + user.username
        // The cursor is taken to be one character past the typed mention. For "@ann" (length 4)
        // with selectionEnd 10, the end is 9 and the start is 5, so characters 5 to 8 are replaced
        // and the character at 9 stays.
        val mentionedImageEnd = messageView.selectionEnd - 1
        val mentionedImageStart = mentionedImageEnd - mentionedUserName.length
        // If the computed range falls outside the text, the method returns and the text is left as
        // typed.
        if (mentionedImageStart < 0 || mentionedImageEnd > messageView.length()) return

        val spanText = SpannableString(mentionedUserName)
        val color = context.getColorByRes(R.color.ac_155_info_500)
        val bitmap = BitmapUtil.createUnselectedBitmap(
            mentionedUserName,
            messageView,
            color
        )
        val drawable = BitmapDrawable(context.resources, bitmap)
        // Bounds are set to the bitmap's intrinsic size so that the span takes up the width of the
        // mention.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val span = UserMentionImageSpan(
            drawable,
            user.username,
            user.userId
        )
        // The span covers the whole "@username" string, so the mention behaves as one unit.
        spanText.setSpan(span, 0, mentionedUserName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Looks for an existing mention span touching the cursor position (end + 1).
        val spanList = messageView.editableText.getSpans(
            mentionedImageEnd + 1,
            mentionedImageEnd + 1,
            UserMentionImageSpan::class.java
        )
        var isNeedReplace = false
        if (!spanList.isNullOrEmpty()) {
            val mSpan = spanList[spanList.size - 1]
            val tempSpanStart = messageView.editableText.getSpanStart(mSpan)
            val tempSpanEnd = messageView.editableText.getSpanEnd(mSpan)
            // If an existing mention ends exactly at the cursor, its own range is replaced with
            // the new span instead of the typed range.
            if (mentionedImageEnd + 1 == tempSpanEnd) {
                isNeedReplace = true
                messageView.editableText.removeSpan(mSpan)
                messageView.text.replace(tempSpanStart, tempSpanEnd, spanText)
            }
        }
        // With no adjoining mention, the typed "@username" range is replaced.
        if (!isNeedReplace) {
            messageView.text.replace(mentionedImageStart, mentionedImageEnd, spanText)
        }
    }

    @JvmStatic
    fun appendMentionText(mMessageView: MsgMultiAutoCompleteTextView) {
        val oriText = mMessageView.editableText
        val text = mMessageView.editableText.toString()
        val cursorPosition = mMessageView.selectionEnd

        // A space goes before "@" unless the cursor is at the start or already follows a space, so
        // "hi|" becomes "hi @".
        if (cursorPosition == 0 || text[cursorPosition - 1] == ' ') {
            oriText.insert(cursorPosition, "@")
        } else {
            oriText.insert(cursorPosition, " @")
        }
    }

    /**
     * Works in two phases: beforeTextChanged notes whether the cursor sits at the end of a
     * mention, and onTextChanged then deletes that whole mention when one character is removed.
     */
    class TextChangeWatcher(val mMessageView: MsgMultiAutoCompleteTextView) :
        TextWatcher {

        private var selectMentionAtEnd = false

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            selectMentionAtEnd = false
            val editable = mMessageView.editableText
            val tempPosition = mMessageView.selectionStart
            val spanList = editable.getSpans(
                tempPosition, tempPosition,
                UserMentionImageSpan::class.java
            )
            if (spanList.isEmpty()) return
            val span = spanList[spanList.size - 1]
            val getSpanStart = editable.getSpanStart(span)
            val getSpanEnd = editable.getSpanEnd(span)
            // At the span start the mention is kept, as in typing before it; at the span end it is
            // flagged; strictly inside, the span is removed and the text becomes plain.
            when (tempPosition) {
                getSpanStart -> return
                getSpanEnd -> {
                    selectMentionAtEnd = true
                    return
                }
            }
            editable.removeSpan(span)
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // A net loss of one character, such as a backspace with before=1 and count=0, triggers
            // deletion of the rest of the flagged mention.
            if (selectMentionAtEnd && before - count == 1) {
                val position = mMessageView.selectionEnd
                val editable = mMessageView.editableText
                val spanList = editable.getSpans(
                    position, position,
                    UserMentionImageSpan::class.java
                )
                if (spanList.isEmpty()) return
                val span = spanList[spanList.size - 1]
                // The bounds are read before removeSpan because a removed span no longer reports a
                // start or end.
                val getSpanStart = editable.getSpanStart(span)
                val getSpanEnd = editable.getSpanEnd(span)
                editable.removeSpan(span)
                mMessageView.editableText.delete(getSpanStart, getSpanEnd)
            }
        }

        /**
         * All handling happens in the two earlier callbacks.
         */
        override fun afterTextChanged(buffer: Editable) {}
    }
}
