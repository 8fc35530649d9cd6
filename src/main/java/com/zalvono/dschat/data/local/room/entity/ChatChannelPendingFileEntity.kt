/*
 * Keeps one row per channel id holding a map from content Uri to FileInfo in a single column, so
 * all of a channel's pending files live in one row. Storing this Uri-keyed map needs a Room type
 * converter.
 */
package com.zalvono.dschat.data.local.room.entity

import android.net.Uri
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zalvono.dschat.data.local.room.entity.model.FileInfo

@Entity(tableName = ChatChannelPendingFileEntity.TABLE_NAME)
data class ChatChannelPendingFileEntity(
    @PrimaryKey
    @ColumnInfo(name = BaseChatEntity.COLUMN_CHANNEL_ID)
    val channelId: Long,
    @ColumnInfo(name = BaseChatEntity.COLUMN_PENDING_FILES)
    val pendingFileMap: Map<Uri, FileInfo> = emptyMap()
) : BaseChatEntity() {
    companion object {
        const val TABLE_NAME = "chat_channel_pending_file"
    }
}
