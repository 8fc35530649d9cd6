/*
 * Upgrades the Room schema from version 6 to 7 over one SQLite connection. It creates two
 * membership tables with composite primary keys, one pairing a team with a user and one pairing a
 * team with a group. It then rebuilds chat_team by copying its rows into a newly declared table,
 * dropping the old table and renaming the copy. After the schema changes, the spec's onPostMigrate
 * hook runs on the same connection.
 */
package com.zalvono.dschat.data.local.room

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

internal class ChatDatabase_AutoMigration_6_7_Impl : Migration(6, 7) {
  private val callback: AutoMigrationSpec = ChatMigration6To7()

  override fun migrate(connection: SQLiteConnection) {
    connection.execSQL("CREATE TABLE IF NOT EXISTS `chat_team_member` (`team_id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `role` TEXT DEFAULT NULL, `membership_kind` TEXT DEFAULT NULL, PRIMARY KEY(`team_id`, `user_id`))")
    connection.execSQL("CREATE TABLE IF NOT EXISTS `chat_team_member_group` (`team_id` INTEGER NOT NULL, `group_id` INTEGER NOT NULL, `role` TEXT DEFAULT NULL, PRIMARY KEY(`team_id`, `group_id`))")
    connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_chat_team` (`team_id` INTEGER NOT NULL, `is_joined` INTEGER NOT NULL DEFAULT 0, `description` TEXT NOT NULL DEFAULT '', `type` TEXT NOT NULL DEFAULT '', `name` TEXT NOT NULL DEFAULT '', `role` TEXT NOT NULL DEFAULT '', `last_hide_at` INTEGER DEFAULT NULL, `avatar_version` INTEGER DEFAULT NULL, `create_at` INTEGER DEFAULT NULL, `update_at` INTEGER DEFAULT NULL, `allow_add_member` TEXT DEFAULT NULL, `allow_create_channel` TEXT DEFAULT NULL, `allow_leave_team` INTEGER NOT NULL DEFAULT 1, `allow_leave_channel` INTEGER NOT NULL DEFAULT 1, `archive_channel_option` TEXT NOT NULL DEFAULT '', `delete_channel_option` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`team_id`))")
    // Both column lists name the same 16 columns in the same order, so values land by position.
    // DEFAULT applies only to omitted columns, so a NULL read from the old table into a column now
    // declared NOT NULL makes the insert fail.
    connection.execSQL("INSERT INTO `_new_chat_team` (`team_id`,`is_joined`,`description`,`type`,`name`,`role`,`last_hide_at`,`avatar_version`,`create_at`,`update_at`,`allow_add_member`,`allow_create_channel`,`allow_leave_team`,`allow_leave_channel`,`archive_channel_option`,`delete_channel_option`) SELECT `team_id`,`is_joined`,`description`,`type`,`name`,`role`,`last_hide_at`,`avatar_version`,`create_at`,`update_at`,`allow_add_member`,`allow_create_channel`,`allow_leave_team`,`allow_leave_channel`,`archive_channel_option`,`delete_channel_option` FROM `chat_team`")
    connection.execSQL("DROP TABLE `chat_team`")
    connection.execSQL("ALTER TABLE `_new_chat_team` RENAME TO `chat_team`")
    callback.onPostMigrate(connection)
  }
}
