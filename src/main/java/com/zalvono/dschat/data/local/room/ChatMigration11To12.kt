/*
 * Hand-written Room migration from version 11 to 12. It copies hashtags, pending files and the
 * send, mention and forward permissions out of chat_channel into chat_channel_hashtag,
 * chat_channel_pending_file and chat_channel_permission, one row per channel row. It then rebuilds
 * chat_channel without those columns. Each SQL statement is a private string built from shared
 * column lists, so the insert and select halves of each copy use the same names. migrate runs the
 * three copies first, then the create, copy, drop and rename of the channel table.
 */
package com.zalvono.dschat.data.local.room

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

data object ChatMigration11To12 : Migration(11, 12) {

    private val HASHTAG_COLUMNS = """
        channel_id,
        hashtags
    """.trimIndent()

    private val PERMISSION_COLUMNS = """
        channel_id,
        perm_send_message,
        allow_forward_message,
        allow_mention_all,
        allow_mention_here
    """.trimIndent()

    private val PENDING_FILE_COLUMNS = """
        channel_id,
        pending_files
    """.trimIndent()

    /**
     * The three side tables are not created here and must already exist when this runs, or execSQL
     * throws. OR IGNORE makes SQLite skip, rather than abort on, any source row that would break a
     * constraint of the target table, for example a duplicate key.
     */
    private val MIGRATE_HASHTAG_DATA = """
            INSERT OR IGNORE INTO chat_channel_hashtag (
                $HASHTAG_COLUMNS
            )
            SELECT
                $HASHTAG_COLUMNS
            FROM chat_channel
            """.trimIndent()

    private val MIGRATE_PERMISSION_DATA = """
            INSERT OR IGNORE INTO chat_channel_permission (
                $PERMISSION_COLUMNS
            )
            SELECT
                $PERMISSION_COLUMNS
            FROM chat_channel
            """.trimIndent()

    private val MIGRATE_PENDING_FILE_DATA = """
            INSERT OR IGNORE INTO chat_channel_pending_file (
                $PENDING_FILE_COLUMNS
            )
            SELECT
                $PENDING_FILE_COLUMNS
            FROM chat_channel
            """.trimIndent()

    /**
     * Declares none of the columns copied out above, so once the rename completes, those values
     * exist only in the side tables.
     */
    private val CREATE_NEW_CHANNEL_TABLE = """
            CREATE TABLE IF NOT EXISTS chat_channel_new (
                channel_id INTEGER NOT NULL,
                channel_tab_id INTEGER DEFAULT NULL,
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
                subscribes TEXT NOT NULL DEFAULT '[]',
                last_view_comment_at INTEGER DEFAULT NULL,
                unread_thread_map TEXT NOT NULL DEFAULT '{}',
                unread_thread_mention_map TEXT NOT NULL DEFAULT '{}',
                hide_global_at INTEGER DEFAULT NULL,
                team_id INTEGER DEFAULT NULL,
                role TEXT DEFAULT NULL,
                is_system INTEGER NOT NULL DEFAULT 0,
                create_at INTEGER DEFAULT NULL,
                member_ids TEXT NOT NULL DEFAULT '[]',
                channel_order_time INTEGER NOT NULL DEFAULT 0,
                notification_desktop TEXT NOT NULL DEFAULT '',
                notification_mobile TEXT NOT NULL DEFAULT '',
                notification_mute INTEGER NOT NULL DEFAULT 0,
                PRIMARY KEY(channel_id)
            )""".trimIndent()

    /**
     * Serves as both the target list and the source list, so every name here must be a column of
     * the new table and must also still exist in the old chat_channel.
     */
    private val CHANNEL_COLUMNS_V12 = """
        channel_id,
        channel_tab_id,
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
        subscribes,
        last_view_comment_at,
        unread_thread_map,
        unread_thread_mention_map,
        hide_global_at,
        team_id,
        role,
        is_system,
        create_at,
        member_ids,
        channel_order_time,
        notification_desktop,
        notification_mobile,
        notification_mute
    """.trimIndent()

    /**
     * Plain INSERT: unlike the side-table copies, any constraint failure here aborts the migration
     * instead of skipping the row.
     */
    private val INSERT_NEW_CHANNEL_TABLE = """
            INSERT INTO chat_channel_new (
                $CHANNEL_COLUMNS_V12
            )
            SELECT
                $CHANNEL_COLUMNS_V12
            FROM chat_channel
            """.trimIndent()

    private val DROP_OLD_CHANNEL_TABLE = "DROP TABLE chat_channel"

    private val RENAME_NEW_CHANNEL_TABLE = "ALTER TABLE chat_channel_new RENAME TO chat_channel"

    override fun migrate(db: SupportSQLiteDatabase) {
        // Migrate data FIRST - while the old columns still exist
        db.execSQL(MIGRATE_HASHTAG_DATA)
        db.execSQL(MIGRATE_PERMISSION_DATA)
        db.execSQL(MIGRATE_PENDING_FILE_DATA)
        // Then recreate the channel table WITHOUT the old columns.
        db.execSQL(CREATE_NEW_CHANNEL_TABLE)
        db.execSQL(INSERT_NEW_CHANNEL_TABLE)
        // Dropping before the data has been copied would lose rows, and renaming before the drop
        // would fail on the name clash.
        db.execSQL(DROP_OLD_CHANNEL_TABLE)
        db.execSQL(RENAME_NEW_CHANNEL_TABLE)
    }
}
