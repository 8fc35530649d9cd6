/*
 * Upgrades schema 4 to 5 by creating the chat_group table keyed by group_id. Its defaults let
 * inserts omit dsm_gid, group_name and deleted, and IF NOT EXISTS skips creation when the table
 * already exists.
 */
package com.zalvono.dschat.data.local.room

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

@Suppress("ClassName")
class ChatDatabase_AutoMigration_4_5_Impl : Migration(4, 5) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `chat_group` (`group_id` INTEGER NOT NULL, `dsm_gid` INTEGER DEFAULT NULL, `group_name` TEXT NOT NULL DEFAULT '', `deleted` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`group_id`))"
        )
    }

}
