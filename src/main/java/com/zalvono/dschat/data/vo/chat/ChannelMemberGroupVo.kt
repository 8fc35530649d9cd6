/*
 * Maps a member group's id and role from JSON, and turns a list of them into Room entities for one
 * channel. newEntityList returns an empty list for a null input.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.local.room.entity.ChatChannelMemberGroupEntity
import com.zalvono.dschat.data.local.room.entity.model.ChannelMemberGroupRoleInfo
import com.zalvono.dschat.data.vo.BasicVo

data class ChannelMemberGroupVo(
    @SerializedName(value = "group_id", alternate = ["groupId"]) val groupId: Long? = null,
    @SerializedName("role") val role: String? = null,
) : BasicVo() {

    /**
     * This is null when role is absent. Otherwise the role string is wrapped directly in
     * ChannelMemberGroupRoleInfo.
     */
    fun toGroupRoleInfo() = role?.let(::ChannelMemberGroupRoleInfo)

    companion object {

        fun newEntityList(channelId: Long, voList: List<ChannelMemberGroupVo>?) =
            voList?.mapNotNull { vo ->
                vo.groupId?.let {
                    // The labelled return skips only this item, so {groupId 5, role null} yields
                    // no entity while the other items still map.
                    ChatChannelMemberGroupEntity(
                        channelId,
                        it,
                        vo.toGroupRoleInfo() ?: return@mapNotNull null
                    )
                }
            } ?: listOf()
    }
}
