/*
 * Holds a channel-member fetch response whose single data object carries both a member list and a
 * member-group list, and turns them into the two Room entity lists for one channel.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.local.room.entity.ChatChannelMemberEntity
import com.zalvono.dschat.data.local.room.entity.ChatChannelMemberGroupEntity
import com.zalvono.dschat.data.vo.BasicVo

data class ChannelMemberGetVo(
        @SerializedName("data")
        val data: Data? = null
) : BasicVo() {

    data class Data(
            @SerializedName(value = "channel_members", alternate = ["channelMembers", "members"])
            val memberList: List<ChannelMemberCommonVo> = emptyList(),
            @SerializedName(value = "channel_member_groups", alternate = ["channelMemberGroups", "memberGroups"])
            val memberGroupList: List<ChannelMemberGroupVo> = emptyList()
    )

    /**
     * Each list goes to its own converter along with channelId; when data is missing, both
     * converters receive null rather than an empty list.
     */
    fun toEntities(channelId: Long): Pair<List<ChatChannelMemberEntity>, List<ChatChannelMemberGroupEntity>> =
            Pair(
                    ChannelMemberCommonVo.newEntityList(channelId, data?.memberList),
                    ChannelMemberGroupVo.newEntityList(channelId, data?.memberGroupList)
            )
}
