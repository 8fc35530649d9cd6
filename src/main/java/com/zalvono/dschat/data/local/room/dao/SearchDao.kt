/*
 * Manages chat_search rows. A Flow lists them highest _id first and re-emits on changes, a REPLACE
 * insert swaps out any row with the same key, and delete removes the row matching the entity's
 * key.
 */
package com.zalvono.dschat.data.local.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zalvono.dschat.data.local.room.entity.ChatSearchEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface SearchDao {
    @Query("SELECT * FROM chat_search ORDER BY _id DESC")
    fun flowOnSearchList(): Flow<List<ChatSearchEntity>>

    @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
    fun insertOrUpdate(searchEntity: ChatSearchEntity)

    @Delete
    fun delete(searchEntity: ChatSearchEntity)

    @Query("DELETE FROM chat_search")
    suspend fun deleteAll()
}
