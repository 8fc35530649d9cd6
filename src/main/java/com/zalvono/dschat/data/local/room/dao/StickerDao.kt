/*
 * Keeps the chat_sticker table. A Flow emits all rows, in no set order, whenever the table
 * changes. Both inserts use REPLACE, so a row with the same key is removed and written anew.
 */
package com.zalvono.dschat.data.local.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zalvono.dschat.data.local.room.entity.ChatStickerEntity
import com.zalvono.dschat.data.local.room.entity.remote.RemoteChatStickerEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface StickerDao {
    @Query("SELECT * FROM chat_sticker")
    fun flowOnStickerList(): Flow<List<ChatStickerEntity>>

    /**
     * REPLACE deletes the old row first, so columns that RemoteChatStickerEntity lacks fall back
     * to their defaults instead of keeping the stored values.
     */
    @Insert(entity = ChatStickerEntity::class, onConflict = OnConflictStrategy.Companion.REPLACE)
    fun insertOrUpdateAllRemote(stickerList: List<RemoteChatStickerEntity>)

    @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
    fun insertOrUpdate(sticker: ChatStickerEntity)

    @Query("DELETE FROM chat_sticker")
    suspend fun deleteAll()
}
