/*
 * Success callback that renders the system message shown when a post's vote is deleted. It takes
 * the first element of the user pair as the triggering user and builds that user's name through
 * the owner. It picks the channel wording for public or private channels and the chat wording for
 * all others, fills the placeholders through PostVoteDeleteMessageFormatter with that name, the
 * post and the bold channel name, and passes the result to the owner to set the message view's
 * HTML and text color.
 */
package com.zalvono.dschat.ui.adapter

import android.content.Context
import android.widget.TextView
import com.zalvono.dschat.R
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.local.room.entity.model.PostSystem
import com.zalvono.dschat.data.model.isPublicOrPrivate
import com.zalvono.dschat.ext.formatWithPlaceholders

class PostVoteDeleteMessageBinder(
    private val owner: ChannelViewBinderSystemMessageHelper,
    private val context: Context,
    private val postSystem: PostSystem,
    private val messageView: TextView,
    private val channel: ChatChannelEntity,
    private val post: ChatPostEntity,
    private val boldChannelName: CharSequence,
) : (Pair<ChatUserEntity?, List<ChatUserEntity>>) -> Unit {
    override fun invoke(userPair: Pair<ChatUserEntity?, List<ChatUserEntity>>) {
        owner.setMessageViewHtmlAndTextColor(
            messageView,
            context.formatWithPlaceholders(
                if (channel.isPublicOrPrivate) {
                    R.string.sys_vote_delete_channel
                } else {
                    R.string.sys_vote_delete_chat
                },
                PostVoteDeleteMessageFormatter(
                    triggerUsername = owner.getTriggerUsernameMessage(
                        context, postSystem, userPair.first, true,
                    ),
                    post = post,
                    boldChannelName = boldChannelName,
                ),
            ),
            false,
        )
    }
}
