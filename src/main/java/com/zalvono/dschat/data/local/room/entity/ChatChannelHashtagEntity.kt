/*
 * Stores one row per channel id holding that channel's hashtags in a single column; Room can
 * persist the List<String> only through a registered type converter.
 */
package com.zalvono.dschat.data.local.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = ChatChannelHashtagEntity.TABLE_NAME)
data class ChatChannelHashtagEntity(
    @PrimaryKey
    @ColumnInfo(name = BaseChatEntity.COLUMN_CHANNEL_ID)
    val channelId: Long,
    @ColumnInfo(name = BaseChatEntity.COLUMN_HASHTAGS)
    val hashtagList: List<String> = emptyList()
) : BaseChatEntity() {
    companion object {
        const val TABLE_NAME = "chat_channel_hashtag"
    }
}
