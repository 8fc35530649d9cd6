/*
 * Saves one unsent text string per channel, keyed by channel id. Its pending_input column name is
 * declared in this companion rather than in BaseChatEntity, and the text has no default value.
 */
package com.zalvono.dschat.data.local.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = ChatChannelPendingInputEntity.TABLE_NAME)
data class ChatChannelPendingInputEntity(
    @PrimaryKey
    @ColumnInfo(name = BaseChatEntity.COLUMN_CHANNEL_ID)
    val channelId: Int,
    @ColumnInfo(name = COLUMN_PENDING_INPUT)
    val pendingInput: String
) : BaseChatEntity() {
    companion object {
        const val TABLE_NAME = "chat_channel_pending_input"
        const val COLUMN_PENDING_INPUT = "pending_input"
    }
}
