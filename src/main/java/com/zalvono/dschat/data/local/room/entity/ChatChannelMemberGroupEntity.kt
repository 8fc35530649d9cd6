/*
 * Maps a group's membership in a channel to a Room row keyed by the pair of channel id and group
 * id, so each group appears at most once per channel. The @Embedded role info is flattened into
 * extra columns of this same table.
 */
package com.zalvono.dschat.data.local.room.entity

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import com.zalvono.dschat.data.local.room.entity.model.ChannelMemberGroupRoleInfo

@Entity(
    tableName = ChatChannelMemberGroupEntity.TABLE_NAME,
    primaryKeys = [
        BaseChatEntity.COLUMN_CHANNEL_ID,
        BaseChatEntity.COLUMN_GROUP_ID
    ]
)
data class ChatChannelMemberGroupEntity(
    @ColumnInfo(name = BaseChatEntity.COLUMN_CHANNEL_ID)
    val channelId: Long,
    @ColumnInfo(name = BaseChatEntity.COLUMN_GROUP_ID)
    val groupId: Long,
    @Embedded
    val info: ChannelMemberGroupRoleInfo
) : BaseChatEntity() {
    companion object {
        val TAG = ChatChannelMemberGroupEntity::class.simpleName ?: ""
        const val TABLE_NAME = "chat_channel_member_group"
    }
}
