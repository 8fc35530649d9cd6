/*
 * Upgrades schema 10 to 11 by creating three per-channel tables keyed by channel_id, for hashtags,
 * permissions and pending files. IF NOT EXISTS leaves any existing table untouched. Defaults such
 * as '[]', '{}' and 1 give the non-null columns a value when inserts omit them.
 */
package com.zalvono.dschat.data.local.room

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

@Suppress("ClassName")
class ChatDatabase_AutoMigration_10_11_Impl : Migration(10, 11) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `chat_channel_hashtag` (`channel_id` INTEGER NOT NULL, `hashtags` TEXT NOT NULL DEFAULT '[]', PRIMARY KEY(`channel_id`))"
        )
        // The allow flags default to 1, so rows inserted without them permit forwarding and
        // mentions.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `chat_channel_permission` (`channel_id` INTEGER NOT NULL, `perm_send_message` TEXT DEFAULT NULL, `allow_forward_message` INTEGER NOT NULL DEFAULT 1, `allow_mention_all` INTEGER NOT NULL DEFAULT 1, `allow_mention_here` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`channel_id`))"
        )
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `chat_channel_pending_file` (`channel_id` INTEGER NOT NULL, `pending_files` TEXT NOT NULL DEFAULT '{}', PRIMARY KEY(`channel_id`))"
        )
    }

}
