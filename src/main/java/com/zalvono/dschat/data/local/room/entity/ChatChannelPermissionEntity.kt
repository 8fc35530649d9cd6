/*
 * Stores one channel's permission settings as a Room row keyed by channel id. The fields of
 * ChannelPermission are embedded as columns of this same table.
 */
package com.zalvono.dschat.data.local.room.entity

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zalvono.dschat.data.local.room.entity.model.ChannelPermission

/**
 * Permission setting of a channel
 */
@Entity(tableName = ChatChannelPermissionEntity.TABLE_NAME)
data class ChatChannelPermissionEntity(
    @PrimaryKey @ColumnInfo(name = BaseChatEntity.COLUMN_CHANNEL_ID) val channelId: Long,
    @Embedded val permission: ChannelPermission = ChannelPermission()
) : BaseChatEntity() {
    companion object {
        const val TABLE_NAME = "chat_channel_permission"
    }
}
