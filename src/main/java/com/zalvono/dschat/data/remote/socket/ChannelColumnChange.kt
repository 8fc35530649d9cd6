/*
 * Maps a stored channel entity to the result of attaching the held channel value to it.
 */
package com.zalvono.dschat.data.remote.socket

import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.vo.chat.ChannelVo

internal class ChannelColumnChange(private val channelVo: ChannelVo) : (ChatChannelEntity) -> ChatChannelEntity {
    override fun invoke(channel: ChatChannelEntity): ChatChannelEntity {
        return channelVo.attachToModel(channel)
    }
}
