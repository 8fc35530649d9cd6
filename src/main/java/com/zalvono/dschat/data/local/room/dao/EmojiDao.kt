/*
 * Room DAO for the chat_emoji table, keyed by name: upserts one emoji at a time, reads in
 * name-ordered pages and clears the table.
 */
package com.zalvono.dschat.data.local.room.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import com.zalvono.dschat.data.local.room.entity.ChatEmojiEntity

@Dao
interface EmojiDao {
    @Upsert
    suspend fun insertOrUpdate(emoji: ChatEmojiEntity)

    @Query(
        """
        SELECT *
        FROM chat_emoji
        WHERE
            (:name IS NULL OR name > :name)
        ORDER BY
            name ASC
        LIMIT :limit
        """
    )
    /**
     * A null name starts from the first emoji. Otherwise it returns up to limit rows whose name
     * sorts strictly after the given one, so passing a page's last name fetches the next page.
     */
    suspend fun getPartialEmojiListAfter(
        name: String?,
        limit: Int = 500,
    ): List<ChatEmojiEntity>

    @Query(
        """
        DELETE
        FROM chat_emoji
        """
    )
    suspend fun deleteAll()
}
