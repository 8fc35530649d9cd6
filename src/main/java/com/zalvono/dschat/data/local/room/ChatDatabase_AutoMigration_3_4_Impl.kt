/*
 * Upgrades schema 3 to 4 in several steps. It first adds columns to chat_channel, chat_post and
 * chat_user. It then creates the tables for channel tabs, bookmarks and user tab order. Next it
 * rebuilds chat_post by copying the rows into a fresh table and swapping the names. Last, it hands
 * the connection to ChatMigration3To4's onPostMigrate.
 */
package com.zalvono.dschat.data.local.room

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

@Suppress("ClassName", "CharsetObjectCanBeUsed")
class ChatDatabase_AutoMigration_3_4_Impl : Migration(3, 4) {
    /**
     * This spec's onPostMigrate runs after all schema changes; the field is nullable but is set in
     * init.
     */
    private val callback: AutoMigrationSpec?

    init {
        callback = ChatMigration3To4()
    }

    override fun migrate(connection: SQLiteConnection) {
        // ADD COLUMN fills the existing rows with the column default, which is NULL here.
        connection.execSQL(
            "ALTER TABLE `chat_channel` ADD COLUMN `channel_tab_id` INTEGER DEFAULT NULL"
        )
        connection.execSQL(
            "ALTER TABLE `chat_post` ADD COLUMN `bookmark_ids` TEXT NOT NULL DEFAULT '[]'"
        )
        connection.execSQL("ALTER TABLE `chat_post` ADD COLUMN `meet` TEXT DEFAULT NULL")
        // SQLite requires a non-null default when adding a NOT NULL column, so existing users get
        // an empty webhook_id.
        connection.execSQL(
            "ALTER TABLE `chat_user` ADD COLUMN `webhook_id` TEXT NOT NULL DEFAULT ''"
        )
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `chat_channel_tab` (`channel_tab_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`channel_tab_id`))"
        )
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `chat_bookmark` (`bookmark_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `color_name` TEXT NOT NULL, `post_count` INTEGER, PRIMARY KEY(`bookmark_id`))"
        )
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `chat_user_tab_order` (`type` TEXT NOT NULL, `tab_order` TEXT NOT NULL, PRIMARY KEY(`type`))"
        )
        // SQLite's ALTER TABLE cannot change the constraints or defaults of existing columns. So a
        // complete table with the version-4 column definitions is built under a temporary name.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `_new_chat_post` (`post_id` INTEGER NOT NULL, `post_version` INTEGER, `tmp_post_id` INTEGER NOT NULL DEFAULT 0, `tmp_files` TEXT NOT NULL DEFAULT '{}', `channel_id` INTEGER, `thread_id` INTEGER, `type` TEXT NOT NULL, `message` TEXT NOT NULL, `mentions` TEXT NOT NULL, `creator_id` INTEGER, `comment_count` INTEGER, `create_at` INTEGER, `update_at` INTEGER, `last_pin_at` INTEGER, `urls` TEXT NOT NULL, `files` TEXT NOT NULL, `system` TEXT, `hashtags_additional` TEXT NOT NULL, `reactions` TEXT NOT NULL, `bookmark_ids` TEXT NOT NULL DEFAULT '[]', `is_sticky` INTEGER NOT NULL, `state` INTEGER NOT NULL DEFAULT 0, `forward` TEXT, `remind_at` INTEGER, `vote` TEXT, `meet` TEXT DEFAULT NULL, `attachments` TEXT NOT NULL, `latest_comment_post_id` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`post_id`))"
        )
        // Copies every row. bookmark_ids and meet are not in either column list, so each copied
        // row takes their defaults, '[]' and NULL.
        connection.execSQL(
            "INSERT INTO `_new_chat_post` (`post_id`,`post_version`,`tmp_post_id`,`tmp_files`,`channel_id`,`thread_id`,`type`,`message`,`mentions`,`creator_id`,`comment_count`,`create_at`,`update_at`,`last_pin_at`,`urls`,`files`,`system`,`hashtags_additional`,`reactions`,`is_sticky`,`state`,`forward`,`remind_at`,`vote`,`attachments`,`latest_comment_post_id`) SELECT `post_id`,`post_version`,`tmp_post_id`,`tmp_files`,`channel_id`,`thread_id`,`type`,`message`,`mentions`,`creator_id`,`comment_count`,`create_at`,`update_at`,`last_pin_at`,`urls`,`files`,`system`,`hashtags_additional`,`reactions`,`is_sticky`,`state`,`forward`,`remind_at`,`vote`,`attachments`,`latest_comment_post_id` FROM `chat_post`"
        )
        // The old table is dropped before the rename so the name chat_post is free. If the copy
        // above threw an exception, execution never reaches this drop.
        connection.execSQL("DROP TABLE `chat_post`")
        connection.execSQL("ALTER TABLE `_new_chat_post` RENAME TO `chat_post`")
        // Runs last, so the spec sees the final rebuilt chat_post.
        callback?.onPostMigrate(connection)
    }

}
