/*
 * Builds, for each info in the join payload, a map entry from channel id to a ChannelColumnChange.
 */
package com.zalvono.dschat.data.remote.socket

import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.vo.chat.ChannelJoinMeVo

internal class ChannelColumnsChanged(private val joinMeVo: ChannelJoinMeVo) : (MutableMap<Int, (ChatChannelEntity) -> ChatChannelEntity>) -> Unit {
    override fun invoke(columns: MutableMap<Int, (ChatChannelEntity) -> ChatChannelEntity>) {
        joinMeVo.infoList.forEach { info ->
            val channelVo = requireNotNull(info.channel) { "channel id null" }
            val channelId = requireNotNull(channelVo.channelId) { "channel id is null" }
            // A repeated channel id overwrites the earlier entry, so the last info wins.
            columns[channelId] = ChannelColumnChange(channelVo)
        }
    }
}
