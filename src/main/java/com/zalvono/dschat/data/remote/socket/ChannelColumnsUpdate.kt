/*
 * Queues a channel update by mapping the channel id to a function that refreshes an entity from
 * the held channel value.
 */
package com.zalvono.dschat.data.remote.socket

import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.vo.chat.ChannelVo

internal class ChannelColumnsUpdate(private val channelId: Int, private val channelVo: ChannelVo): (MutableMap<Int, ((ChatChannelEntity) -> ChatChannelEntity)>) -> Unit {
    override fun invoke(setChannelColumnsChanged: MutableMap<Int, ((ChatChannelEntity) -> ChatChannelEntity)>) {
        // Assignment replaces any earlier function stored under this id.
        setChannelColumnsChanged[channelId] = { entity -> entity.fetchFromChannelVo(channelVo) }
    }
}
