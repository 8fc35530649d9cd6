/*
 * Room access to chat_user_tab rows, each keyed by a type and holding an ordered list of channel
 * tab ids in tab_order. Every insert replaces any conflicting row. The transactional helpers read
 * a row, edit its tabOrderList in memory and write the whole row back. replaceAll first drops the
 * types that are absent from the new list, then writes that list.
 */
package com.zalvono.dschat.data.local.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.zalvono.dschat.data.local.room.entity.ChatUserTabEntity

@Dao
interface UserTabDao {

    @Query("SELECT * FROM chat_user_tab")
    suspend fun getUserTabList(): List<ChatUserTabEntity>

    @Query("SELECT * FROM chat_user_tab WHERE type = :type LIMIT 1")
    suspend fun getUserTab(type: String): ChatUserTabEntity?

    @Query("SELECT * FROM chat_user_tab WHERE (',' || substr(tab_order, 2, length(tab_order) - 2) || ',') LIKE ('%,' || :channelTabId || ',%') LIMIT 1")
    suspend fun internalFindFirstByChannelTabId(channelTabId: Long): ChatUserTabEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdate(userTab: ChatUserTabEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdateAll(userTabList: List<ChatUserTabEntity>)

    @Transaction
    suspend fun addChannelTabIdInOrderList(type: String, channelTabId: Long) {
        // A missing type starts from a new ChatUserTabEntity(type). distinct keeps an id that is
        // already present at its first position: [3,5] plus 3 stays [3,5], while plus 7 becomes
        // [3,5,7].
        val userTab = getUserTab(type) ?: ChatUserTabEntity(type)
        val newTabOrderList = (userTab.tabOrderList + channelTabId).distinct()
        val newUserTab = userTab.copy(tabOrderList = newTabOrderList)
        insertOrUpdate(newUserTab)
    }

    @Transaction
    suspend fun removeChannelTabIdInOrderList(channelTabId: Long) {
        // The lookup drops the first and last character of tab_order and wraps the remainder in
        // commas, so id 5 does not match 15. Only the first matching row is edited, and nothing
        // happens when no row holds the id.
        val userTab = internalFindFirstByChannelTabId(channelTabId) ?: return
        // Removes only the first occurrence of channelTabId from the list.
        val newTabOrderList = userTab.tabOrderList - channelTabId
        val newUserTab = userTab.copy(tabOrderList = newTabOrderList)
        insertOrUpdate(newUserTab)
    }

    @Query("DELETE FROM chat_user_tab WHERE type = :type")
    suspend fun deleteUserTab(type: String)

    @Query("DELETE FROM chat_user_tab")
    suspend fun deleteAll()

    @Query("DELETE FROM chat_user_tab WHERE type NOT IN (:typeSet)")
    suspend fun deleteUserTabListNotIn(typeSet: Set<String>)

    /**
     * It is strongly recommended to use @Transaction
     * because the order always is delete first and insert later.
     */
    @Transaction
    suspend fun replaceAll(userTabList: List<ChatUserTabEntity>) {
        val typeSet = userTabList.map { it.type }.toSet()
        // Rows whose types remain in the list are not deleted here. The insert that follows
        // overwrites them through REPLACE.
        deleteUserTabListNotIn(typeSet)
        insertOrUpdateAll(userTabList)
    }
}
