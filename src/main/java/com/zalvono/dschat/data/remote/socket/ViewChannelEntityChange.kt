/*
 * Produces the read form of a stored channel by passing it and the last view time to the handler's
 * unread helper.
 */
package com.zalvono.dschat.data.remote.socket

import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity

internal class ViewChannelEntityChange(
    private val handler: SocketHandler,
    private val lastViewAt: Long
) : (ChatChannelEntity) -> ChatChannelEntity {
    override fun invoke(channel: ChatChannelEntity): ChatChannelEntity {
        return handler._channelPostUnreadHelper.getReadChannel(channel, lastViewAt)
    }
}
