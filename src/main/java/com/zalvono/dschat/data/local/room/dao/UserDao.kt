/*
 * Reads, writes and removes rows of chat_user, keyed by an Int user_id, and Room generates each
 * method from its annotation. The Flow methods emit again whenever the table changes, while the
 * others read once. replaceAll builds on deleteAll and insertOrUpdateAll.
 */
package com.zalvono.dschat.data.local.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface UserDao {

    @Query("SELECT * FROM chat_user WHERE user_id IN (:userIdList)")
    abstract fun flowOnUserList(userIdList: List<Int>): Flow<List<ChatUserEntity>>

    @Query("SELECT * FROM chat_user WHERE user_id IN (:userIdList)")
    abstract fun getUserList(userIdList: List<Int>): List<ChatUserEntity>

    @Query("SELECT user_id FROM chat_user")
    abstract fun flowOnUserIdList(): Flow<List<Int>>

    @Query("SELECT user_id FROM chat_user")
    abstract fun getUserIdList(): List<Int>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertOrUpdate(user: ChatUserEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertOrUpdateAll(userList: List<ChatUserEntity>)

    /**
     * Keeps the row but empties both names and sets enabled to 0, whereas deleteUser removes the
     * row.
     */
    @Query("UPDATE chat_user SET dsm_nickname = '', nickname = '', enabled=0 WHERE user_id = :userId")
    abstract fun disableUser(userId: Int)

    @Query("DELETE FROM chat_user WHERE user_id = :userId")
    abstract fun deleteUser(userId: Int)

    @Query("DELETE FROM chat_user WHERE user_id IN (:userIdSet)")
    abstract fun deleteUserSet(userIdSet: Set<Int>)

    /**
     * Both steps share one transaction, so a failed insert rolls back the delete, and Flow readers
     * are notified only after the commit.
     */
    @Transaction
    open suspend fun replaceAll(userList: List<ChatUserEntity>) {
        deleteAll()
        insertOrUpdateAll(userList)
    }

    @Query("DELETE FROM chat_user")
    abstract suspend fun deleteAll()

    /**
     * Returns null when no row has this dsm_uid. If several rows match, Room returns the first row
     * the query yields.
     */
    @Query("SELECT * FROM chat_user WHERE dsm_uid = :dsmUid")
    abstract suspend fun getUserByDsmUid(dsmUid: Long): ChatUserEntity?

    @Query("SELECT * FROM chat_user WHERE type = :botType")
    abstract suspend fun getFirstBotUser(botType: String): ChatUserEntity?

    @Query("SELECT * FROM chat_user WHERE user_id = :userId")
    abstract suspend fun getUser(userId: Int): ChatUserEntity?
}
