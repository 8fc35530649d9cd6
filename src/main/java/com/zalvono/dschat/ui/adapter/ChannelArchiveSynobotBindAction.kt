/*
 * Shows the archived-channel system message once the trigger user lookup has delivered its pair.
 * It asks the owner helper for the trigger user's name text, fills a string resource through
 * ChannelArchiveSynobotMessageFormatter, and has the owner render the result into messageView.
 */
package com.zalvono.dschat.ui.adapter

import android.content.Context
import android.widget.TextView
import com.zalvono.dschat.R
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.local.room.entity.model.PostSystem
import com.zalvono.dschat.data.model.isPublicOrPrivate
import com.zalvono.dschat.ext.formatWithPlaceholders

internal class ChannelArchiveSynobotBindAction(
    private val owner: ChannelViewBinderSystemMessageHelper,
    private val context: Context?,
    private val postSystem: PostSystem,
    private val channel: ChatChannelEntity,
    private val messageView: TextView,
    private val boldChannelName: CharSequence,
) : (Pair<ChatUserEntity?, List<ChatUserEntity>>) -> Unit {

    /**
     * Only the first element of the pair is read, and the user list is ignored. context must be
     * non-null here, or the !! throws.
     */
    override fun invoke(pair: Pair<ChatUserEntity?, List<ChatUserEntity>>) {
        val triggerUser = pair.first
        val triggerUsernameMessage = with(owner) {
            getTriggerUsernameMessage(
                context!!,
                postSystem,
                triggerUser,
                true,
            )
        }
        // When isPublicOrPrivate is false for the channel, sys_chat_is_archived is used. Otherwise
        // sys_channel_is_archived is used. Both receive the trigger name and the bold channel
        // name.
        val message = context!!.formatWithPlaceholders(
            if (channel.isPublicOrPrivate().not()) R.string.sys_chat_is_archived else R.string.sys_channel_is_archived,
            ChannelArchiveSynobotMessageFormatter(triggerUsernameMessage, boldChannelName)
        )
        owner.setMessageViewHtmlAndTextColor(messageView, message, false)
    }
}
