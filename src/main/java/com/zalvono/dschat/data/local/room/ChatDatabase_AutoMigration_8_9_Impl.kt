/*
 * Moves the schema from version 8 to 9 by adding the chat_user_license table, keyed by user_id,
 * with a nullable license_type; IF NOT EXISTS lets the statement run twice without failing.
 */
package com.zalvono.dschat.data.local.room

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

@Suppress("ClassName")
class ChatDatabase_AutoMigration_8_9_Impl : Migration(8, 9) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `chat_user_license` (`user_id` INTEGER NOT NULL, `license_type` INTEGER DEFAULT NULL, PRIMARY KEY(`user_id`))"
        )
    }

}
