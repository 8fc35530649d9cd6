/*
 * Reads one member's user id, role and membership kind from JSON and turns batches of them into
 * Room member entities for a channel; toMemberRoleInfo and userId decide together which entries
 * become entities.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.local.room.entity.ChatChannelMemberEntity
import com.zalvono.dschat.data.local.room.entity.model.ChannelMemberRoleInfo
import com.zalvono.dschat.data.vo.BasicVo

/**
 * The common part of VO mapped from specific JSON data, e.g. in
 *
 * - [com.zalvono.dschat.data.vo.chat.ChannelJoinInfoVo]
 * */
data class ChannelMemberCommonVo(
    @SerializedName(value = "user_id", alternate = ["userId"])
    val userId: Long? = null,
    @SerializedName("role")
    val role: String? = null,
    @SerializedName(value = "membership_kind", alternate = ["membershipKind"])
    val membershipKind: String? = null
) : BasicVo() {

    /**
     * Each elvis return leaves the whole function, so a missing role or membership kind gives null
     * rather than a partly filled object.
     */
    fun toMemberRoleInfo(): ChannelMemberRoleInfo? {
        return ChannelMemberRoleInfo(
            role = role ?: return null,
            membershipKind = membershipKind ?: return null
        )
    }

    companion object {

        /**
         * A null list gives an empty list; for example, three members where one lacks userId and
         * another lacks role yield a single entity.
         */
        fun newEntityList(channelId: Long, voList: List<ChannelMemberCommonVo>?): List<ChatChannelMemberEntity> {
            return voList?.mapNotNull { vo ->
                vo.userId?.let {
                    // The labelled return drops only this element, letting mapNotNull continue
                    // with the rest.
                    val memberRoleInfo = vo.toMemberRoleInfo() ?: return@mapNotNull null
                    ChatChannelMemberEntity(
                        channelId = channelId,
                        userId = it,
                        info = memberRoleInfo
                    )
                }
            } ?: emptyList()
        }
    }
}
