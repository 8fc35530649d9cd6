/*
 * Upgrades schema 5 to 6 by rebuilding chat_team in four steps. It creates a replacement table
 * with the version-6 column definitions, copies all rows into it, drops the old table and renames
 * the new one into place. A copy-and-swap is used because SQLite cannot change column defaults or
 * constraints in place.
 */
package com.zalvono.dschat.data.local.room

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

@Suppress("ClassName")
class ChatDatabase_AutoMigration_5_6_Impl : Migration(5, 6) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `_new_chat_team` (`team_id` INTEGER NOT NULL, `is_joined` INTEGER NOT NULL DEFAULT 0, `description` TEXT NOT NULL DEFAULT '', `type` TEXT NOT NULL DEFAULT '', `name` TEXT NOT NULL DEFAULT '', `role` TEXT NOT NULL DEFAULT '', `last_hide_at` INTEGER DEFAULT NULL, `avatar_version` INTEGER DEFAULT NULL, `create_at` INTEGER DEFAULT NULL, `update_at` INTEGER DEFAULT NULL, `member_id_roles` TEXT NOT NULL DEFAULT '{}', `allow_add_member` TEXT DEFAULT NULL, `allow_create_channel` TEXT DEFAULT NULL, `allow_leave_team` INTEGER NOT NULL DEFAULT 1, `allow_leave_channel` INTEGER NOT NULL DEFAULT 1, `archive_channel_option` TEXT NOT NULL DEFAULT '', `delete_channel_option` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`team_id`))"
        )
        // Both column lists name the same seventeen columns in the same order, so every column of
        // the new table is filled from the old one. A column missing from chat_team would make
        // this statement fail.
        connection.execSQL(
            "INSERT INTO `_new_chat_team` (`team_id`,`is_joined`,`description`,`type`,`name`,`role`,`last_hide_at`,`avatar_version`,`create_at`,`update_at`,`member_id_roles`,`allow_add_member`,`allow_create_channel`,`allow_leave_team`,`allow_leave_channel`,`archive_channel_option`,`delete_channel_option`) SELECT `team_id`,`is_joined`,`description`,`type`,`name`,`role`,`last_hide_at`,`avatar_version`,`create_at`,`update_at`,`member_id_roles`,`allow_add_member`,`allow_create_channel`,`allow_leave_team`,`allow_leave_channel`,`archive_channel_option`,`delete_channel_option` FROM `chat_team`"
        )
        // The old table must be dropped before the rename can take its name.
        connection.execSQL("DROP TABLE `chat_team`")
        connection.execSQL("ALTER TABLE `_new_chat_team` RENAME TO `chat_team`")
    }

}
