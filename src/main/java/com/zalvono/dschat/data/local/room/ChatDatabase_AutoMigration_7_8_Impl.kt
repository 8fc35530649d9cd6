/*
 * Upgrades the Room schema from version 7 to 8 by the same pattern as the team migration. It
 * creates channel-level membership tables for users and groups, each keyed by channel and member,
 * then rebuilds chat_channel through a temporary table and a rename, and finally calls the spec's
 * post-migrate hook. Every step goes through the SQLiteConnection passed in. The steps must run in
 * the written order, because each statement relies on the tables left by the one before.
 */
package com.zalvono.dschat.data.local.room

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

internal class ChatDatabase_AutoMigration_7_8_Impl : Migration(7, 8) {
  private val callback: AutoMigrationSpec = ChatMigration7To8()

  override fun migrate(connection: SQLiteConnection) {
    connection.execSQL("CREATE TABLE IF NOT EXISTS `chat_channel_member` (`channel_id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `role` TEXT DEFAULT NULL, `membership_kind` TEXT DEFAULT NULL, PRIMARY KEY(`channel_id`, `user_id`))")
    connection.execSQL("CREATE TABLE IF NOT EXISTS `chat_channel_member_group` (`channel_id` INTEGER NOT NULL, `group_id` INTEGER NOT NULL, `role` TEXT DEFAULT NULL, PRIMARY KEY(`channel_id`, `group_id`))")
    // New rows that omit a column get its DEFAULT, so text columns fall back to '', '[]' or '{}',
    // and flags such as allow_forward_message fall back to 1.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_chat_channel` (`channel_id` INTEGER NOT NULL, `channel_tab_id` INTEGER DEFAULT NULL, `creator_id` INTEGER DEFAULT NULL, `name` TEXT NOT NULL DEFAULT '', `type` TEXT NOT NULL DEFAULT '', `purpose` TEXT NOT NULL DEFAULT '', `last_post_at` INTEGER DEFAULT NULL, `unread` INTEGER DEFAULT NULL, `unread_mention` INTEGER DEFAULT NULL, `unread_comment` INTEGER DEFAULT NULL, `unread_mention_comment` INTEGER DEFAULT NULL, `last_hide_at` INTEGER DEFAULT NULL, `last_view_at` INTEGER DEFAULT NULL, `total_member_count` INTEGER DEFAULT NULL, `is_joined` INTEGER NOT NULL DEFAULT 0, `is_star` INTEGER NOT NULL DEFAULT 0, `hashtags` TEXT NOT NULL DEFAULT '[]', `subscribes` TEXT NOT NULL DEFAULT '[]', `last_view_comment_at` INTEGER DEFAULT NULL, `unread_thread_map` TEXT NOT NULL DEFAULT '{}', `unread_thread_mention_map` TEXT NOT NULL DEFAULT '{}', `hide_global_at` INTEGER DEFAULT NULL, `team_id` INTEGER DEFAULT NULL, `role` TEXT DEFAULT NULL, `is_system` INTEGER NOT NULL DEFAULT 0, `create_at` INTEGER DEFAULT NULL, `member_ids` TEXT NOT NULL DEFAULT '[]', `channel_order_time` INTEGER NOT NULL DEFAULT 0, `pending_files` TEXT NOT NULL DEFAULT '{}', `notification_desktop` TEXT NOT NULL DEFAULT '', `notification_mobile` TEXT NOT NULL DEFAULT '', `notification_mute` INTEGER NOT NULL DEFAULT 0, `perm_send_message` TEXT DEFAULT NULL, `allow_forward_message` INTEGER NOT NULL DEFAULT 1, `allow_mention_all` INTEGER NOT NULL DEFAULT 1, `allow_mention_here` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`channel_id`))")
    // Every column is listed explicitly, so copied rows keep their old values rather than the
    // defaults above. The SELECT list must stay aligned with the INSERT list, since SQLite pairs
    // them by position, not by name.
    connection.execSQL("INSERT INTO `_new_chat_channel` (`channel_id`,`channel_tab_id`,`creator_id`,`name`,`type`,`purpose`,`last_post_at`,`unread`,`unread_mention`,`unread_comment`,`unread_mention_comment`,`last_hide_at`,`last_view_at`,`total_member_count`,`is_joined`,`is_star`,`hashtags`,`subscribes`,`last_view_comment_at`,`unread_thread_map`,`unread_thread_mention_map`,`hide_global_at`,`team_id`,`role`,`is_system`,`create_at`,`member_ids`,`channel_order_time`,`pending_files`,`notification_desktop`,`notification_mobile`,`notification_mute`,`perm_send_message`,`allow_forward_message`,`allow_mention_all`,`allow_mention_here`) SELECT `channel_id`,`channel_tab_id`,`creator_id`,`name`,`type`,`purpose`,`last_post_at`,`unread`,`unread_mention`,`unread_comment`,`unread_mention_comment`,`last_hide_at`,`last_view_at`,`total_member_count`,`is_joined`,`is_star`,`hashtags`,`subscribes`,`last_view_comment_at`,`unread_thread_map`,`unread_thread_mention_map`,`hide_global_at`,`team_id`,`role`,`is_system`,`create_at`,`member_ids`,`channel_order_time`,`pending_files`,`notification_desktop`,`notification_mobile`,`notification_mute`,`perm_send_message`,`allow_forward_message`,`allow_mention_all`,`allow_mention_here` FROM `chat_channel`")
    // Dropping only after the copy keeps the data, and the drop frees the name that the next
    // rename needs.
    connection.execSQL("DROP TABLE `chat_channel`")
    connection.execSQL("ALTER TABLE `_new_chat_channel` RENAME TO `chat_channel`")
    // Runs last, so the hook sees chat_channel under its final name and layout.
    callback.onPostMigrate(connection)
  }
}
