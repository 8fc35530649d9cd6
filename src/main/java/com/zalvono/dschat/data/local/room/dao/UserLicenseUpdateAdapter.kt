/*
 * Binds a ChatUserLicenseEntity to an UPDATE keyed by user_id, which rewrites both columns of the
 * row whose user_id equals the entity's.
 */
package com.zalvono.dschat.data.local.room.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

import com.zalvono.dschat.data.local.room.entity.ChatUserLicenseEntity

class UserLicenseUpdateAdapter: EntityDeleteOrUpdateAdapter<ChatUserLicenseEntity>() {
    override fun createQuery() = "UPDATE `chat_user_license` SET `user_id` = ?,`license_type` = ? WHERE `user_id` = ?"

    override fun bind(statement: SQLiteStatement, entity: ChatUserLicenseEntity) {
        statement.bindLong(1, entity.userId)
        val licenseTypeTmp = entity.licenseType
        if (licenseTypeTmp == null) {
            statement.bindNull(2)
        } else {
            statement.bindLong(2, licenseTypeTmp.toLong())
        }
        // The third placeholder is the WHERE key. It reuses userId, so user_id is rewritten with
        // its own value and the row never moves to another id.
        statement.bindLong(3, entity.userId)
    }
}
