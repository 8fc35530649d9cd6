/*
 * Room access to the chat_user_license table, offering single and bulk upserts, reads of one page
 * at a time ordered by user_id, and a full replacement. The replacement clears the table and
 * writes the new list inside one transaction.
 */
package com.zalvono.dschat.data.local.room.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import com.zalvono.dschat.data.local.room.entity.ChatUserLicenseEntity

@Dao
interface UserLicenseDao {

    @Upsert
    suspend fun upsert(userLicense: ChatUserLicenseEntity)

    /**
     * Page by key: pass the last user_id of the previous page to get the next page. A null
     * lastUserId becomes -1, so the first call returns up to limit rows (500 by default) with ids
     * above -1, in ascending order.
     */
    @Query("SELECT * FROM chat_user_license WHERE user_id > IFNULL(:lastUserId , -1) ORDER BY user_id LIMIT :limit")
    suspend fun getPartialUserLicenseListAfter(lastUserId: Long?, limit: Int = 500): List<ChatUserLicenseEntity>

    @Upsert
    suspend fun upsertAll(userLicenseList: List<ChatUserLicenseEntity>)

    @Query("DELETE FROM chat_user_license")
    suspend fun deleteAll()

    /**
     * It is strongly recommended to use @Transaction
     * because the order always is delete first and insert later.
     */
    @Transaction
    suspend fun replaceAll(userLicenseList: List<ChatUserLicenseEntity>) {
        deleteAll()
        upsertAll(userLicenseList)
    }
}
