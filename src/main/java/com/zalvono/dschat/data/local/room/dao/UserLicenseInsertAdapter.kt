/*
 * Binds a ChatUserLicenseEntity to a plain INSERT into chat_user_license, with user_id in the
 * first placeholder and license_type in the second.
 */
package com.zalvono.dschat.data.local.room.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.zalvono.dschat.data.local.room.entity.ChatUserLicenseEntity

class UserLicenseInsertAdapter: EntityInsertAdapter<ChatUserLicenseEntity>() {
    override fun createQuery() = "INSERT INTO `chat_user_license` (`user_id`,`license_type`) VALUES (?,?)"

    override fun bind(statement: SQLiteStatement, entity: ChatUserLicenseEntity) {
        statement.bindLong(1, entity.userId)
        val licenseTypeTmp = entity.licenseType
        // A null licenseType is stored as SQL NULL. Any other value is converted with toLong()
        // before binding.
        if (licenseTypeTmp == null) {
            statement.bindNull(2)
        } else {
            statement.bindLong(2, licenseTypeTmp.toLong())
        }
    }
}
