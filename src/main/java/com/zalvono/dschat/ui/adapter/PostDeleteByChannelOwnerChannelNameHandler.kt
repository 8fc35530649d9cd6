/*
 * Shows the message for a post deleted by the channel owner once the channel is known. It builds
 * the bold channel name and fills sys_post_delete_by_channel_owner through
 * PostDeleteByChannelOwnerMessageFormatter with that name and createAt. The owner then renders the
 * text into messageView.
 */
package com.zalvono.dschat.ui.adapter

import android.content.Context
import android.widget.TextView
import com.zalvono.dschat.R
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.ext.formatWithPlaceholders

class PostDeleteByChannelOwnerChannelNameHandler(
    private val inlineHelper: ChannelViewBinderSystemMessageHelper,
    private val context: Context?,
    private val owner: ChannelViewBinderSystemMessageHelper,
    private val messageView: TextView,
    private val inlinedContext: Context?,
    private val createAt: Long,
) : (ChatChannelEntity) -> Unit {
    override fun invoke(channel: ChatChannelEntity) {
        val boldChannelName: CharSequence = with(inlineHelper) {
            getBoldChannelNameInAllCases(context!!, channel)
        }
        // Both context and inlinedContext must be non-null; either !! throws otherwise.
        val message: CharSequence = inlinedContext!!.formatWithPlaceholders(
            R.string.sys_post_delete_by_channel_owner,
            PostDeleteByChannelOwnerMessageFormatter(boldChannelName, createAt)
        )

        owner.setMessageViewHtmlAndTextColor(messageView, message, false)
    }
}
