/*
 * Adds the unread_thread_mention_map text column, defaulting to '{}', to chat_channel only when
 * isColumnExists reports it missing, so a rerun on a database that already has it does not fail.
 */
package com.zalvono.dschat.data.local.room

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

data object ChatMigration1To2 : Migration(1, 2) {

    // region SQL
    private val ADD_CHANNEL_UNREAD_THREAD_MENTION_MAP_COLUMN = """
        ALTER TABLE chat_channel ADD COLUMN unread_thread_mention_map TEXT NOT NULL DEFAULT '{}'
    """.trimIndent()
    // endregion

    override fun migrate(db: SupportSQLiteDatabase) {
        if (!db.isColumnExists("chat_channel", "unread_thread_mention_map")) {
            db.execSQL(ADD_CHANNEL_UNREAD_THREAD_MENTION_MAP_COLUMN)
        }
    }
}
