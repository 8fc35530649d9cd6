/*
 * Wraps a blocking update of a channel's conversation user list in a Callable, using the owner's
 * account manager and returning the updated channel entity.
 */
package com.zalvono.dschat.ui.adapter

import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import java.util.concurrent.Callable

class ConversationUserListUpdateTask(
    private val owner: ChannelViewBinderSystemMessageHelper,
    private val channel: ChatChannelEntity,
) : Callable<ChatChannelEntity> {
    // Updates the channel's conversation user list synchronously.
    override fun call(): ChatChannelEntity = owner._accountManager
        .channelEntry.updateUserListToConversationBlocking(channel)
}
