/*
 * Maps a user's membership in a channel to a Room row keyed by the pair of channel id and user id,
 * so each user appears at most once per channel. The @Embedded info object is flattened into extra
 * columns of this same table.
 */
package com.zalvono.dschat.data.local.room.entity

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import com.zalvono.dschat.data.local.room.entity.model.ChannelMemberRoleInfo

@Entity(
    tableName = ChatChannelMemberEntity.TABLE_NAME,
    primaryKeys = [
        BaseChatEntity.COLUMN_CHANNEL_ID,
        BaseChatEntity.COLUMN_USER_ID
    ]
)
data class ChatChannelMemberEntity(
    @ColumnInfo(name = BaseChatEntity.COLUMN_CHANNEL_ID)
    val channelId: Long,
    @ColumnInfo(name = BaseChatEntity.COLUMN_USER_ID)
    val userId: Long,
    @Embedded
    val info: ChannelMemberRoleInfo
) : BaseChatEntity() {
    companion object {
        val TAG = ChatChannelMemberEntity::class.simpleName ?: ""
        const val TABLE_NAME = "chat_channel_member"
    }
}
