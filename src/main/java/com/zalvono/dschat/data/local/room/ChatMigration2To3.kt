/*
 * Room migration from version 2 to 3 that rebuilds chat_channel so every column takes the
 * declaration written here, including its nullability and default. It creates a temporary table,
 * copies all rows by an explicit column list, drops the old table and renames the temporary one
 * into its place. The column list is shared by both sides of the copy, so the old table must
 * already have every column the new one declares.
 */
package com.zalvono.dschat.data.local.room

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

data object ChatMigration2To3 : Migration(2, 3) {

    /**
     * Kept in one constant because both the create and the rename must use the same name.
     */
    private val NEW_TEMP_TABLE_NAME = "chat_channel_temp"

    /**
     * The -- lines are SQL comments. trimIndent keeps the line breaks that end them, so collapsing
     * this string onto one line would comment out the rest of the definition.
     */
    private val CREATE_NEW_TEMP_TABLE = """
    CREATE TABLE IF NOT EXISTS $NEW_TEMP_TABLE_NAME (
        channel_id INTEGER PRIMARY KEY NOT NULL,
        creator_id INTEGER DEFAULT NULL,
        name TEXT NOT NULL DEFAULT '',
        type TEXT NOT NULL DEFAULT '',
        purpose TEXT NOT NULL DEFAULT '',
        last_post_at INTEGER DEFAULT NULL,
        unread INTEGER DEFAULT NULL,
        unread_mention INTEGER DEFAULT NULL,
        unread_comment INTEGER DEFAULT NULL,
        unread_mention_comment INTEGER DEFAULT NULL,
        last_hide_at INTEGER DEFAULT NULL,
        last_view_at INTEGER DEFAULT NULL,
        total_member_count INTEGER DEFAULT NULL,
        is_joined INTEGER NOT NULL DEFAULT 0,
        is_star INTEGER NOT NULL DEFAULT 0,
        hashtags TEXT NOT NULL DEFAULT '[]',
        subscribes TEXT NOT NULL DEFAULT '[]',
        last_view_comment_at INTEGER DEFAULT NULL,
        -- Embedded: ChannelPreference
        notification_desktop TEXT NOT NULL DEFAULT '',
        notification_mobile TEXT NOT NULL DEFAULT '',
        notification_mute INTEGER NOT NULL DEFAULT 0,
        unread_thread_map TEXT NOT NULL DEFAULT '{}',
        unread_thread_mention_map TEXT NOT NULL DEFAULT '{}',
        hide_global_at INTEGER DEFAULT NULL,
        team_id INTEGER DEFAULT NULL,
        role TEXT DEFAULT NULL,
        is_system INTEGER NOT NULL DEFAULT 0,
        create_at INTEGER DEFAULT NULL,
        member_ids TEXT NOT NULL DEFAULT '[]',
        member_id_roles TEXT NOT NULL DEFAULT '{}',
        channel_order_time INTEGER NOT NULL DEFAULT 0,
        -- Embedded: ChannelPermission (columns since removed by MIGRATION_10_TO_11)
        perm_send_message TEXT DEFAULT NULL,
        allow_forward_message INTEGER NOT NULL DEFAULT 1,
        allow_mention_all INTEGER NOT NULL DEFAULT 1,
        allow_mention_here INTEGER NOT NULL DEFAULT 1,
        pending_files TEXT NOT NULL DEFAULT '{}'
    )
    """.trimIndent()

    /**
     * Because every column is named, DEFAULT clauses do not fill copied rows. A NULL in the old
     * table under a column now marked NOT NULL aborts the insert.
     */
    private val INSERT_NEW_TABLE_COLUMNS = """
        channel_id,
        creator_id,
        name,
        type,
        purpose,
        last_post_at,
        unread,
        unread_mention,
        unread_comment,
        unread_mention_comment,
        last_hide_at,
        last_view_at,
        total_member_count,
        is_joined,
        is_star,
        hashtags,
        subscribes,
        last_view_comment_at,
        notification_desktop,
        notification_mobile,
        notification_mute,
        unread_thread_map,
        unread_thread_mention_map,
        hide_global_at,
        team_id, 
        role,
        is_system, 
        create_at, 
        member_ids,
        member_id_roles,
        channel_order_time,
        perm_send_message,
        allow_forward_message,
        allow_mention_all,
        allow_mention_here,
        pending_files
    """.trimIndent()

    private val INSERT_NEW_TABLE = """
        INSERT INTO $NEW_TEMP_TABLE_NAME (
            $INSERT_NEW_TABLE_COLUMNS
        )
        SELECT 
            $INSERT_NEW_TABLE_COLUMNS
        FROM chat_channel
        """.trimIndent()

    override fun migrate(db: SupportSQLiteDatabase) {
        recreateChannelTableToFixAllDefaultValue(db)
    }

    /**
     * Order matters: the copy must finish before the drop, and the drop must free the chat_channel
     * name before the rename.
     */
    private fun recreateChannelTableToFixAllDefaultValue(db: SupportSQLiteDatabase) {
        db.execSQL(CREATE_NEW_TEMP_TABLE)
        db.execSQL(INSERT_NEW_TABLE)
        db.execSQL("DROP TABLE chat_channel")
        db.execSQL("ALTER TABLE $NEW_TEMP_TABLE_NAME RENAME TO chat_channel")
    }
}
